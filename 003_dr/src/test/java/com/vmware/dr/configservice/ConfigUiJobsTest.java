/*
 * Serves src/main/webapp from an embedded Jetty on a free port, logs in once and shares that
 * session id with every test through static state. The helpers POST JSON to /api/<name> with the
 * session header and unwrap the DrResponse envelope into its data or its fault message. Tests run
 * in method-name order (d01 to d10) against one stateful config service, so each job builds on
 * what earlier jobs left behind: d09 changes the appliance version, d03 configures and then
 * clears, and d10 changes and restores the login password.
 */
package com.vmware.dr.configservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.pkcs.CertificationRequest;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Jobs D1-D10 of the appliance configuration UI server: the web application (web.xml) runs in an
 * embedded Jetty, as jetty:run runs it, and every request goes through DispatcherServlet (or the
 * proxy filter) to the config service stand-in that web.xml's listener brings up.
 */
@TestMethodOrder(MethodOrderer.MethodName.class)
public class ConfigUiJobsTest {
   private static final String USER = "admin";
   private static final String PASSWORD = "Admin!23";
   /**
    * Header that carries the session id that login returns; without it an /api call gets 401, as
    * d01 checks.
    */
   private static final String SESSION_HEADER = "dr.config.service.sessionid";
   private static final ObjectMapper JSON = new ObjectMapper();
   /**
    * The default client keeps no cookies, so the session travels only in the header.
    */
   private static final HttpClient HTTP = HttpClient.newHttpClient();

   /**
    * Set once in start and read by every test and helper.
    */
   private static Server _server;
   private static int _port;
   /**
    * The one session all helpers use; if the first login failed it is null and every call gets
    * 401.
    */
   private static String _session;

   @BeforeAll
   static void start() throws Exception {
      // Port 0 binds a free port; the real port is only known after start.
      _server = new Server(0);
      WebAppContext webapp = new WebAppContext();
      webapp.setContextPath("/");
      // The path resolves against the working directory, so the tests must run from the module
      // directory.
      webapp.setResourceBase("src/main/webapp");
      // Parent-first class loading makes the webapp use the classes on the test classpath.
      webapp.setParentLoaderPriority(true);
      _server.setHandler(webapp);
      _server.start();
      _port = ((ServerConnector) _server.getConnectors()[0]).getLocalPort();
      // Logging in here, after the port is known, gives all tests one shared session.
      _session = login(USER, PASSWORD);
   }

   @AfterAll
   static void stop() throws Exception {
      _server.stop();
   }

   // -- Helpers

   private static HttpResponse<byte[]> post(String path, String session, Object input)
         throws IOException, InterruptedException {
      HttpRequest.Builder request = HttpRequest.newBuilder(
            URI.create("http://localhost:" + _port + "/api/" + path));
      // A null session sends no header; login and the 401 checks rely on that.
      if (session != null) {
         request.header(SESSION_HEADER, session);
      }
      // A null input sends an empty body without Content-Type; any other value is serialized to
      // JSON.
      if (input == null) {
         request.POST(HttpRequest.BodyPublishers.noBody());
      } else {
         request.header("Content-Type", "application/json")
               .POST(HttpRequest.BodyPublishers.ofByteArray(JSON.writeValueAsBytes(input)));
      }
      return HTTP.send(request.build(), HttpResponse.BodyHandlers.ofByteArray());
   }

   /** One step of an upload through the SRA upload proxy. */
   private static HttpResponse<byte[]> upload(String state, String query, long size, byte[] body)
         throws IOException, InterruptedException {
      // Only the start step carries a query (the image name); every step sends the total image
      // size in its header, and only chunk sends bytes.
      HttpRequest request = HttpRequest.newBuilder(URI.create("http://localhost:" + _port
            + "/proxy/sra/upload" + query))
            .header(SESSION_HEADER, _session)
            .header("dr.config.service.proxy.state", state)
            .header("dr.config.service.proxy.content.size", String.valueOf(size))
            .header("Content-Type", "application/octet-stream")
            .POST(body == null ? HttpRequest.BodyPublishers.noBody()
                  : HttpRequest.BodyPublishers.ofByteArray(body))
            .build();
      return HTTP.send(request, HttpResponse.BodyHandlers.ofByteArray());
   }

