/*
 * Starts the web application once for the whole class in an embedded Jetty, then drives it over
 * real HTTP. The helpers build on each other: post sends a JSON body with the given headers and
 * requires status 200; handler adds the session headers and targets /api/; call also requires a
 * successful DrResponse and returns its data. Expected values come from the vcenter.vc node of
 * standins.json, which start reads into _vc. start fills the shared fields _server, _port and _vc
 * before any test runs, and stop shuts the server down after all of them.
 */
package com.vmware.dr.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Jobs C1-C4 of the plug-in server: the web application (web.xml) runs in an embedded Jetty, as
 * jetty:run runs it, against the VC and lookup service stand-ins that web.xml's listener brings
 * up. Expected answers are worked out from the stand-ins' data file.
 */
public class PluginServerJobsTest {
   /**
    * These two values are sent under the dr.plugin header names with every handler call, and under
    * the vmware-api header names with the dynamic-items call.
    */
   private static final String TOKEN = "vapi-session-1";
   private static final String API_ENDPOINT = "http://localhost:17080";
   private static final ObjectMapper JSON = new ObjectMapper();
   private static final HttpClient HTTP = HttpClient.newHttpClient();

   private static Server _server;
   private static int _port;
   private static JsonNode _vc;

   @BeforeAll
   static void start() throws Exception {
      try (InputStream data = PluginServerJobsTest.class.getClassLoader()
            .getResourceAsStream("standin/standins.json")) {
         // Only the vcenter.vc node is kept, because it holds everything the tests compare
         // against: the VC's instanceUuid and name, and its vms with their replication and disks.
         _vc = JSON.readTree(data).get("vcenter").get("vc");
      }
      // Port 0 lets the operating system pick a free port; the real port can only be read from the
      // first connector after start binds it.
      _server = new Server(0);
      WebAppContext webapp = new WebAppContext();
      webapp.setContextPath("/");
      // The web application is served from the source webapp directory, so its web.xml is used
      // without packaging. Parent loader priority makes classes on the test classpath win over any
      // copies in WEB-INF.
      webapp.setResourceBase("src/main/webapp");
      webapp.setParentLoaderPriority(true);
      _server.setHandler(webapp);
      _server.start();
      _port = ((ServerConnector) _server.getConnectors()[0]).getLocalPort();
   }

   @AfterAll
   static void stop() throws Exception {
      _server.stop();
   }

   // -- Helpers

   private static JsonNode post(String path, Map<String, String> headers, Object input)
         throws Exception {
      HttpRequest.Builder request = HttpRequest.newBuilder(
            URI.create("http://localhost:" + _port + path))
            .header("Content-Type", "application/json")
            .POST(HttpRequest.BodyPublishers.ofByteArray(JSON.writeValueAsBytes(input)));
      // The caller's headers are added after Content-Type. header() appends a value, so a header
      // with the same name would appear twice rather than replace the first.
      headers.forEach(request::header);
      HttpResponse<byte[]> response = HTTP.send(request.build(),
            HttpResponse.BodyHandlers.ofByteArray());
      // Any status other than 200 fails the test with the path as the message, before the body is
      // parsed.
      assertEquals(200, response.statusCode(), path);
      return JSON.readTree(response.body());
   }

   /** The whole DrResponse of a handler under /api/. */
   private static JsonNode handler(String path, Object input) throws Exception {
      Map<String, String> headers = new HashMap<>();
      headers.put("dr.plugin.session.token", TOKEN);
      headers.put("dr.plugin.api.endpoint", API_ENDPOINT);
      // A null input is sent as an empty JSON object, {}, not as JSON null.
      return post("/api/" + path, headers, input == null ? JSON.createObjectNode() : input);
   }

   /** The data of a successful handler call. */
   private static JsonNode call(String path, Object input) throws Exception {
      JsonNode response = handler(path, input);
      // The whole response goes into the failure message, so a failed handler's fault shows up in
      // the test report.
      assertTrue(response.get("successful").asBoolean(), path + ": " + response);
      return response.get("data");
   }

   private static ObjectNode obj(Object... pairs) {
      ObjectNode node = JSON.createObjectNode();
      // Reads the arguments as alternating name and value, so obj("value", "x") gives
      // {"value":"x"}. An odd number of arguments throws on the last name.
      for (int i = 0; i < pairs.length; i += 2) {
         node.set((String) pairs[i], JSON.valueToTree(pairs[i + 1]));
      }
      return node;
   }

   private static String urn(String vmId) {
      // For example, vm-101 on a VC whose instanceUuid is U gives
      // urn:vmomi:VirtualMachine:vm-101:U.
      return "urn:vmomi:VirtualMachine:" + vmId + ":" + _vc.get("instanceUuid").asText();
   }

   private static JsonNode vm(String vmId) {
      // A linear search by id; an id that is not in the data fails the test with that id as the
      // message.
      for (JsonNode vm : _vc.get("vms")) {
         if (vm.get("id").asText().equals(vmId)) {
            return vm;
         }
      }
      throw new AssertionError(vmId);
   }

   // -- Jobs

