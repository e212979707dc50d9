package com.vmware.dr.restapi.bootloader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Jobs A6-A21 on the srm API (SRM deployment), against the stand-ins of site-a (the local site)
 * and site-b (its pair): stubs' standin/standins.json (srm) (the recovery managers: pairing, protection
 * groups, recovery plans, mappings, placeholder datastores, array managers) and
 * standin/standins.json (sites) (the vCenters). The expected answers are worked out from those files; each
 * test undoes what it changed.
 */
class SrmJobsTest extends RestApiClient {
   private static final HttpClient HTTP = HttpClient.newHttpClient();

   private static JsonNode _srm;
   /** The VMs of the local vCenter (standin/standins.json (sites)). */
   private static JsonNode _vms;

   @BeforeAll
   static void readStandIns() throws Exception {
      try (InputStream in = Thread.currentThread().getContextClassLoader()
            .getResourceAsStream("standin/standins.json")) {
         JsonNode standIns = JSON.readTree(in);
         _srm = standIns.get("srm").get("sites");
         _vms = standIns.get("sites").get("sites").get(0).get("vc").get("vms");
      }
   }

   /** The name the local vCenter gives a VM. */
   private static String vmName(String id) {
      for (JsonNode vm : _vms) {
         if (vm.get("id").asText().equals(id)) {
            return vm.get("name").asText();
         }
      }
      return null;
   }

   private static List<String> srmApis() {
      return deployedApis().stream().filter(api -> api.startsWith("srm/")).collect(Collectors.toList());
   }

   private static JsonNode site(int site) {
      return _srm.get(site);
   }

   private HttpResponse<String> call(String method, String path, String session, Object body)
         throws Exception {
      HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://localhost:" + _port + path))
            .header(SESSION_HEADER, session);
      if (body == null) {
         request.method(method, HttpRequest.BodyPublishers.noBody());
      } else {
         request.header("Content-Type", "application/json")
               .method(method, HttpRequest.BodyPublishers.ofString(JSON.writeValueAsString(body)));
      }
      return HTTP.send(request.build(), HttpResponse.BodyHandlers.ofString());
   }

   /** Logs in to srm v2 and in to the paired site; answers the session and the pairing's path. */
   private String[] loginToPairing() throws Exception {
      assumeTrue(srmApis().contains("srm/v2"), "the SRM deployment");
      String session = login("srm/v2");
      String pairing = "/srm/v2/pairings/"
            + get("/srm/v2/pairings", session).get("list").get(0).get("pairing_id").asText();
      assertEquals(204, send("POST", pairing + "/remote-session", session,
            basic(SSO_USER, PASSWORD)).statusCode());
      return new String[] { session, pairing };
   }

   /** Runs an operation that answers a task and reads it back until it has run to completion. */
   private JsonNode task(String method, String path, String session, Object body) throws Exception {
      HttpResponse<String> response = call(method, path, session, body);
      assertEquals(202, response.statusCode(), path + ": " + response.body());
      return await(JSON.readTree(response.body()), session);
   }

   /** Reads the task back until it has run to completion. */
   private JsonNode await(JsonNode task, String session) throws Exception {
      for (int i = 0; i < 50 && "RUNNING".equals(task.get("status").asText()); i++) {
         Thread.sleep(100);
         task = get("/srm/v2/tasks/" + task.get("id").asText(), session);
      }
      return task;
   }

   /** Runs an operation that answers a task; the task must have succeeded. */
   private JsonNode succeed(String method, String path, String session, Object body)
         throws Exception {
      JsonNode task = task(method, path, session, body);
      assertEquals("SUCCESS", task.get("status").asText(), path + ": " + task);
      return task;
   }

   /** A folder's info, which the API answers with 202 Accepted. */
   private JsonNode folder(String path, String session) throws Exception {
      HttpResponse<String> response = call("GET", path, session, null);
      assertEquals(202, response.statusCode(), path + ": " + response.body());
      return JSON.readTree(response.body());
   }

   private static List<String> texts(JsonNode list, String field) {
      List<String> texts = new ArrayList<>();
      list.forEach(item -> texts.add(item.get(field).asText()));
      Collections.sort(texts);
      return texts;
   }

   private static ObjectNode object(Object... keysAndValues) {
      ObjectNode node = JSON.createObjectNode();
      for (int i = 0; i < keysAndValues.length; i += 2) {
         node.set((String) keysAndValues[i], JSON.valueToTree(keysAndValues[i + 1]));
      }
      return node;
   }

   private static String moRef(String type, String id, String guid) {
      return type + ":" + id + ":" + guid;
   }

   private static String localSrm() {
      return site(0).get("uuid").asText();
   }

   private static String localVc() {
      return site(0).get("vcInstanceUuid").asText();
   }

   /** A6: the local recovery manager and its vCenter, on both versions. */
   @Test
   void serverInfo() throws Exception {
      for (String api : srmApis()) {
         JsonNode info = get("/" + api + "/server/info", login(api));
         assertEquals(localSrm(), info.get("id").asText(), api);
         assertEquals(site(0).get("name").asText(), info.get("name").asText(), api);
         assertEquals(localVc(), info.get("vc_guid").asText(), api);
         assertEquals(site(0).get("vcName").asText(), info.get("vc_name").asText(), api);
      }
   }

   /**
    * A7: the seeded pairing of the two sites, read back, with no issues; deleted (no pairing
    * listed), created again with site-b's lookup service and credentials (listed again under the
    * same id) and reconnected; a spec without the paired SRM's thumbprint refused.
    */
   @Test
   void pairings() throws Exception {
      String[] login = loginToPairing();
      JsonNode pairing = get(login[1], login[0]);
      assertEquals(localSrm(), pairing.get("local_srm_server").get("id").asText());
      assertEquals(site(1).get("uuid").asText(), pairing.get("remote_srm_server").get("id").asText());
      assertEquals(site(1).get("name").asText(), pairing.get("remote_srm_server").get("name").asText());
      assertEquals(0, get(login[1] + "/issues", login[0]).get("list").size());
      assertEquals(404, call("GET", "/srm/v2/pairings/" + java.util.UUID.randomUUID(), login[0], null).statusCode());

      ObjectNode spec = object("pair_psc_info", object("url", site(1).get("lookupHost").asText(),
            "port", site(1).get("lookupPort").asInt(), "thumbprint", site(1).get("thumbprint").asText(),
            "username", SSO_USER, "password", PASSWORD),
            "pair_vc_guid", site(1).get("vcInstanceUuid").asText(),
            "pair_srm_url", site(1).get("host").asText(), "pair_srm_thumbprint", site(1).get("thumbprint").asText());
      // A session's view of the servers is built when it logs in: each step reads a new one.
      succeed("DELETE", login[1], login[0], null);
      assertEquals(0, get("/srm/v2/pairings", login("srm/v2")).get("list").size());
      succeed("POST", "/srm/v2/pairings", login("srm/v2"), spec);
      String[] again = loginToPairing();
      assertEquals(login[1], again[1]);
      assertEquals(site(1).get("uuid").asText(), get(again[1], again[0]).get("remote_srm_server").get("id").asText());
      succeed("POST", again[1] + "/actions/reconnect", again[0], spec);
      spec.remove("pair_srm_thumbprint");
      HttpResponse<String> refused = call("POST", again[1] + "/actions/reconnect", again[0], spec);
      assertEquals(500, refused.statusCode());
      assertEquals("thumbprint", JSON.readTree(refused.body()).get("message").asText());
   }