   /** The whole DrResponse of a call in the test session. */
   private static JsonNode response(String path, Object input) throws Exception {
      HttpResponse<byte[]> response = post(path, _session, input);
      // Failed calls also arrive as HTTP 200, with successful false, so only transport or session
      // errors fail here.
      assertEquals(200, response.statusCode(), path);
      return JSON.readTree(response.body());
   }

   /** The data of a successful call. */
   private static JsonNode call(String path, Object input) throws Exception {
      JsonNode response = response(path, input);
      // The whole response goes in the message so a fault's text shows in the test report.
      assertTrue(response.get("successful").asBoolean(), path + ": " + response);
      return response.get("data");
   }

   /** The fault message of a failed call. */
   private static String fault(String path, Object input) throws Exception {
      JsonNode response = response(path, input);
      assertFalse(response.get("successful").asBoolean(), path + ": " + response);
      return response.get("fault").get("message").asText();
   }

   private static String login(String user, String password) throws Exception {
      HttpResponse<byte[]> response = post("login", null,
            obj("username", user, "password", password));
      // Any non-200 reply counts as a refused login, which d01 and d10 check as null.
      if (response.statusCode() != 200) {
         return null;
      }
      return JSON.readTree(response.body()).get("data").get("sessionId").asText();
   }

   /**
    * Takes alternating key and value arguments; valueToTree lets values be strings, numbers, lists
    * or nested ObjectNodes, so obj("pscHost", "localhost", "pscPort", 7444) gives
    * {"pscHost":"localhost","pscPort":7444}; an odd count throws.
    */
   private static ObjectNode obj(Object... pairs) {
      ObjectNode node = JSON.createObjectNode();
      for (int i = 0; i < pairs.length; i += 2) {
         node.set((String) pairs[i], JSON.valueToTree(pairs[i + 1]));
      }
      return node;
   }

   /**
    * The {"value": ...} shape that the single-argument calls take.
    */
   private static ObjectNode value(String value) {
      return obj("value", value);
   }

   /** Polls the task monitor until the task is done; its progress data. */
   private static JsonNode waitTask(JsonNode taskRef) throws Exception {
      // At most 100 polls 50 ms apart, so about five seconds plus call time before failing.
      for (int i = 0; i < 100; i++) {
         // The task reference goes back unchanged as the input of taskProgress.
         JsonNode progress = call("taskProgress", taskRef);
         if (progress.get("done").asBoolean()) {
            return progress;
         }
         Thread.sleep(50);
      }
      throw new AssertionError("Task " + taskRef + " did not finish");
   }

   private static List<String> texts(JsonNode array, String field) {
      List<String> result = new ArrayList<>();
      // A null field takes each element's own text, otherwise the named field of each element.
      array.forEach(item -> result.add(field == null ? item.asText() : item.get(field).asText()));
      return result;
   }

   /**
    * The connection spec that several configuration calls share; only the password varies so
    * validation can be made to fail.
    */
   private static ObjectNode connection(String password) {
      return obj("adminUser", "administrator@vsphere.local", "adminPassword", password,
            "connection", obj("pscHost", "localhost", "pscPort", 7444));
   }

   // -- Jobs

