package com.vmware.dr.restapi.bootloader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Job A5: recent tasks are listed and a task reads back until it has run to completion: on the
 * configure API the task of an update check, on srm and vr vCenter's replication task (stubs'
 * standin/standins.json (sites), task-201 of site-a's vCenter).
 */
class TasksTest extends RestApiClient {
   private static final String VC_TASK = "Task:task-201:3b4c5d6e-7f80-4192-ab3c-4d5e6f7a8b93";

   @Test
   void tasksAreListedAndReadBack() throws Exception {
      for (String api : deployedApis()) {
         String session = login(api);
         String task = VC_TASK;
         if (api.startsWith("configure/")) {
            HttpResponse<String> check = send("POST",
                  "/" + api + "/appliance/update-manager/actions/retrieve-updates", session, null);
            assertEquals(200, check.statusCode(), api + ": " + check.body());
            task = JSON.readTree(check.body()).get("id").asText();
         }
         List<String> listed = new ArrayList<>();
         get("/" + api + "/tasks", session).get("list").forEach(t -> listed.add(t.get("id").asText()));

         JsonNode read = get("/" + api + "/tasks/" + task, session);
         assertEquals(task, read.get("id").asText(), api);
         // the appliance lists its running tasks only
         assertTrue(listed.contains(task) || !"RUNNING".equals(read.get("status").asText()),
               api + ": " + listed);
         for (int i = 0; i < 50 && !"SUCCESS".equals(read.get("status").asText()); i++) {
            Thread.sleep(100);
            read = get("/" + api + "/tasks/" + task, session);
         }
         assertEquals("SUCCESS", read.get("status").asText(), api + ": " + read);
      }
   }
}