   /**
    * A9: the seeded groups listed and read, one's issues (none) and related plan (v1 answers the
    * same list and group); a host-based group created with a VM of the local vCenter (listed,
    * holding that VM), renamed and deleted, and on v1 created and deleted; an array-based group
    * created on a datastore of the seeded array pair (its
    * datastore group) and a vVol group on the seeded replication group (holding its VM), both
    * deleted; an empty name and an unknown group refused (configure-all and restore-all
    * placeholders: see A10's test).
    */
   @Test
   void protectionGroups() throws Exception {
      String[] login = loginToPairing();
      String groups = login[1] + "/protection-management/groups";
      List<String> seeded = new ArrayList<>();
      site(0).get("groups").forEach(group -> seeded.add(group.get("name").asText()));
      Collections.sort(seeded);
      assertEquals(seeded, texts(get(groups, login[0]).get("list"), "name"));
      JsonNode hbr = site(0).get("groups").get(0);
      JsonNode read = get(groups + "/" + moRef("DrReplicationVmProtectionGroup", hbr.get("id").asText(), localSrm()), login[0]);
      assertEquals(hbr.get("name").asText(), read.get("name").asText());
      assertEquals(hbr.get("vms").size(), read.get("total_vms").asInt());
      String seededGroup = groups + "/" + moRef("DrReplicationVmProtectionGroup", hbr.get("id").asText(), localSrm());
      assertEquals(0, get(seededGroup + "/issues", login[0]).get("list").size());
      assertEquals(List.of(site(0).get("plans").get(0).get("name").asText()),
            texts(get(seededGroup + "/recovery-plans", login[0]).get("list"), "name"));
      // v1 answers the same list and group
      String v1Groups = groups.replace("/srm/v2/", "/srm/v1/");
      assertEquals(get(groups, login[0]).get("list"), get(v1Groups, login[0]).get("list"));
      assertEquals(read, get(seededGroup.replace("/srm/v2/", "/srm/v1/"), login[0]));

      ObjectNode spec = object("name", "new-group", "replication_type", "HBR",
            "protected_vc_guid", localVc(),
            "hbr_spec", object("vms", List.of(moRef("VirtualMachine", "vm-102", localVc()))));
      String id = succeed("POST", groups, login[0], spec).get("result").asText();
      JsonNode created = get(groups + "/" + id, login[0]);
      assertEquals("new-group", created.get("name").asText());
      assertEquals(1, created.get("total_vms").asInt());

      ObjectNode edit = object("name", "renamed-group", "description", "renamed",
            "hbr_spec", spec.get("hbr_spec"));
      succeed("POST", groups + "/" + id + "/actions/reconfigure", login[0], edit);
      assertEquals("renamed", get(groups + "/" + id, login[0]).get("description").asText());

      succeed("DELETE", groups + "/" + id, login[0], null);
      assertEquals(seeded, texts(get(groups, login[0]).get("list"), "name"));
      // and creates and deletes a group through handlers of its own
      String v1Group = v1Groups + "/" + succeed("POST", v1Groups, login[0], spec).get("result").asText();
      assertEquals(1, get(v1Group, login[0]).get("total_vms").asInt());
      succeed("DELETE", v1Group, login[0], null);
      assertEquals(seeded, texts(get(v1Groups, login[0]).get("list"), "name"));

      JsonNode domain = site(0).get("faultDomains").get(0);
      JsonNode replicationGroup = domain.get("replicationGroups").get(0);
      ObjectNode abr = object("name", "abr-new", "replication_type", "ABR", "protected_vc_guid", localVc(),
            "abr_spec", object("replicated_array_pair", moRef("DrStorageReplicatedArrayPair", "array-pair-array-a1",
                  localSrm()), "datastores", List.of(moRef("Datastore", "datastore-13", localVc()))));
      ObjectNode vvol = object("name", "vvol-new", "replication_type", "VVOL", "protected_vc_guid", localVc(),
            "vvol_spec", object("replication_groups", List.of(object("fault_domain_id", domain.get("id").asText(),
                  "device_group_id", replicationGroup.get("id").asText()))));
      String abrGroup = groups + "/" + succeed("POST", groups, login[0], abr).get("result").asText();
      assertEquals(List.of("datastore-group-datastore-13"), texts(get(abrGroup + "/datastore-groups", login[0])
            .get("list"), "id"));
      String vvolGroup = groups + "/" + succeed("POST", groups, login[0], vvol).get("result").asText();
      assertEquals(List.of(domain.get("id").asText() + ":" + replicationGroup.get("id").asText()),
            texts(get(vvolGroup + "/replication-groups", login[0]).get("list"), "id"));
      assertEquals(List.of(moRef("VirtualMachine", replicationGroup.get("vms").get(0).asText(), localVc())),
            texts(get(vvolGroup + "/vms", login[0]).get("list"), "id"));
      succeed("DELETE", abrGroup, login[0], null);
      succeed("DELETE", vvolGroup, login[0], null);
      assertEquals(seeded, texts(get(groups, login[0]).get("list"), "name"));

      spec.put("name", "");
      assertEquals(400, call("POST", groups, login[0], spec).statusCode());
      assertEquals(404, call("GET", groups + "/" + moRef("DrReplicationVmProtectionGroup",
            "protection-group-99", localSrm()), login[0], null).statusCode());
   }

   /**
    * A13: the seeded plan listed and read with its group; a plan created with the array-based
    * group (listed, read back), renamed, its groups and issues read, deleted; a plan without a
    * name and an unknown plan refused.
    */
   @Test
   void recoveryPlans() throws Exception {
      String[] login = loginToPairing();
      String plans = login[1] + "/recovery-management/plans";
      JsonNode seeded = site(0).get("plans").get(0);
      assertEquals(List.of(seeded.get("name").asText()), texts(get(plans, login[0]).get("list"), "name"));
      String seededId = moRef("DrRecoveryRecoveryPlan", seeded.get("id").asText(), localSrm());
      JsonNode read = get(plans + "/" + seededId, login[0]);
      assertEquals(seeded.get("description").asText(), read.get("description").asText());
      assertEquals(List.of(site(0).get("groups").get(0).get("name").asText()),
            texts(get(plans + "/" + seededId + "/protection-groups", login[0]).get("list"), "name"));

      String abr = moRef("DrReplicationVmProtectionGroup", site(0).get("groups").get(1).get("id").asText(), localSrm());
      // with a test network of the recovery site (the plan's remote settings)
      String remoteVc = site(1).get("vcInstanceUuid").asText();
      ObjectNode spec = object("name", "new-plan", "description", "abr", "protected_vc_guid", localVc(),
            "protection_groups", List.of(abr), "test_network_mappings", List.of(object(
                  "target_network", moRef("Network", "network-21", remoteVc),
                  "test_network", moRef("Network", "network-22", remoteVc))));
      String id = succeed("POST", plans, login[0], spec).get("result").asText();
      assertEquals(List.of("new-plan", seeded.get("name").asText()), texts(get(plans, login[0]).get("list"), "name"));
      assertEquals(List.of(moRef("Network", "network-22", remoteVc)),
            texts(get(plans + "/" + id + "/test-networks", login[0]).get("list"), "test_network"));

      succeed("POST", plans + "/" + id + "/actions/reconfigure", login[0],
            object("name", "renamed-plan", "protected_vc_guid", localVc(), "protection_groups", List.of(abr)));
      assertEquals("renamed-plan", get(plans + "/" + id, login[0]).get("name").asText());
      assertEquals(0, get(plans + "/" + id + "/issues", login[0]).get("list").size());

      succeed("DELETE", plans + "/" + id, login[0], null);
      assertEquals(List.of(seeded.get("name").asText()), texts(get(plans, login[0]).get("list"), "name"));
      assertEquals(400, call("POST", plans, login[0], object("protected_vc_guid", localVc())).statusCode());
      assertEquals(404, call("GET", plans + "/" + moRef("DrRecoveryRecoveryPlan", "recovery-plan-99",
            localSrm()), login[0], null).statusCode());
   }