   @Test
   void c1VmActionsFollowReplication() throws Exception {
      Map<String, String> headers = new HashMap<>();
      headers.put("vmware-api-session-id", TOKEN);
      headers.put("vmware-api-ui-endpoint-url", API_ENDPOINT);
      for (String vmId : new String[] { "vm-101", "vm-102" }) {
         // A replication node that is missing and one that is JSON null both count as not
         // replicated.
         boolean replicated = vm(vmId).hasNonNull("replication");
         JsonNode answer = post("/dynamic-items/vm/actions", headers,
               obj("apiVersion", "1.0.0", "objectIds", new String[] { urn(vmId) }));
         Map<String, Boolean> visible = new HashMap<>();
         // Maps each item id to its visibility. An item that is not in the answer gives null, and
         // null fails both boolean assertions below.
         answer.get("items").forEach(item ->
               visible.put(item.get("id").asText(), item.get("visible").asBoolean()));
         // For each VM, exactly one of configure and reconfigure must be visible, and which one
         // follows its replication node.
         assertEquals(!replicated, visible.get("com.vmware.dr.client.plugin.configureReplication"),
               vmId);
         assertEquals(replicated, visible.get("com.vmware.dr.client.plugin.reconfigureReplication"),
               vmId);
      }
   }

   @Test
   void c2DashboardListsLocalVcAndHealthOfSrmAndVr() throws Exception {
      JsonNode vcs = call("localVcList", null);
      assertEquals(1, vcs.size());
      JsonNode vc = vcs.get(0);
      assertEquals(_vc.get("instanceUuid").asText(), vc.get("vcGuid").asText());
      assertEquals(_vc.get("name").asText(), vc.get("vcName").asText());

      JsonNode srm = vc.get("srms").get(0);
      assertEquals("com.vmware.vcDr", srm.get("extensionKey").asText());
      // The SRM health handler takes the SRM's vmomiServiceUrl, as localVcList listed it, wrapped
      // as {"value": url}.
      JsonNode srmHealth = call("srmHealthStatus", obj("value", srm.get("vmomiServiceUrl").asText()));
      assertEquals("ok", statusName(srmHealth.get("srmStatus")));

      JsonNode vr = vc.get("vr");
      JsonNode vrHealth = call("vrHealthStatus", obj(
            "vrServiceUrl", vr.get("healthServiceUrl").asText(),
            "vrServiceThumbprint", vr.get("serverThumbprint").asText()));
      assertEquals("ok", statusName(vrHealth.get("vrStatus")));

      // The DR client to use is the healthy one registered for the VC's replication server.
      JsonNode clients = call("latestDrClientLocation", obj("value", vc.get("vcGuid").asText()));
      // JsonNode equality compares the two serverGuid nodes by value, so both their type and their
      // text must match.
      assertEquals(vr.get("serverGuid"), clients.get(0).get("serverGuid"));
      assertTrue(clients.get(0).get("shouldUse").asBoolean());
   }

   private static String statusName(JsonNode status) {
      // The status arrives as the enum's ordinal, so reordering the ServiceStatus constants
      // changes which name a number maps to.
      return com.vmware.dr.plugin.handlers.dashboard.data.ServiceStatus.values()[status.asInt()]
            .name();
   }

   @Test
   void c3ReplicationDataOfReplicatedAndUnknownVm() throws Exception {
      JsonNode replication = vm("vm-101").get("replication");
      JsonNode data = call("vmReplicationData", obj("value", urn("vm-101")));
      assertEquals(replication.get("vmReplicationId").asText(), data.get("replicationId").asText());
      assertEquals(replication.get("rpo").asLong(), data.get("rpo").asLong());
      assertEquals(replication.get("encrypted").asBoolean(), data.get("encrypted").asBoolean());
      // In the data file, disks is a count; here it is compared with the length of the returned
      // disks array.
      assertEquals(vm("vm-101").get("disks").asInt(), data.get("disks").size());

      // An unknown VM gives the empty replication data.
      JsonNode unknown = call("vmReplicationData", obj("value", urn("vm-999")));
      // replicationId must be present and JSON null. If the field were missing, get would return
      // null and isNull would throw.
      assertTrue(unknown.get("replicationId").isNull());
      assertFalse(unknown.get("encrypted").asBoolean());
   }

   @Test
   void c4DiskCountOfVmAndUnknownVm() throws Exception {
      for (String vmId : new String[] { "vm-101", "vm-102" }) {
         assertEquals(vm(vmId).get("disks").asInt(),
               call("vmDiskCount", obj("value", urn(vmId))).get("value").asInt(), vmId);
      }
      // Uses handler, not call, because an unknown VM is expected to answer successful false with
      // a fault instead of data.
      JsonNode unknown = handler("vmDiskCount", obj("value", urn("vm-999")));
      assertFalse(unknown.get("successful").asBoolean());
      // Only the start of the message is checked, so any text after the VM's reference can vary.
      assertTrue(unknown.get("fault").get("message").asText()
            .startsWith("Cannot collect the devices of VM VirtualMachine:vm-999"));
   }
}