   @Test
   void d01LoginLogoutAndProxy() throws Exception {
      assertEquals(null, login(USER, "wrong"), "a wrong password is refused");
      String session = login(USER, PASSWORD);
      assertNotEquals(null, session);
      // The same call with and without the session header shows the header alone decides 200
      // versus 401.
      assertEquals(200, post("getTimeZone", session, null).statusCode());
      assertEquals(401, post("getTimeZone", null, null).statusCode());

      // The proxy: a generated log bundle is downloaded through the proxy filter.
      JsonNode task = call("generateLogsBundle", null);
      waitTask(task);
      JsonNode bundle = call("logsBundleInfo", task);
      // The proxy path is a plain GET with the bundle key in the query, outside /api.
      HttpRequest download = HttpRequest.newBuilder(URI.create("http://localhost:" + _port
            + "/proxy/logs/bundle?key=" + bundle.get("key").asText()))
            .header(SESSION_HEADER, session).GET().build();
      HttpResponse<String> content = HTTP.send(download, HttpResponse.BodyHandlers.ofString());
      assertEquals(200, content.statusCode());
      // The body is compared in characters with the reported byte size, which match for
      // single-byte text.
      assertEquals(bundle.get("size").asLong(), content.body().length());
      assertTrue(content.body().contains("service srm-server"));

      // Logging out ends only this test's own session; the shared session stays valid for the
      // later tests.
      post("logout", session, null);
      assertEquals(401, post("getTimeZone", session, null).statusCode());
   }

   @Test
   void d02Summary() throws Exception {
      JsonNode summary = call("summaryInfo", null);
      assertEquals("localhost", summary.get("drHostname").asText());
      assertEquals("https://localhost/dr", summary.get("drUiUrl").asText());
      // Compared with applianceInfo rather than a fixed value; d09 later changes that version.
      assertEquals(call("applianceInfo", null).get("drVersion"), summary.get("drVersion"));
      assertFalse(call("isConfigured", null).get("value").asBoolean());
      assertFalse(call("isReconfigureRequired", null).get("value").asBoolean());
      assertTrue(fault("setHbrNic", obj("filterIp", "10.9.9.9", "managementIp", "127.0.0.1"))
            .contains("Not an address"));
      call("setHbrNic", obj("filterIp", "127.0.0.1", "managementIp", "127.0.0.1"));
      assertEquals("127.0.0.1", call("getHbrNic", null).get("filterIp").asText());
      // Needs the test run to pass project.version as a system property, otherwise the comparison
      // fails.
      assertEquals(System.getProperty("project.version"),
            call("clientAbout", null).get("version").asText(), "the build's version");
   }

   @Test
   void d03Configuration() throws Exception {
      assertTrue(fault("validateConnection", connection("wrong")).contains("Incorrect"));
      call("validateConnection", connection("Admin!23"));
      assertEquals(List.of("vc-1"), texts(call("listVcServices",
            obj("pscHost", "localhost", "pscPort", 7444)), "serviceId"));
      ObjectNode key = connection("Admin!23");
      key.put("extensionKey", "com.vmware.vcDr");
      assertEquals("localhost", call("getRegisteredExtensionKeys", key).get("value").asText());
      assertTrue(texts(call("networkAddresses", null), "value").contains("127.0.0.1"));
      // The deployment comes back as a bare number, the index SRM has.
      assertEquals(0, call("getDeployment", null).asInt(), "SRM, written as its index");

      ObjectNode spec = connection("Admin!23");
      spec.put("siteName", "Site A");
      spec.put("extensionKey", "com.vmware.vcDr");
      // configureAppliance wraps its task reference in a task field, unlike generateLogsBundle.
      JsonNode configure = call("configureAppliance", spec);
      waitTask(configure.get("task"));
      assertFalse(call("configureInProgress", null).get("value").asBoolean());
      assertTrue(call("isConfigured", null).get("value").asBoolean());
      JsonNode current = call("currentConfiguration", null);
      assertEquals("Site A", current.get("siteName").asText());
      assertEquals(7444, current.get("connection").get("pscPort").asInt());
      assertEquals("localhost", call("currentConnection", null).get("pscHost").asText());
      // The lookup service of the stand-in's data answers at its address (web.xml's listener).
      assertTrue(call("isHostReachable", obj("pscHost", "localhost", "pscPort", 7444))
            .get("value").asBoolean());
      assertTrue(call("validateClearConfiguration", connection("Admin!23"))
            .get("validConnectionData").asBoolean());

      // Clearing puts the appliance back in the unconfigured state it started in, and
      // currentConfiguration then faults.
      JsonNode clear = call("clearConfiguration", connection("Admin!23"));
      waitTask(clear.get("task"));
      assertFalse(call("isConfigured", null).get("value").asBoolean());
      assertTrue(fault("currentConfiguration", null).contains("not configured"));
   }