   /**
    * A14: the seeded plan tested (a run that is cancelled, then one that completes, which a
    * cancel then refuses), cleaned up, recovered (planned) and reprotected, so that site-b
    * protects it, then back again; a reprotect the plan's state does not allow is refused; each
    * run is read back from the plan's history, newest first, and from the pairing's; A21: the
    * newest report read by its id, an id that is not a number refused.
    */
   @Test
   void recoveryPlanRuns() throws Exception {
      String[] login = loginToPairing();
      String plan = login[1] + "/recovery-management/plans/"
            + moRef("DrRecoveryRecoveryPlan", site(0).get("plans").get(0).get("id").asText(), localSrm());
      HttpResponse<String> test = call("POST", plan + "/actions/test", login[0], object("sync_data", false));
      assertEquals(202, test.statusCode(), test.body());
      assertEquals(204, call("POST", plan + "/actions/cancel", login[0], null).statusCode());
      assertEquals("CANCELLED", await(JSON.readTree(test.body()), login[0]).get("status").asText());
      assertEquals("TEST_INTERRUPTED", get(plan, login[0]).get("status").asText());
      succeed("POST", plan + "/actions/cleanup", login[0], object("forced", false));
      succeed("POST", plan + "/actions/test", login[0], object("sync_data", true));
      assertEquals("TEST_COMPLETE", get(plan, login[0]).get("status").asText());
      assertEquals(500, call("POST", plan + "/actions/cancel", login[0], null).statusCode());
      assertEquals(500, call("POST", plan + "/actions/reprotect", login[0], object("forced", false)).statusCode());
      succeed("POST", plan + "/actions/cleanup", login[0], object("forced", false));
      for (String protectedSite : new String[] { site(1).get("name").asText(), site(0).get("name").asText() }) {
         succeed("POST", plan + "/actions/recovery", login[0], object("planned_failover", true, "sync_data", true));
         assertEquals("RECOVERY_COMPLETE", get(plan, login[0]).get("status").asText());
         succeed("POST", plan + "/actions/reprotect", login[0], object("forced", false));
         JsonNode reprotected = get(plan, login[0]);
         assertEquals(protectedSite, reprotected.get("protected_site_name").asText());
      }
      JsonNode history = succeed("GET", plan + "/history-reports", login[0], null).get("result");
      List<String> runs = new ArrayList<>();
      history.forEach(run -> runs.add(run.get("operation_type").asText()));
      assertEquals(List.of("REPROTECT", "FAILOVER", "REPROTECT", "FAILOVER", "CLEANUP", "TEST", "CLEANUP", "TEST"), runs);
      // each run by the user who started it
      assertEquals(List.of(SSO_USER), texts(history, "username").stream().distinct().collect(Collectors.toList()));
      assertEquals(runs.size(), succeed("GET", login[1] + "/recovery-management/history-reports",
            login[0], null).get("result").size());
      // A21: a report read by its id; an id that is not a number refused.
      JsonNode newest = history.get(0);
      JsonNode report = get(plan + "/history-reports/" + newest.get("run_key").asText(), login[0]);
      assertEquals("REPROTECT", report.get("operation_type").asText());
      assertEquals("SUCCESS", report.get("result_state").asText());
      assertEquals(400, call("GET", plan + "/history-reports/latest", login[0], null).statusCode());
   }

   /**
    * A12 and A15: in the protection group and the recovery plan inventories, a folder created
    * in the root folder (listed, read, among the root's children), a second one created with no
    * location (so in the root) and moved into it, the first renamed, then both deleted; an empty
    * name refused, the root folder not renamed.
    */
   @Test
   void folders() throws Exception {
      String[] login = loginToPairing();
      for (String[] inventory : new String[][] { { "protection-management", "DrReplicationRootFolder" },
            { "recovery-management", "DrRecoveryRootFolder" } }) {
         String folders = login[1] + "/" + inventory[0] + "/inventory";
         String root = moRef("DrFolder", inventory[1], localSrm());
         assertEquals(List.of(root), texts(get(folders, login[0]).get("list"), "id"));
         List<String> rootChildren = texts(get(folders + "/" + root + "/children", login[0]).get("list"), "name");
         String first = succeed("POST", folders, login[0], object("name", "first", "location", root))
               .get("result").asText();
         assertEquals(root, folder(folders + "/" + first, login[0]).get("parent").asText());
         List<String> withFirst = new ArrayList<>(rootChildren);
         withFirst.add("first");
         Collections.sort(withFirst);
         assertEquals(withFirst, texts(get(folders + "/" + root + "/children", login[0]).get("list"), "name"));
         String second = succeed("POST", folders, login[0], object("name", "second"))
               .get("result").asText();
         assertEquals(root, folder(folders + "/" + second, login[0]).get("parent").asText());
         succeed("POST", folders + "/" + second + "/actions/move", login[0], object("destination_parent", first));
         assertEquals(List.of("second"), texts(get(folders + "/" + first + "/children", login[0]).get("list"), "name"));
         succeed("POST", folders + "/" + first + "/actions/rename", login[0], object("name", "renamed"));
         assertEquals("renamed", folder(folders + "/" + first, login[0]).get("name").asText());
         succeed("DELETE", folders + "/" + second, login[0], null);
         succeed("DELETE", folders + "/" + first, login[0], null);
         assertEquals(rootChildren, texts(get(folders + "/" + root + "/children", login[0]).get("list"), "name"));
         assertEquals(400, call("POST", folders, login[0], object("name", "", "location", root)).statusCode());
         assertEquals(400, call("POST", folders + "/" + root + "/actions/rename", login[0],
               object("name", "renamed")).statusCode());
      }
   }

