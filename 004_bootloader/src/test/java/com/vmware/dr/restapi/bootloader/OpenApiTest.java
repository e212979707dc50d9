/*
 * Fetches each deployed API's open-api.json without a session and requires an OpenAPI 3.x document
 * that describes /session, with a POST, and /tasks.
 */
package com.vmware.dr.restapi.bootloader;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;

/** Job A2: each deployed API describes its endpoints in OpenAPI. */
class OpenApiTest extends RestApiClient {
   @Test
   void eachDeployedApiDescribesItsEndpoints() throws Exception {
      // Keeps the loop from passing with nothing deployed.
      assertFalse(deployedApis().isEmpty());
      for (String api : deployedApis()) {
         JsonNode description = get("/" + api + "/open-api.json", null);
         assertTrue(description.get("openapi").asText().startsWith("3."), api);
         JsonNode paths = description.get("paths");
         assertTrue(paths.has("/session") && paths.has("/tasks"), api + ": " + paths.size() + " paths");
         assertTrue(paths.get("/session").has("post"), api);
      }
   }
}