   @Test
   void d04Certificates() throws Exception {
      String pem;
      // Read from the test resources root; if the file is missing the stream is null and the read
      // throws.
      try (InputStream in = getClass().getResourceAsStream("/test-ca.pem")) {
         pem = new String(in.readAllBytes(), StandardCharsets.US_ASCII);
      }
      call("addCaCertificate", value(pem));
      JsonNode roots = call("getSrmCertificates", null).get("rootCerts");
      // Exactly one root after the add, so this assumes the store holds no roots before it.
      assertEquals(1, roots.size());
      assertTrue(roots.get(0).get("subjectDN").asText().contains("Test Root CA"));
      call("deleteCaCertificate", value(pem));
      assertEquals(0, call("getSrmCertificates", null).get("rootCerts").size());
      assertTrue(fault("addCaCertificate", value("not a certificate")).contains("Not a certificate"));

      ObjectNode subject = obj("fqdn", "dr.example.test", "organization", "Example",
            "country", "US");
      String csr = call("generateCsr", subject).get("value").asText();
      assertTrue(csr.startsWith("-----BEGIN CERTIFICATE REQUEST-----"), csr);
      // Strips the PEM armor, MIME-decodes the rest (line breaks allowed), parses it as PKCS#10
      // and compares subjects as X500Principal, so DN spacing and formatting don't matter.
      assertEquals(new X500Principal("CN=dr.example.test, O=Example, C=US"),
            new X500Principal(CertificationRequest.getInstance(Base64.getMimeDecoder().decode(
                  csr.replaceAll("-----[A-Z ]+-----", ""))).getCertificationRequestInfo()
                  .getSubject().getEncoded()), "the PKCS#10 request's subject");
      call("installSelfSignedCertificate", subject);
      JsonNode info = call("certificateInfo", null);
      assertEquals("dr.example.test", info.get("dnsName").asText());
      assertTrue(info.get("issuedTo").asText().contains("CN=dr.example.test"));

      // The test's own Jetty port answers, so a host and port with a listener counts as reachable.
      assertTrue(call("isHostReachable", obj("pscHost", "localhost", "pscPort", _port))
            .get("value").asBoolean());
   }

   @Test
   void d05Services() throws Exception {
      List<String> ids = texts(call("services", null), "serviceId");
      // The exact list and order of the three services.
      assertEquals(List.of("dr-configurator", "srm-server", "dr-client"), ids);
      call("stopService", value("srm-server"));
      assertFalse(call("serviceStatus", value("srm-server")).get("value").asBoolean());
      call("startService", value("srm-server"));
      // A restart after a start leaves the service running.
      call("restartService", value("srm-server"));
      assertTrue(call("serviceStatus", value("srm-server")).get("value").asBoolean());
      assertTrue(fault("startService", value("nope")).contains("No such service"));
   }