   /**
    * A17: the seeded folder mapping (shown as the datacenters whose VM folders it maps) read,
    * deleted and created again; the resource mapping listed, deleted and created again; a test
    * network mapping created and deleted; a storage policy mapping read with its policies' names and
    * deleted;
    * placeholder datastores listed with their names, one added and removed; the suitable
    * datastores queried; a mapping of an unknown object refused.
    */
   @Test
   void inventoryMappings() throws Exception {
      String[] login = loginToPairing();
      String mappings = login[1] + "/srms/" + localSrm() + "/inventory-mappings";
      String remoteVc = site(1).get("vcInstanceUuid").asText();
      JsonNode folders = get(mappings + "/folders", login[0]).get("list");
      assertEquals(1, folders.size());
      assertEquals(moRef("Datacenter", "datacenter-1", localVc()), folders.get(0).get("primary_object").asText());
      assertEquals("dc-b", folders.get(0).get("secondary_object_name").asText());
      String mapping = mappings + "/folders/" + folders.get(0).get("id").asText();
      assertEquals("dc-a", get(mapping, login[0]).get("primary_object_name").asText());
      assertEquals(204, call("DELETE", mapping, login[0], null).statusCode());
      assertEquals(0, get(mappings + "/folders", login[0]).get("list").size());
      assertEquals(204, call("POST", mappings + "/folders", login[0], object(
            "mapping_source_object", moRef("Folder", "group-v-datacenter-1", localVc()),
            "mapping_target_object", moRef("Folder", "group-v-datacenter-2", remoteVc))).statusCode());
      assertEquals(texts(folders, "id"), texts(get(mappings + "/folders", login[0]).get("list"), "id"));
      JsonNode resources = get(mappings + "/resources", login[0]).get("list");
      assertEquals(1, resources.size());
      assertEquals(204, call("DELETE", mappings + "/resources/" + resources.get(0).get("id").asText(), login[0], null).statusCode());
      assertEquals(0, get(mappings + "/resources", login[0]).get("list").size());
      JsonNode seeded = site(0).get("mappings").get(1);
      assertEquals(204, call("POST", mappings + "/resources", login[0], object(
            "mapping_source_object", seeded.get("primary").asText() + ":" + localVc(),
            "mapping_target_object", seeded.get("secondary").asText() + ":" + remoteVc)).statusCode());
      String testNetworks = mappings + "/test-networks";
      assertEquals(204, call("POST", testNetworks, login[0], object(
            "target_network", moRef("Network", "network-21", remoteVc),
            "test_network", moRef("Network", "network-22", remoteVc))).statusCode());
      String testNetwork = testNetworks + "/" + get(testNetworks, login[0]).get("list").get(0).get("id").asText();
      assertEquals(204, call("DELETE", testNetwork, login[0], null).statusCode());
      assertEquals(0, get(testNetworks, login[0]).get("list").size());
      assertEquals(204, call("POST", mappings + "/storage-policies", login[0], object(
            "mapping_source_object", moRef("StorageProfile", "policy-gold", localVc()),
            "mapping_target_object", moRef("StorageProfile", "policy-silver", remoteVc))).statusCode());
      JsonNode policy = get(mappings + "/storage-policies", login[0]).get("list").get(0);
      assertEquals("Gold>Silver", policy.get("primary_object_name").asText() + ">"
            + policy.get("secondary_object_name").asText());
      assertEquals(204, call("DELETE", mappings + "/storage-policies/" + policy.get("id").asText(), login[0], null)
            .statusCode());

      String placeholders = mappings + "/placeholder-datastores";
      assertEquals(List.of("ds-a1"), texts(get(placeholders, login[0]).get("list"), "name"));
      succeed("POST", placeholders, login[0],
            object("datastores", List.of(moRef("Datastore", "datastore-12", localVc()))));
      assertEquals(List.of("ds-a1", "ds-a2"), texts(get(placeholders, login[0]).get("list"), "name"));
      succeed("DELETE", placeholders + "/" + moRef("Datastore", "datastore-12", localVc()), login[0], null);
      assertEquals(List.of("ds-a1"), texts(get(placeholders, login[0]).get("list"), "name"));
      JsonNode suitable = succeed("POST", placeholders + "/actions/query-suitable-datastores", login[0], null)
            .get("result");
      assertEquals(List.of("false", "false", "true"), texts(suitable, "placeholder_datastore"));
      assertEquals(400, call("POST", mappings + "/folders", login[0], object(
            "mapping_source_object", moRef("Folder", "group-v-99", localVc()),
            "mapping_target_object", moRef("Folder", "group-v-datacenter-2", remoteVc))).statusCode());
   }

   /**
    * A18: the storage adapter listed and read with its connection parameters; the seeded array
    * manager listed and read with its arrays and enabled pair; a manager created with the
    * adapter's parameters and deleted; arrays discovered; the second array's pair created,
    * its storage devices discovered and listed, and the pair deleted; a pair with an array that
    * does not replicate to the peer array named, or of an unknown array manager, refused.
    */
   @Test
   void arrayBasedReplication() throws Exception {
      String[] login = loginToPairing();
      String abr = login[1] + "/srms/" + localSrm() + "/replication-management/abr";
      JsonNode adapter = get(abr + "/storage-adapters", login[0]).get("list").get(0);
      String sra = adapter.get("id").asText();
      assertEquals(moRef("DrStorageStorageAdapter", "sra-1", site(1).get("uuid").asText()),
            get(abr + "/storage-adapters/" + sra, login[0]).get("peer_storage_adapter").get("id").asText());
      ArrayNode params = (ArrayNode) get(abr + "/storage-adapters/" + sra + "/connection-params", login[0]).get("list");
      params.get(0).get("connection_params").forEach(param -> ((ObjectNode) param).put("value", "localhost"));

      JsonNode seeded = site(0).get("arrayManagers").get(0);
      String managers = abr + "/array-managers";
      assertEquals(List.of(seeded.get("name").asText()), texts(get(managers, login[0]).get("list"), "name"));
      String am = moRef("DrStorageArrayManager", seeded.get("id").asText(), localSrm());
      JsonNode manager = get(managers + "/" + am, login[0]);
      assertEquals(List.of("array-a1", "array-a2"), texts(manager.get("storage_arrays"), "storage_array_key"));
      assertEquals(List.of("array-a1"), texts(manager.get("replicated_array_pairs"), "local_storage_array_key"));
      String created = succeed("POST", managers, login[0], object("name", "new-manager",
            "storage_adapter", sra, "connection_params", params)).get("result").asText();
      assertEquals(List.of(seeded.get("name").asText(), "new-manager"), texts(get(managers, login[0]).get("list"), "name"));
      succeed("DELETE", managers + "/" + created, login[0], null);
      assertEquals(List.of(seeded.get("name").asText()), texts(get(managers, login[0]).get("list"), "name"));
      succeed("POST", managers + "/" + am + "/actions/discover-array-pairs", login[0], null);

      String pairs = abr + "/array-pairs";
      assertEquals(List.of("array-a1"), texts(get(pairs, login[0]).get("list"), "local_storage_array_key"));
      String pair = succeed("POST", pairs, login[0], object("array_manager_id", am,
            "storage_array_key", "array-a2", "peer_storage_array_key", "array-b2")).get("result").asText();
      assertEquals(List.of("array-a1", "array-a2"), texts(get(pairs, login[0]).get("list"), "local_storage_array_key"));
      assertEquals("array-b2", get(pairs + "/" + pair, login[0]).get("remote_storage_array_key").asText());
      succeed("POST", pairs + "/" + pair + "/actions/discover-storage-devices", login[0], null);
      assertEquals(List.of("lun-1", "lun-2"), texts(get(pairs + "/" + pair + "/storage-devices", login[0])
            .get("storage_devices_data"), "device_name"));
      succeed("DELETE", pairs + "/" + pair, login[0], null);
      assertEquals(List.of("array-a1"), texts(get(pairs, login[0]).get("list"), "local_storage_array_key"));
      assertEquals(500, call("POST", pairs, login[0], object("array_manager_id", am,
            "storage_array_key", "array-a2", "peer_storage_array_key", "array-b9")).statusCode());
      assertEquals(400, call("POST", pairs, login[0], object("array_manager_id",
            moRef("DrStorageArrayManager", "array-manager-99", localSrm()),
            "storage_array_key", "array-a2", "peer_storage_array_key", "array-b2")).statusCode());

      // the seeded pair's devices, holding its datastores; those no group replicates unassigned
      JsonNode seededPair = seeded.get("arrayPairs").get(0);
      String pair1 = pairs + "/" + moRef("DrStorageReplicatedArrayPair", "array-pair-" + seededPair.get("arrayId").asText(), localSrm());
      succeed("POST", pair1 + "/actions/discover-storage-devices", login[0], null);
      List<String> onDevices = new ArrayList<>();
      get(pair1 + "/storage-devices", login[0]).get("storage_devices_data")
            .forEach(device -> device.get("datastores").forEach(ds -> onDevices.add(ds.get("id").asText())));
      Collections.sort(onDevices);
      List<String> replicated = new ArrayList<>();
      seededPair.get("datastores").forEach(ds -> replicated.add(moRef("Datastore", ds.asText(), localVc())));
      assertEquals(replicated, onDevices);
      List<String> free = new ArrayList<>();
      seededPair.get("datastores").forEach(ds -> free.add("datastore-group-" + ds.asText()));
      site(0).get("groups").get(1).get("datastores").forEach(ds -> free.remove("datastore-group-" + ds.asText()));
      HttpResponse<String> unassigned = call("POST", pair1 + "/actions/retrieve-unassigned-datastore-groups", login[0], null);
      assertEquals(free, texts(JSON.readTree(unassigned.body()).get("list"), "id"), unassigned.body());
   }

