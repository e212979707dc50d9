/*
 * Checks the /supported-versions answer for whichever service type Config reports: the set of
 * product keys, two versions per product, each version's base path and its health status. In the
 * HMS deployment the server registered on HMS_PORT is removed from StandInRegistry before the
 * request and put back in a finally block, so it returns even when the request throws.
 */
package com.vmware.dr.restapi.bootloader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.vmware.dr.restapi.topology.impl.init.Config;
import com.vmware.vim.vmomi.client.impl.StandInRegistry;
import com.vmware.vim.vmomi.client.impl.StandInServer;

import java.net.URI;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

/**
 * Job A1: /supported-versions lists the APIs of the deployment type with each one's health; in
 * the HMS deployment the replication management server is down, and its APIs say so.
 */
class SupportedVersionsTest extends RestApiClient {
   private static final int HMS_PORT = 7448;

   @Test
   void listsTheDeployedApisWithTheirHealth() throws Exception {
      Config.ServiceType type = Config.get().getServiceType();
      // Looked up before any removal, so the finally block can re-register this same instance;
      // that happens on every service type, not only HMS.
      StandInServer hms = StandInRegistry.lookup(URI.create("https://localhost:" + HMS_PORT));
      if (type == Config.ServiceType.HMS) {
         StandInRegistry.unregister("localhost", HMS_PORT);
      }
      JsonNode versions;
      try {
         versions = get("/supported-versions", null);
      } finally {
         StandInRegistry.register("localhost", HMS_PORT, hms);
      }

      Set<String> products = new TreeSet<>();
      versions.fieldNames().forEachRemaining(products::add);
      // HBR expects only configure, SRM expects configure and srm, and any other type, HMS
      // included, expects configure and vr.
      String solution = type == Config.ServiceType.SRM ? "srm" : "vr";
      assertEquals(type == Config.ServiceType.HBR ? Set.of("configure") : Set.of("configure", solution),
            products, versions.toString());
      for (String product : products) {
         assertEquals(2, versions.get(product).size(), product);
         for (JsonNode version : versions.get(product)) {
            String name = version.get("version_name").asText();
            // For example, product srm with version_name v2 needs a base_path ending in
            // /api/rest/srm/v2.
            assertTrue(version.get("base_path").asText().endsWith("/api/rest/" + product + "/" + name),
                  version.toString());
            int status = version.get("health").get("status").asInt();
            if (product.equals("vr")) {
               // SOLUTION_API_CONNECTION_ERROR: the server is registered but does not answer
               assertEquals(32, status, version.toString());
            } else {
               // Every product other than vr must report status 1.
               assertEquals(1, status, version.toString());
            }
         }
      }
   }
}