   @Test
   void d06StorageReplicationAdapters() throws Exception {
      JsonNode task = call("installedSras", null);
      waitTask(task);
      // installedSras returns a task, and its result list comes from installedSrasTask given that
      // task.
      JsonNode sras = call("installedSrasTask", task);
      assertEquals(List.of("sha256-4b1e0c"), texts(sras, "uuid"));
      assertEquals("Example SRA", sras.get(0).get("name").asText());
      assertTrue(call("reloadSra", value("sha256-4b1e0c")).get("value").asBoolean());
      call("resetSraConfig", value("sha256-4b1e0c"));
      assertTrue(fault("copySraConfig", obj("source", "sha256-4b1e0c", "target", "nope"))
            .contains("No such SRA image"));
      // Deleting the one preinstalled image lets the later list hold only the uploaded image.
      assertTrue(call("deleteSra", value("sha256-4b1e0c")).get("value").asBoolean());

      // An SRA image is uploaded through the proxy filter in steps: start, chunk, stop.
      byte[] image = "example SRA image".getBytes(StandardCharsets.UTF_8);
      // start opens the upload with the name and total size and no bytes; the whole image then
      // goes as one chunk.
      assertEquals(200, upload("start", "?name=uploaded-sra", image.length, null).statusCode());
      assertEquals(200, upload("chunk", "", image.length, image).statusCode());
      HttpResponse<byte[]> stop = upload("stop", "", image.length, null);
      // The stop step's reply is a DrResponse whose data.value is the new image id.
      JsonNode uploaded = JSON.readTree(stop.body());
      assertTrue(uploaded.get("successful").asBoolean(), uploaded.toString());
      String imageId = uploaded.get("data").get("value").asText();

      JsonNode after = call("installedSras", null);
      waitTask(after);
      JsonNode installed = call("installedSrasTask", after);
      assertEquals(List.of(imageId), texts(installed, "uuid"));
      assertEquals("uploaded-sra", installed.get(0).get("name").asText());
      // The value keeps the DR-REPLACE-LOCALHOST host exactly as the service returns it.
      assertEquals("http://DR-REPLACE-LOCALHOST:18444",
            call("appBaseUrl", null).get("value").asText());

      // A name with an encoded space reaches the config service as sent.
      assertEquals(200, upload("start", "?name=uploaded%20sra", image.length, null).statusCode());
      assertEquals(200, upload("chunk", "", image.length, image).statusCode());
      assertEquals(200, upload("stop", "", image.length, null).statusCode());
      JsonNode renamed = call("installedSras", null);
      waitTask(renamed);
      // Reads the first image listed after the second upload.
      assertEquals("uploaded sra", call("installedSrasTask", renamed).get(0).get("name").asText());
   }

   @Test
   void d07Syslog() throws Exception {
      assertEquals(List.of("localhost"), texts(call("syslogServers", null), "host"));
      String bad = fault("updateSyslogServers", obj("infos",
            List.of(obj("host", "logs.example.test", "port", 0, "protocol", "TCP"))));
      // A port of 0 is refused, and the message names the port.
      assertTrue(bad.contains("Invalid port 0"), bad);
      // The list sent replaces the servers, leaving just this one.
      call("updateSyslogServers", obj("infos", List.of(
            obj("host", "logs.example.test", "port", 1514, "protocol", "TCP"))));
      JsonNode servers = call("syslogServers", null);
      assertEquals("logs.example.test", servers.get(0).get("host").asText());
      assertEquals("TCP", servers.get(0).get("protocol").asText());
      assertEquals(0, call("syslogServerReachability",
            obj("host", "localhost", "port", 514, "protocol", "UDP"))
            .get("reachablility").asInt(), "UDP is not checked");
      call("sendSyslogTestMessage", value("hello"));
   }

   @Test
   void d08Time() throws Exception {
      assertTrue(texts(call("getAllTimeZones", null), "value").contains("Europe/Paris"));
      call("setTimeZone", value("Europe/Paris"));
      assertEquals("Europe/Paris", call("getTimeZone", null).get("value").asText());
      assertTrue(fault("setTimeZone", value("Mars/Base")).contains("Unknown time zone"));
      // The date is epoch milliseconds; it must lie within a minute of this machine's clock.
      long now = call("getCurrentDateTime", null).get("date").asLong();
      assertTrue(Math.abs(now - System.currentTimeMillis()) < 60_000);
      call("setTimeSync", obj("timeSyncMode", "NTP", "ntpServers", List.of("localhost")));
      JsonNode sync = call("getTimeSyncMode", null);
      assertEquals("NTP", sync.get("timeSyncMode").asText());
      assertEquals("localhost", sync.get("ntpServers").get(0).asText());
      // The reply lists the servers that did not answer; ntp.invalid is in the reserved .invalid
      // domain and cannot resolve.
      assertEquals(List.of("ntp.invalid"), texts(call("validateNtpServers",
            obj("timeSyncMode", "NTP", "ntpServers", List.of("ntp.invalid"))), "value"),
            "a server that does not answer is reported");
   }