   /** A8: the SRMs of the pairing, each read back, with no issues; an unknown SRM not found. */
   @Test
   void pairingSrms() throws Exception {
      String[] login = loginToPairing();
      List<String> srms = List.of(localSrm(), site(1).get("uuid").asText());
      assertEquals(srms.stream().sorted().collect(Collectors.toList()),
            texts(get(login[1] + "/srms", login[0]).get("list"), "id"));
      for (int i = 0; i < srms.size(); i++) {
         assertEquals(site(i).get("name").asText(), get(login[1] + "/srms/" + srms.get(i), login[0]).get("name").asText());
         assertEquals(0, get(login[1] + "/srms/" + srms.get(i) + "/issues", login[0]).get("list").size());
      }
      assertEquals(404, call("GET", login[1] + "/srms/" + java.util.UUID.randomUUID(), login[0], null).statusCode());
   }

   /**
    * A19: the local vVol fault domain listed and read, its replication group with the VM it
    * holds; an unknown fault domain not found.
    */
   @Test
   void vvolFaultDomains() throws Exception {
      String[] login = loginToPairing();
      JsonNode seeded = site(0).get("faultDomains").get(0);
      String domains = login[1] + "/srms/" + localSrm() + "/replication-management/vvol/fault-domains";
      assertEquals(List.of(seeded.get("id").asText()), texts(get(domains, login[0]).get("list"), "id"));
      String domain = domains + "/" + seeded.get("id").asText();
      assertEquals(seeded.get("name").asText(), get(domain, login[0]).get("name").asText());
      JsonNode replicationGroup = seeded.get("replicationGroups").get(0);
      String groupId = seeded.get("id").asText() + ":" + replicationGroup.get("id").asText();
      assertEquals(List.of(groupId), texts(get(domain + "/replication-groups", login[0]).get("list"), "id"));
      JsonNode group = get(domain + "/replication-groups/" + groupId, login[0]);
      assertEquals(replicationGroup.get("name").asText(), group.get("name").asText());
      assertEquals(List.of(moRef("VirtualMachine", replicationGroup.get("vms").get(0).asText(), localVc())),
            texts(group.get("vm_infos"), "id"));
      assertEquals(List.of(vmName(replicationGroup.get("vms").get(0).asText())), texts(group.get("vm_infos"), "name"));
      assertEquals(404, call("GET", domains + "/fd-unknown", login[0], null).statusCode());
   }

   /**
    * A20: the pairing's vCenters, the local one read with its VM folder, compute, network and
    * datastore inventories (its datacenter), a datastore, its cluster browsed on that datastore, a
    * network of the paired vCenter, its storage policies (the storage
    * policy stand-in's two, the first read by its id) and replicated VMs (none); an unknown vCenter not found.
    */
   @Test
   void vcenterInventory() throws Exception {
      String[] login = loginToPairing();
      String vcenters = login[1] + "/vcenters";
      assertEquals(List.of(localVc(), site(1).get("vcInstanceUuid").asText()).stream().sorted().collect(Collectors.toList()),
            texts(get(vcenters, login[0]).get("list"), "id"));
      String vc = vcenters + "/" + localVc();
      assertEquals(site(0).get("vcName").asText(), get(vc, login[0]).get("name").asText());
      String datacenter = moRef("Datacenter", "datacenter-1", localVc());
      for (String inventory : new String[] { "vm-folder", "compute", "network", "datastores" }) {
         assertEquals(List.of(datacenter), texts(get(vc + "/inventory/" + inventory, login[0]).get("list"), "id"), inventory);
      }
      assertEquals("dc-a", get(vc + "/inventory/vm-folder/" + datacenter, login[0]).get("name").asText());
      assertEquals("ds-a1", get(vc + "/inventory/datastores/" + moRef("Datastore", "datastore-11", localVc()),
            login[0]).get("name").asText());
      JsonNode browsed = get(vc + "/inventory/compute/" + moRef("ComputeResource", "domain-c1", localVc())
            + "/browser?datastore_id=" + moRef("Datastore", "datastore-11", localVc()), login[0]).get("list");
      assertTrue(texts(browsed, "name").contains("db-01"), browsed.toString());
      String remoteVc = site(1).get("vcInstanceUuid").asText();
      assertEquals("test-network-b", get(vcenters + "/" + remoteVc + "/inventory/network/"
            + moRef("Network", "network-22", remoteVc), login[0]).get("name").asText());
      JsonNode policies = get(vc + "/storage-policies", login[0]).get("list");
      assertEquals(2, policies.size());
      assertEquals(policies.get(0).get("name"),
            get(vc + "/storage-policies/" + policies.get(0).get("id").asText(), login[0]).get("name"));
      // the seeded group's VM is in its group (A10: one that left its group is listed)
      String vm101 = moRef("VirtualMachine", site(0).get("groups").get(0).get("vms").get(0).asText(), localVc());
      assertEquals(false, texts(get(vc + "/replicated-vms", login[0]).get("list"), "id").contains(vm101));
      assertEquals(404, call("GET", vcenters + "/" + java.util.UUID.randomUUID(), login[0], null).statusCode());
   }

