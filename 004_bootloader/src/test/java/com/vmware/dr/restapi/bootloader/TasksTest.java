package com.vmware.dr.restapi.bootloader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Job A5: on every deployed API an operation's task reads back until it has succeeded and is
 * among the recent tasks: on configure an update check, on srm a protection group created (then
 * deleted; srm v1 reads the task of a group created through v2) and a test run of a plan of it
 * (the recovery site's task, which the local vCenter lists too), on vr a replication server of site-a reconnected (the replication management server's
 * task, read through the vCenter task that mirrors it). Ids from stubs' standin/standins.json.
 * A task's description is the text the local vCenter's message catalogs give its description id.
 */
class TasksTest extends RestApiClient {
   private static final HttpClient HTTP = HttpClient.newHttpClient();
   private static final String HBR_SERVER =
         "HmsRemoteHbrServer:7c8d9e0f-1a2b-4c3d-8e4f-5a6b7c8d9e01:2a3b4c5d-6e7f-4081-9a2b-3c4d5e6f7a82";
   private static final String VC = "3b4c5d6e-7f80-4192-ab3c-4d5e6f7a8b93";

   @Test
   void anOperationsTaskIsListedAndReadBack() throws Exception {
      for (String api : deployedApis()) {
         String session = login(api);
         String groups = null;
         HttpResponse<String> started;
         if (api.startsWith("configure/")) {
            started = call("POST", "/" + api + "/appliance/update-manager/actions/retrieve-updates",
                  session, null);
         } else if (api.startsWith("vr/")) {
            started = call("POST", "/" + api + "/replication-servers/" + HBR_SERVER
                  + "/actions/reconnect", session, null);
         } else {
            // srm v1 mounts no pairing or group endpoints: its session does this through v2
            String pairing = "/srm/v2/pairings/"
                  + get("/srm/v2/pairings", session).get("list").get(0).get("pairing_id").asText();
            assertEquals(204, send("POST", pairing + "/remote-session", session,
                  basic(SSO_USER, PASSWORD)).statusCode(), api);
            groups = pairing + "/protection-management/groups";
            started = call("POST", groups, session, "{\"name\": \"task-group\", \"replication_type\": "
                  + "\"HBR\", \"protected_vc_guid\": \"" + VC + "\", \"hbr_spec\": {\"vms\": "
                  + "[\"VirtualMachine:vm-102:" + VC + "\"]}}");
         }
         assertTrue(started.statusCode() / 100 == 2, api + ": " + started.body());
         String task = "/" + api + "/tasks/" + JSON.readTree(started.body()).get("id").asText();

         JsonNode read = get(task, session);
         List<String> listed = new ArrayList<>();
         get("/" + api + "/tasks", session).get("list").forEach(t -> listed.add(t.get("id").asText()));
         // the appliance lists its running tasks only
         assertTrue(listed.contains(read.get("id").asText()) || api.startsWith("configure/")
               && !"RUNNING".equals(get(task, session).get("status").asText()), api + ": " + listed);
         for (int i = 0; i < 50 && !"SUCCESS".equals(read.get("status").asText()); i++) {
            Thread.sleep(100);
            read = get(task, session);
         }
         assertEquals("SUCCESS", read.get("status").asText(), api + ": " + read);
         if (groups != null) {
            String plans = groups.replace("/protection-management/groups", "/recovery-management/plans");
            String plan = plans + "/" + completed(api, call("POST", plans, session, "{\"name\": \"task-plan\", "
                  + "\"protected_vc_guid\": \"" + VC + "\", \"protection_groups\": [\""
                  + read.get("result").asText() + "\"]}"), session).get("result").asText();
            HttpResponse<String> test = call("POST", plan + "/actions/test", session, "{\"sync_data\": false}");
            List<String> tasks = new ArrayList<>();
            get("/" + api + "/tasks", session).get("list").forEach(t -> tasks.add(t.get("id").asText()));
            assertTrue(tasks.contains(JSON.readTree(test.body()).get("id").asText()), api + ": " + tasks);
            assertEquals("SUCCESS", completed(api, test, session).get("status").asText(), api);
            completed(api, call("POST", plan + "/actions/cleanup", session, "{\"forced\": false}"), session);
            completed(api, call("DELETE", plan, session, null), session);
            assertEquals(202, call("DELETE", groups + "/" + read.get("result").asText(), session, null)
                  .statusCode(), api);
         }
      }
   }

   /**
    * Once the REST API has fetched the local vCenter's message catalogs (after a login and a
    * request), tasks read on srm and vr carry the label each catalog gives their description id:
    * the data file's task-201 (of the replication management server's module) and task-202 (of
    * the recovery manager's); task-203's id, which no catalog holds, reads as the label's key.
    */
   @Test
   void tasksCarryTheTextOfTheVcentersCatalogs() throws Exception {
      for (String api : deployedApis()) {
         if (api.startsWith("configure/")) {
            continue;
         }
         String session = login(api);
         String task = "/" + api + "/tasks/Task:task-20";
         for (int i = 0; i < 50 && !"Test recovery".equals(description(task + 2, session)); i++) {
            Thread.sleep(100);
         }
         assertEquals("Test recovery", description(task + 2, session), api);
         assertEquals("Configure VM replication", description(task + 1, session), api);
         assertEquals("VirtualMachine.powerOn.label", description(task + 3, session), api);
      }
   }

   private String description(String task, String session) throws Exception {
      return get(task + ":" + VC, session).get("description").asText();
   }

   /** The task an operation started, read back until it no longer runs. */
   private JsonNode completed(String api, HttpResponse<String> started, String session) throws Exception {
      String task = "/" + api + "/tasks/" + JSON.readTree(started.body()).get("id").asText();
      JsonNode read = get(task, session);
      for (int i = 0; i < 50 && "RUNNING".equals(read.get("status").asText()); i++) {
         Thread.sleep(100);
         read = get(task, session);
      }
      return read;
   }

   private HttpResponse<String> call(String method, String path, String session, String body)
         throws Exception {
      return HTTP.send(HttpRequest.newBuilder(URI.create("http://localhost:" + _port + path))
            .header(SESSION_HEADER, session).header("Content-Type", "application/json")
            .method(method, body == null ? HttpRequest.BodyPublishers.noBody()
                  : HttpRequest.BodyPublishers.ofString(body)).build(),
            HttpResponse.BodyHandlers.ofString());
   }
}