   @Test
   void d09Updates() throws Exception {
      JsonNode task = call("availableUpdates", null);
      waitTask(task);
      JsonNode updates = call("availableUpdatesTask", task);
      assertEquals("8.5.0.1", updates.get(0).get("version").asText());
      assertEquals("http://localhost/updates",
            call("currentUpdateRepository", null).get("url").asText());
      // A non-http URL is refused with a message that mentions http.
      assertTrue(fault("changeUpdateRepository", obj("url", "ftp://x")).contains("http"));
      call("changeUpdateRepository", obj("url", "https://updates.example.test/repo"));
      assertEquals("https://updates.example.test/repo",
            call("currentUpdateRepository", null).get("url").asText());

      // The update item goes back exactly as availableUpdatesTask returned it.
      JsonNode install = call("installUpdate", updates.get(0));
      waitTask(install.get("task"));
      assertFalse(call("updateInProgress", null).get("value").asBoolean());
      // Installing changes the version applianceInfo reports.
      assertEquals("8.5.0.1", call("applianceInfo", null).get("drVersion").asText());
   }

   @Test
   void d10LogsPasswordsNetworkAndAppliance() throws Exception {
      JsonNode task = call("generateLogsBundle", null);
      waitTask(task);
      String key = call("logsBundleInfo", task).get("key").asText();
      call("deleteLogsBundle", obj("key", key));
      // A second delete of the same key faults, so the first really removed the bundle.
      assertTrue(fault("deleteLogsBundle", obj("key", key)).contains("No such log bundle"));

      JsonNode disks = call("getDisksInfo", null);
      // 40 percent used, within 0.01.
      assertEquals(40.0, disks.get(0).get("percentsUsed").asDouble(), 0.01);

      assertTrue(fault("changeAppliancePassword", obj("username", USER,
            "currentPassword", "wrong", "newPassword", "Other!234")).contains("Incorrect"));
      call("changeAppliancePassword", obj("username", USER, "currentPassword", PASSWORD,
            "newPassword", "Other!234"));
      // The old password is now refused and the new one accepted, while the shared session keeps
      // working.
      assertEquals(null, login(USER, PASSWORD));
      assertNotEquals(null, login(USER, "Other!234"));
      // Sets the password back so the constant stays valid.
      call("changeAppliancePassword", obj("username", USER, "currentPassword", "Other!234",
            "newPassword", PASSWORD));
      assertTrue(fault("changeDatabasePassword", obj("currentPassword", "wrong",
            "newPassword", "Db!987654")).contains("Incorrect"));
      call("changeDatabasePassword", obj("currentPassword", "Db!23456",
            "newPassword", "Db!987654"));

      // The configuration is read, edited in place and sent back whole.
      ObjectNode network = (ObjectNode) call("networking", null);
      ((ObjectNode) network.get("dns")).put("hostname", "dr-appliance.example.test");
      call("editNetworking", network);
      assertEquals("dr-appliance.example.test",
            call("networking", null).get("dns").get("hostname").asText());
      // The summary's hostname follows the networking DNS hostname.
      assertEquals("dr-appliance.example.test",
            call("summaryInfo", null).get("drHostname").asText());
      ((ObjectNode) network.get("dns")).put("hostname", "localhost");
      call("editNetworking", network);

      call("stopAppliance", null);
      // Stopping the appliance also stops srm-server, and the restart brings it back.
      assertFalse(call("serviceStatus", value("srm-server")).get("value").asBoolean());
      call("restartAppliance", null);
      assertTrue(call("serviceStatus", value("srm-server")).get("value").asBoolean());
   }
}