   /**
    * A10: the seeded group's VM listed with the recovery folder and resource pool its mappings
    * give, its protection settings read (its placeholder VM in the paired vCenter, the network
    * its network mapping gives), the network changed to another one of the paired vCenter and
    * read back, then changed back; an update that changes the network's source too refused. A
    * new group made while the folder mapping is missing: its VM's placeholder is missing (status MISSING_MAPPING), so an update of its settings is refused;
    * with the mapping back, the group's restore-all-placeholders (A9) makes it. Then the VM's
    * protection removed (listed as not configured), configured again by the group's
    * configure-all (A9), removed again, and the VM removed from the group.
    */
   @Test
   void protectionGroupVms() throws Exception {
      String[] login = loginToPairing();
      String groups = login[1] + "/protection-management/groups";
      String seeded = groups + "/" + moRef("DrReplicationVmProtectionGroup",
            site(0).get("groups").get(0).get("id").asText(), localSrm());
      String vm101 = moRef("VirtualMachine", site(0).get("groups").get(0).get("vms").get(0).asText(), localVc());
      JsonNode vms = get(seeded + "/vms", login[0]).get("list");
      assertEquals(List.of(vm101), texts(vms, "id"));
      assertEquals(vmName(site(0).get("groups").get(0).get("vms").get(0).asText()), vms.get(0).get("name").asText());
      JsonNode mappings = site(0).get("mappings");
      assertEquals(mappings.get(0).get("secondary").asText() + ":" + mappings.get(0).get("secondaryVc").asText(),
            vms.get(0).get("protection_info").get("recovery_folder").get("id").asText());
      assertEquals(mappings.get(1).get("secondary").asText() + ":" + mappings.get(1).get("secondaryVc").asText(),
            vms.get(0).get("protection_info").get("recovery_resource_pool").get("id").asText());
      String settingsPath = seeded + "/vms/" + vm101 + "/protection-settings";
      JsonNode settings = get(settingsPath, login[0]);
      assertEquals(false, settings.get("placeholder_needs_repair").asBoolean());
      String remoteVc = site(1).get("vcInstanceUuid").asText();
      assertEquals(remoteVc, settings.get("location").get("placeholder_vm").asText().split(":")[2]);
      String mapped = mappings.get(2).get("secondary").asText() + ":" + remoteVc;
      assertEquals(mapped, settings.get("networks").get(0).get("target").asText());
      for (String network : new String[] { "Network:network-22:" + remoteVc, mapped }) {
         ((ObjectNode) settings).remove("_meta");
         ((ObjectNode) settings.get("networks").get(0)).put("target", network);
         HttpResponse<String> update = call("PUT", settingsPath, login[0], settings);
         assertEquals(200, update.statusCode(), update.body());
         assertEquals("SUCCESS", await(JSON.readTree(update.body()), login[0]).get("status").asText());
         JsonNode changed = get(settingsPath, login[0]);
         assertEquals(network, changed.get("networks").get(0).get("target").asText());
         assertEquals(settings.get("change_version").asInt() + 1, changed.get("change_version").asInt());
         settings = changed;
      }
      // only the targets may change: a network whose source is changed too is refused
      ((ObjectNode) settings).remove("_meta");
      ((ObjectNode) settings.get("networks").get(0)).put("source", "Network:network-99:" + localVc());
      assertEquals(400, call("PUT", settingsPath, login[0], settings).statusCode());

      // A new group while the folder mapping is missing: the placeholder is restored once it is back.
      String folderMappings = login[1] + "/srms/" + localSrm() + "/inventory-mappings/folders";
      String folderMapping = get(folderMappings, login[0]).get("list").get(0).get("id").asText();
      assertEquals(204, call("DELETE", folderMappings + "/" + folderMapping, login[0], null).statusCode());
      String vm = moRef("VirtualMachine", "vm-102", localVc());
      ObjectNode spec = object("name", "vm-group", "replication_type", "HBR", "protected_vc_guid", localVc(),
            "hbr_spec", object("vms", List.of(vm)));
      String group = groups + "/" + succeed("POST", groups, login[0], spec).get("result").asText();
      assertEquals("MISSING_MAPPING", get(group + "/vms/" + vm, login[0]).get("protection_status_details")
            .get("status").asText());
      settings = get(group + "/vms/" + vm + "/protection-settings", login[0]);
      assertEquals(true, settings.get("placeholder_needs_repair").asBoolean());
      ((ObjectNode) settings).remove("_meta");
      assertEquals(400, call("PUT", group + "/vms/" + vm + "/protection-settings", login[0], settings).statusCode());
      assertEquals(204, call("POST", folderMappings, login[0], object(
            "mapping_source_object", mappings.get(0).get("primary").asText() + ":" + localVc(),
            "mapping_target_object", mappings.get(0).get("secondary").asText() + ":" + remoteVc)).statusCode());
      HttpResponse<String> restoreAll = call("POST", group + "/actions/restore-all-placeholders", login[0], null);
      assertEquals(202, restoreAll.statusCode(), restoreAll.body());
      assertEquals(1, JSON.readTree(restoreAll.body()).get("tasks").size());
      for (JsonNode task : JSON.readTree(restoreAll.body()).get("tasks")) {
         assertEquals("SUCCESS", await(task, login[0]).get("status").asText());
      }
      assertEquals("OK", get(group + "/vms/" + vm, login[0]).get("protection_status_details").get("status").asText());
      assertEquals(false, get(group + "/vms/" + vm + "/protection-settings", login[0])
            .get("placeholder_needs_repair").asBoolean());
      succeed("POST", group + "/vms/" + vm + "/actions/remove-protection", login[0], null);
      assertEquals("NOT_CONFIGURED", get(group + "/vms/" + vm, login[0]).get("protection_status_details")
            .get("status").asText());
      // A9: configuring all of the group's VMs protects the one left unprotected.
      HttpResponse<String> configureAll = call("POST", group + "/actions/configure-all-vms", login[0], null);
      assertEquals(202, configureAll.statusCode(), configureAll.body());
      assertEquals(1, JSON.readTree(configureAll.body()).get("list").size());
      for (JsonNode task : JSON.readTree(configureAll.body()).get("list")) {
         assertEquals("SUCCESS", await(task, login[0]).get("status").asText());
      }
      assertEquals("OK", get(group + "/vms/" + vm, login[0]).get("protection_status_details").get("status").asText());
      succeed("POST", group + "/vms/" + vm + "/actions/remove-protection", login[0], null);
      succeed("POST", group + "/vms/" + vm + "/actions/remove-from-group", login[0], null);
      assertEquals(0, get(group + "/vms", login[0]).get("list").size());
      // A20: out of its group, the VM is among the local vCenter's replicated VMs
      assertEquals(true, texts(get(login[1] + "/vcenters/" + localVc() + "/replicated-vms", login[0]).get("list"),
            "name").contains(vmName("vm-102")));
      succeed("DELETE", group, login[0], null);
   }

   /**
    * A11: the array-based group's datastore groups (one per replicated datastore, with its name)
    * listed and one read; an unknown datastore group not found, and so one removed from the
    * group that is not array-based; vVol replication groups of a group that is not a vVol one
    * refused.
    */
   @Test
   void datastoreGroups() throws Exception {
      String[] login = loginToPairing();
      JsonNode seeded = site(0).get("groups").get(1);
      String abr = login[1] + "/protection-management/groups/"
            + moRef("DrReplicationVmProtectionGroup", seeded.get("id").asText(), localSrm());
      String datastore = seeded.get("datastores").get(0).asText();
      JsonNode list = get(abr + "/datastore-groups", login[0]).get("list");
      assertEquals(List.of("datastore-group-" + datastore), texts(list, "id"));
      JsonNode group = get(abr + "/datastore-groups/" + list.get(0).get("id").asText(), login[0]);
      assertEquals(site(0).get("datastoreNames").get(datastore).asText(),
            group.get("datastores").get(0).get("name").asText());
      assertEquals("COMPLETE", group.get("status").asText());
      assertEquals(404, call("GET", abr + "/datastore-groups/datastore-group-99", login[0], null).statusCode());
      // a group that is not an array-based one has no datastore group to remove
      String hbr = login[1] + "/protection-management/groups/"
            + moRef("DrReplicationVmProtectionGroup", site(0).get("groups").get(0).get("id").asText(), localSrm());
      assertEquals(404, call("DELETE", hbr + "/datastore-groups/datastore-group-" + datastore, login[0], null).statusCode());
      assertEquals(400, call("GET", abr + "/replication-groups", login[0], null).statusCode());
   }

   /**
    * A16: the plan's VM (its group's) listed and read with its recovery settings (the
    * repository's defaults: priority P3, powered on), its priority, dependent VMs, IP
    * customization and summary; the priority changed to P1 and read back, then back to P3; an
    * unknown priority refused; on v2 and v1, its whole recovery settings, its IP customization
    * and dependent VMs updated, read back and reset, invalid ones refused.
    */
   @Test
   void planVms() throws Exception {
      String[] login = loginToPairing();
      String plan = login[1] + "/recovery-management/plans/"
            + moRef("DrRecoveryRecoveryPlan", site(0).get("plans").get(0).get("id").asText(), localSrm());
      String vm = moRef("VirtualMachine", site(0).get("groups").get(0).get("vms").get(0).asText(), localVc());
      JsonNode vms = get(plan + "/vms", login[0]).get("list");
      assertEquals(List.of(vm), texts(vms, "id"));
      assertEquals(site(0).get("groups").get(0).get("name").asText(), vms.get(0).get("protection_group_name").asText());
      assertEquals(vmName(site(0).get("groups").get(0).get("vms").get(0).asText()), vms.get(0).get("name").asText());
      String settings = plan + "/vms/" + vm + "/recovery-settings";
      assertEquals("POWER_ON", get(settings, login[0]).get("recovery_settings").get("startup_action").asText());
      assertEquals(0, get(settings + "/dependent-vms", login[0]).get("list").size());
      assertEquals("AUTO", get(settings + "/ip-customization", login[0]).get("ip_customization_type").asText());
      assertEquals("P3", get(settings + "/priority", login[0]).get("priority").asText());
      succeed("PUT", settings + "/priority", login[0], object("priority", "P1"));
      assertEquals("P1", get(settings + "/summary", login[0]).get("priority").asText());
      succeed("PUT", settings + "/priority", login[0], object("priority", "P3"));
      assertEquals("P3", get(settings + "/priority", login[0]).get("priority").asText());
      assertEquals(400, call("PUT", settings + "/priority", login[0], object("priority", "P9")).statusCode());

      // On both versions: the whole recovery settings updated and read back, a delay left out read
      // back as the server's default (-1), a dependent VM not in the plan and a post-power-on
      // prompt with a timeout refused, the settings read at first restored.
      ObjectNode original = ((ObjectNode) get(settings, login[0]).get("recovery_settings"))
            .without(List.of("change_version", "vm_tools_status", "allow_vmotion_migration"));
      for (String api : new String[] { "/srm/v2/", "/srm/v1/" }) {
         String recovery = settings.replace("/srm/v2/", api);
         ObjectNode spec = object("priority", "P2", "startup_action", "DO_NOT_POWER_ON", "ip_customization_type", "AUTO",
               "shutdown_action_settings", object("skip_shutdown_guest", true, "timeout_seconds", 120));
         succeed("POST", recovery + "/actions/update", login[0], spec);
         JsonNode updated = get(recovery, login[0]).get("recovery_settings");
         assertEquals("P2", updated.get("priority").asText());
         assertEquals("DO_NOT_POWER_ON", updated.get("startup_action").asText());
         assertEquals(120, updated.get("shutdown_action_settings").get("timeout_seconds").asInt());
         ObjectNode powerOn = original.deepCopy().put("startup_action", "POWER_ON");
         powerOn.set("startup_action_settings", object("power_on_vmtools_timeout_seconds", 60));
         succeed("POST", recovery + "/actions/update", login[0], powerOn);
         assertEquals(object("power_on_vmtools_timeout_seconds", 60,
               "delay_before_power_on_steps_and_dependent_vms_seconds", -1),
               get(recovery, login[0]).get("recovery_settings").get("startup_action_settings"));
         spec.set("dependent_vms", JSON.valueToTree(List.of(object("id", moRef("VirtualMachine", "vm-103", localVc())))));
         assertEquals(400, call("POST", recovery + "/actions/update", login[0], spec).statusCode());
         spec.remove("dependent_vms");
         spec.set("post_power_on_steps", JSON.valueToTree(List.of(object("id", "", "name", "confirm", "content", "Confirm",
               "callout_type", "PROMPT", "timeout_seconds", 30, "step_type", "POST_POWER_ON"))));
         assertEquals(400, call("POST", recovery + "/actions/update", login[0], spec).statusCode());
         succeed("POST", recovery + "/actions/update", login[0], original);
         assertEquals(original, ((ObjectNode) get(recovery, login[0]).get("recovery_settings"))
               .without(List.of("change_version", "vm_tools_status", "allow_vmotion_migration")));
      }

      // On both versions: manual IP customization of the VM's NIC, read back; NIC settings
      // without MANUAL and an invalid subnet mask refused; back to AUTO.
      for (String api : new String[] { "/srm/v2/", "/srm/v1/" }) {
         String ip = settings.replace("/srm/v2/", api) + "/ip-customization";
         ObjectNode ipV4 = object("type", "STATIC", "ip_address", "192.0.2.10", "subnet_mask", "255.255.255.0",
               "default_gateway", "192.0.2.1");
         ObjectNode manual = object("ip_customization_type", "MANUAL", "nic_settings",
               List.of(object("device_id", 4000, "primary_ip_settings", object("ip_v4", ipV4))));
         succeed("POST", ip + "/actions/update", login[0], manual);
         JsonNode customized = get(ip, login[0]);
         assertEquals("MANUAL", customized.get("ip_customization_type").asText());
         assertEquals("192.0.2.10", customized.get("nic_settings").get(0).get("primary_ip_settings")
               .get("ip_v4").get("ip_address").asText());
         manual.put("ip_customization_type", "AUTO");
         assertEquals(400, call("POST", ip + "/actions/update", login[0], manual).statusCode());
         manual.put("ip_customization_type", "MANUAL");
         ((ObjectNode) manual.get("nic_settings").get(0).get("primary_ip_settings").get("ip_v4"))
               .put("subnet_mask", "255.255.255.300");
         assertEquals(400, call("POST", ip + "/actions/update", login[0], manual).statusCode());
         succeed("POST", ip + "/actions/update", login[0], object("ip_customization_type", "AUTO"));
         assertEquals("AUTO", get(ip, login[0]).get("ip_customization_type").asText());
      }

      // Dependent VMs, in a plan that also holds a group with a second VM, on both versions: the
      // VM made dependent on the second one, read back, then cleared; itself and a VM not in the
      // plan refused; a check without a list valid.
      String groups = login[1] + "/protection-management/groups";
      String plans = login[1] + "/recovery-management/plans";
      String vm102 = moRef("VirtualMachine", "vm-102", localVc());
      String group = groups + "/" + succeed("POST", groups, login[0], object("name", "dependency-group",
            "replication_type", "HBR", "protected_vc_guid", localVc(),
            "hbr_spec", object("vms", List.of(vm102)))).get("result").asText();
      String twoVms = plans + "/" + succeed("POST", plans, login[0], object("name", "dependency-plan",
            "protected_vc_guid", localVc(), "protection_groups", List.of(
                  moRef("DrReplicationVmProtectionGroup", site(0).get("groups").get(0).get("id").asText(), localSrm()),
                  group.substring(group.lastIndexOf('/') + 1)))).get("result").asText();
      for (String api : new String[] { "/srm/v2/", "/srm/v1/" }) {
         String dependent = (twoVms + "/vms/" + vm + "/recovery-settings/dependent-vms").replace("/srm/v2/", api);
         succeed("POST", dependent + "/actions/update", login[0], object("dependent_vms", List.of(vm102)));
         assertEquals(List.of(vm102), texts(get(dependent, login[0]).get("list"), "id"));
         assertEquals(List.of(vmName("vm-102")), texts(get(dependent, login[0]).get("list"), "name"));
         assertEquals(400, call("POST", dependent + "/actions/update", login[0],
               object("dependent_vms", List.of(vm))).statusCode());
         assertEquals(400, call("POST", dependent + "/actions/update", login[0],
               object("dependent_vms", List.of(moRef("VirtualMachine", "vm-103", localVc())))).statusCode());
         succeed("POST", dependent + "/actions/update", login[0], object("dependent_vms", List.of()));
         assertEquals(0, get(dependent, login[0]).get("list").size());
         HttpResponse<String> check = call("POST", dependent + "/actions/validate", login[0], object());
         assertEquals(200, check.statusCode(), check.body());
         assertEquals(true, JSON.readTree(check.body()).get("valid").asBoolean());
      }
      succeed("DELETE", twoVms, login[0], null);
      succeed("DELETE", group, login[0], null);
   }

   /**
    * A16: the seeded plan's recovery steps in test mode, worked out from its VM: the one step
    * holding it, opened to show it, is that of its priority (a P1 step comes before the P3 one);
    * a callout created before that step, listed, its data read, edited and read back, then
    * deleted; the callout data of a step that is not a callout refused, an unknown step not found;
    * the user prompt of a plan's test run stopped at a prompt callout listed, read and dismissed.
    */
   @Test
   void recoverySteps() throws Exception {
      String[] login = loginToPairing();
      String plan = login[1] + "/recovery-management/plans/"
            + moRef("DrRecoveryRecoveryPlan", site(0).get("plans").get(0).get("id").asText(), localSrm());
      String vm = moRef("VirtualMachine", site(0).get("groups").get(0).get("vms").get(0).asText(), localVc());
      String steps = plan + "/recovery-steps/test";
      JsonNode seeded = get(steps, login[0]).get("list");
      int p3 = stepHolding(seeded);
      JsonNode opened = get(steps + "?expanded_step_ids=" + seeded.get(p3).get("id").asInt(), login[0]).get("list");
      assertEquals(seeded.size() + 1, opened.size());
      assertEquals(vm, opened.get(p3 + 1).get("referred_object").asText());
      String priority = plan + "/vms/" + vm + "/recovery-settings/priority";
      succeed("PUT", priority, login[0], object("priority", "P1"));
      assertEquals(true, stepHolding(get(steps, login[0]).get("list")) < p3);
      succeed("PUT", priority, login[0], object("priority", "P3"));

      succeed("POST", steps, login[0], object("name", "check-db", "content", "Check the database",
            "callout_type", "PROMPT", "position", p3 + 1));
      JsonNode withCallout = get(steps, login[0]).get("list");
      assertEquals(seeded.size() + 1, withCallout.size());
      assertEquals("check-db", withCallout.get(p3).get("title").asText());
      String callout = steps + "/" + withCallout.get(p3).get("id").asInt();
      JsonNode data = get(callout + "/callout-data", login[0]);
      assertEquals("Check the database", data.get("content").asText());
      assertEquals("PROMPT", data.get("callout_type").asText());
      succeed("POST", callout + "/callout-data/actions/edit", login[0], object("name", "run-check",
            "content", "/bin/true", "callout_type", "RUN_ON_SRM_SERVER", "timeout_seconds", 60));
      data = get(callout + "/callout-data", login[0]);
      assertEquals("RUN_ON_SRM_SERVER", data.get("callout_type").asText());
      assertEquals(60, data.get("timeout_seconds").asInt());
      assertEquals(400, call("GET", steps + "/" + withCallout.get(p3 + 1).get("id").asInt() + "/callout-data",
            login[0], null).statusCode());
      succeed("DELETE", callout, login[0], null);
      assertEquals(texts(seeded, "title"), texts(get(steps, login[0]).get("list"), "title"));
      assertEquals(404, call("GET", steps + "/999", login[0], null).statusCode());

      // A plan with a prompt callout: its test run stops there, the prompt listed and read while
      // the run waits (an unknown one not found); dismissed, the run completes.
      String plans = login[1] + "/recovery-management/plans";
      String prompted = plans + "/" + succeed("POST", plans, login[0], object("name", "prompt-plan",
            "protected_vc_guid", localVc(), "protection_groups", List.of(moRef("DrReplicationVmProtectionGroup",
                  site(0).get("groups").get(0).get("id").asText(), localSrm())))).get("result").asText();
      succeed("POST", prompted + "/recovery-steps/test", login[0], object("name", "confirm",
            "content", "Confirm the test network", "callout_type", "PROMPT", "position", 1));
      HttpResponse<String> test = call("POST", prompted + "/actions/test", login[0], object("sync_data", false));
      assertEquals(202, test.statusCode(), test.body());
      for (int i = 0; i < 50 && !"WAITING_FOR_USER_INPUT".equals(get(prompted, login[0]).get("status").asText()); i++) {
         Thread.sleep(100);
      }
      assertEquals("WAITING_FOR_USER_INPUT", get(prompted, login[0]).get("status").asText());
      String task = "/srm/v2/tasks/" + JSON.readTree(test.body()).get("id").asText();
      assertEquals("RUNNING", get(task, login[0]).get("status").asText());
      JsonNode prompts = get(prompted + "/recovery-steps/user-prompts", login[0]).get("list");
      assertEquals(List.of("Confirm the test network"), texts(prompts, "prompt_text"));
      String prompt = prompted + "/recovery-steps/user-prompts/" + prompts.get(0).get("id").asText();
      assertEquals("confirm", get(prompt, login[0]).get("description").asText());
      assertEquals(404, call("GET", prompted + "/recovery-steps/user-prompts/prompt-0", login[0], null).statusCode());
      assertEquals(204, call("POST", prompt + "/actions/dismiss-prompt", login[0], null).statusCode());
      assertEquals("SUCCESS", await(get(task, login[0]), login[0]).get("status").asText());
      assertEquals("TEST_COMPLETE", get(prompted, login[0]).get("status").asText());
      succeed("POST", prompted + "/actions/cleanup", login[0], object("forced", false));
      succeed("DELETE", prompted, login[0], null);
   }

   /** The index of the one step that holds steps (the VMs of a priority). */
   private static int stepHolding(JsonNode steps) {
      List<Integer> holding = new ArrayList<>();
      for (int i = 0; i < steps.size(); i++) {
         if (steps.get(i).get("child_count").asInt() > 0) {
            holding.add(i);
         }
      }
      assertEquals(1, holding.size(), steps.toString());
      return holding.get(0);
   }
}
