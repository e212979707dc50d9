package com.vmware.dr.restapi.bootloader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.vmware.dr.restapi.topology.impl.init.Config;
import com.vmware.standin.drconfig.DrConfigServiceStandIn;
import com.vmware.vim.vmomi.client.impl.StandInRegistry;

import java.io.InputStream;
import java.math.BigInteger;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HexFormat;
import java.util.List;
import java.util.UUID;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.pkcs.CertificationRequest;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Jobs A27-A35: the configure API, both versions, of the deployment type in its settings, against
 * the appliance config service stand-in. Expected values come from the request, the stand-in's
 * data file (stubs' standin/standins.json (drconfig-service)) or what the stand-in recorded.
 */
class ConfigureJobsTest extends RestApiClient {
   /**
    * A client of its own, used by request so bodies are sent and read as raw bytes, which binary
    * archives and bundles need.
    */
   private static final HttpClient HTTP = HttpClient.newHttpClient();
   /**
    * Given to the service as the lookup (PSC) endpoint; the probe test expects the certificate
    * served there to be the one from standin-localhost.p12.
    */
   private static final String LOOKUP = "localhost:7444";
   /**
    * Sent as admin_user in the configuration-manager credentials; it has the same value as
    * RestApiClient.SSO_USER.
    */
   private static final String SSO_ADMIN = "administrator@vsphere.local";

   /**
    * Keeps the deployed APIs whose name starts with "configure/" and requires exactly two, so
    * every looping test covers both versions; for example ["srm/v2", "configure/v1",
    * "configure/v2"] gives the last two, while a deployment with one configure version fails here
    * before any request.
    */
   private static List<String> apis() {
      List<String> apis = new ArrayList<>();
      deployedApis().stream().filter(api -> api.startsWith("configure/")).forEach(apis::add);
      assertEquals(2, apis.size(), "configure APIs: " + apis);
      return apis;
   }

   /**
    * The SRM-only and non-SRM branches of the tests hinge on this comparison with the running
    * application's configured service type.
    */
   private static boolean isType(Config.ServiceType type) {
      return Config.get().getServiceType() == type;
   }

   /**
    * Looks up what the registry holds under the configured config-service URL; the cast fails with
    * ClassCastException if it is another type. Only the recorded appliance actions are read from
    * it.
    */
   private static DrConfigServiceStandIn standIn() {
      return (DrConfigServiceStandIn) StandInRegistry.lookup(Config.get().getConfigServiceUrl());
   }

   /**
    * Set once by readStandInData before any test runs, then only read.
    */
   private static JsonNode _seed;
   private static X509Certificate _standInsCertificate;

   @BeforeAll
   static void readStandInData() throws Exception {
      try (InputStream in = ConfigureJobsTest.class.getClassLoader()
            .getResourceAsStream("standin/standins.json")) {
         // JsonNode.get returns null when the member is missing, so every later seed lookup would
         // throw NullPointerException.
         _seed = JSON.readTree(in).get("drconfig-service");
      }
      // The keystore is opened with its password, and the certificate of the first alias it
      // enumerates is taken; nextElement throws NoSuchElementException on an empty store.
      KeyStore store = KeyStore.getInstance("PKCS12");
      try (InputStream in = ConfigureJobsTest.class.getClassLoader()
            .getResourceAsStream("standin/standin-localhost.p12")) {
         store.load(in, "standin".toCharArray());
      }
      _standInsCertificate = (X509Certificate) store.getCertificate(store.aliases().nextElement());
   }

   /** The stand-in's data file (stubs' standin/standins.json (drconfig-service)). */
   private static JsonNode seed() {
      return _seed;
   }

   /** The certificate of the stand-ins' HTTPS servers (stubs' standin/standin-localhost.p12). */
   private static X509Certificate standInsCertificate() {
      return _standInsCertificate;
   }

   /**
    * The MIME encoder breaks the Base64 at 76 characters with CRLF, which PEM parsers accept.
    */
   private static String pem(X509Certificate cert) throws Exception {
      return "-----BEGIN CERTIFICATE-----\n" + Base64.getMimeEncoder().encodeToString(
            cert.getEncoded()) + "\n-----END CERTIFICATE-----\n";
   }

   /**
    * Unlike RestApiClient.send, the session header is set whatever the caller passes, so callers
    * must give one. Content-Type is added only when given, a null body sends none, and the answer
    * is kept as bytes for exact comparison.
    */
   private HttpResponse<byte[]> request(String method, String path, String session,
         String contentType, byte[] body) throws Exception {
      HttpRequest.Builder request = HttpRequest.newBuilder(
            URI.create("http://localhost:" + _port + path)).header(SESSION_HEADER, session)
            .method(method, body == null ? HttpRequest.BodyPublishers.noBody()
                  : HttpRequest.BodyPublishers.ofByteArray(body));
      if (contentType != null) {
         request.header("Content-Type", contentType);
      }
      return HTTP.send(request.build(), HttpResponse.BodyHandlers.ofByteArray());
   }

   /** A call with a JSON body (or none); the answer must have the status. */
   private JsonNode call(String method, String path, String session, Object body, int status)
         throws Exception {
      // Any Jackson-serializable object works as the body (ObjectNode, ArrayNode); with no body
      // neither a body nor a content type is sent.
      HttpResponse<byte[]> response = request(method, path, session,
            body == null ? null : "application/json",
            body == null ? null : JSON.writeValueAsBytes(body));
      // Decoded with the platform default charset. An empty answer such as a 204 gives null rather
      // than a parse error, so callers must not chain on it.
      String text = new String(response.body());
      assertEquals(status, response.statusCode(), method + " " + path + ": " + text);
      return text.isEmpty() ? null : JSON.readTree(text);
   }

   /** The task read back until it is no longer running; it must have succeeded. */
   private JsonNode finished(String api, String session, JsonNode task) throws Exception {
      // At most 50 reads 100 ms apart, about 5 seconds; a task that is already finished skips the
      // loop. The SUCCESS check afterwards fails both a failed task and one still running after
      // the last poll.
      for (int i = 0; i < 50 && "RUNNING".equals(task.get("status").asText()); i++) {
         Thread.sleep(100);
         task = get("/" + api + "/tasks/" + task.get("id").asText(), session);
      }
      assertEquals("SUCCESS", task.get("status").asText(), task.toString());
      return task;
   }

   /**
    * Keeps list order, so the lists compare as ordered sequences; an item without the field makes
    * get return null and asText throw NullPointerException.
    */
   private static List<String> texts(JsonNode list, String field) {
      List<String> texts = new ArrayList<>();
      list.forEach(item -> texts.add(item.get(field).asText()));
      return texts;
   }

   /** A27: appliance info and disks as the data file has them; restart and shutdown recorded. */
   @Test
   void applianceInfoDisksRestartAndShutdown() throws Exception {
      JsonNode seed = seed();
      for (String api : apis()) {
         String session = login(api);
         JsonNode info = get("/" + api + "/appliance", session);
         // at() takes JSON Pointer paths into the seed's camelCase fields, while the API answers
         // in snake_case.
         assertEquals(seed.at("/appliance/srmProduct").asText(), info.get("product_name").asText());
         assertEquals(seed.at("/appliance/srmBuild").asText(),
               info.get("product_build_number").asText());
         assertEquals(seed.at("/appliance/vaBuildNumber").asText(),
               info.get("appliance_build_number").asText());

         JsonNode disks = get("/" + api + "/appliance/disks", session).get("list");
         // The disks must come back in the data file's order, and the first one is the one whose
         // usage is checked.
         assertEquals(texts(seed.get("disks"), "name"), texts(disks, "name"));
         JsonNode root = seed.get("disks").get(0);
         assertEquals(root.get("usedSize").asLong(), disks.get(0).get("used_space").asLong());
         // The percentage is recomputed from the seed, for example 25 used of 200 total gives
         // 12.5, and the answer may differ by up to 0.05 for rounding.
         assertEquals(100.0 * root.get("usedSize").asLong() / root.get("totalSize").asLong(),
               disks.get(0).get("used_space_percent").asDouble(), 0.05);

         // Only the last recorded action is checked, because the record keeps growing across both
         // versions and across tests.
         call("POST", "/" + api + "/appliance/actions/stop", session, null, 204);
         List<String> actions = standIn().getApplianceActions();
         assertEquals("stop", actions.get(actions.size() - 1));
         call("POST", "/" + api + "/appliance/actions/restart", session, null, 204);
         actions = standIn().getApplianceActions();
         assertEquals("restart", actions.get(actions.size() - 1));
      }
   }

   /**
    * A28: the appliance certificate is replaced (by a given one and by a self-signed one of the
    * host asked for) and reads back, a CSR is made, trusted authorities are added and removed, the
    * SSL probe shows the lookup service's certificate; an empty certificate is refused.
    */
   @Test
   void certificates() throws Exception {
      X509Certificate standIns = standInsCertificate();
      for (String api : apis()) {
         String session = login(api);
         String path = "/" + api + "/appliance/certificates";
         // Parsed as a BigInteger so it compares with X509Certificate.getSerialNumber.
         BigInteger current = new BigInteger(get(path + "/server", session)
               .get("serial_number").asText());
         String replacement = standIns.getSerialNumber().equals(current)
               ? seed().at("/certificate/certificate").asText() : pem(standIns);
         ObjectNode spec = JSON.createObjectNode();
         spec.putObject("csr_format").put("certificate", replacement);
         call("POST", path + "/server", session, spec, 204);
         assertFalse(current.equals(new BigInteger(get(path + "/server", session)
               .get("serial_number").asText())), api);

         // The same spec is reused: putObject replaces csr_format, now with an empty certificate,
         // which must be answered with 400.
         spec.putObject("csr_format").put("certificate", "");
         call("POST", path + "/server", session, spec, 400);

         // Derived from the version, so "configure/v1" gives a name beginning "dr-configure-v1";
         // the subject must then carry it as its CN.
         String host = "dr-" + api.replace('/', '-') + ".example.test";
         ObjectNode selfSigned = JSON.createObjectNode();
         selfSigned.putObject("selfsigned_format").put("common_name", host).put("fqdn", host);
         call("POST", path + "/server", session, selfSigned, 204);
         JsonNode generated = get(path + "/server", session);
         // Equal issuer and subject DNs show the certificate is self-signed.
         assertEquals(generated.get("issuer_dn"), generated.get("subject_dn"));
         assertTrue(generated.get("subject_dn").asText().contains("CN=" + host), api);

         ObjectNode csrInput = JSON.createObjectNode().put("common_name", "dr.example.test")
               .put("fqdn", "dr.example.test").put("organization", "Example")
               .put("organization_unit", "DR").put("locality", "Paris").put("state", "IDF")
               .put("country", "FR");
         String csr = call("POST", path + "/actions/generate-csr", session, csrInput, 200)
               .get("value").asText();
         assertTrue(csr.startsWith("-----BEGIN CERTIFICATE REQUEST-----"), csr);
         // The PEM armour is stripped by regex, the MIME decoder skips the line breaks, and Bouncy
         // Castle parses the PKCS#10 request; comparing X500Principals matches the DNs by value
         // rather than by string form.
         assertEquals(new X500Principal(
               "CN=dr.example.test, OU=DR, O=Example, L=Paris, ST=IDF, C=FR"), new X500Principal(
               CertificationRequest.getInstance(Base64.getMimeDecoder().decode(csr.replaceAll(
                     "-----[A-Z ]+-----", ""))).getCertificationRequestInfo().getSubject()
                     .getEncoded()), "the PKCS#10 request's subject");

         ArrayNode ca = JSON.createArrayNode();
         ca.addObject().put("value", pem(standIns));
         call("POST", path + "/ca", session, ca, 204);
         assertEquals(List.of(standIns.getSerialNumber().toString()),
               texts(get(path + "/ca", session).get("list"), "serial_number"));
         call("POST", path + "/ca/actions/remove", session, ca, 204);
         assertEquals(0, get(path + "/ca", session).get("list").size());

         // The probe must report the serial of the certificate from standin-localhost.p12, the one
         // the lookup endpoint serves.
         JsonNode probed = call("POST", path + "/server/actions/probe-ssl-connection", session,
               JSON.createObjectNode().put("uri", LOOKUP), 200);
         assertEquals(standIns.getSerialNumber().toString(),
               probed.get("serial_number").asText());
      }
   }

   /** A29: DNS and interface settings are updated and read back; a bad address is refused. */
   @Test
   void networking() throws Exception {
      for (String api : apis()) {
         String session = login(api);
         String path = "/" + api + "/appliance/settings/network";
         // Read, modify, write: the answer is sent back with _meta dropped and its servers
         // replaced.
         ObjectNode dns = (ObjectNode) get(path + "/dns", session);
         dns.remove("_meta");
         // The second server's last octet is 11 for v1 and 12 otherwise, so the second pass cannot
         // pass on what the first one wrote.
         List<String> servers = List.of("127.0.0.1", "127.0.0." + (api.endsWith("v1") ? 11 : 12));
         dns.set("servers", JSON.valueToTree(servers));
         call("PUT", path + "/dns", session, dns, 204);
         assertEquals(servers,
               JSON.convertValue(get(path + "/dns", session).get("servers"), List.class));

         // Differs per version for the same reason.
         int prefix = api.endsWith("v1") ? 16 : 24;
         ObjectNode nic = JSON.createObjectNode();
         nic.putObject("ipv4").put("address", "127.0.0.1").put("prefix", prefix)
               .put("default_gateway", "127.0.0.1").put("assignment_mode", "STATIC");
         call("POST", path + "/interfaces/eth0", session, nic, 204);
         assertEquals(prefix,
               get(path + "/interfaces/eth0", session).at("/ipv4/prefix").asInt());

         ((ObjectNode) nic.get("ipv4")).put("address", "300.1.1.1");
         // An octet above 255 must be answered with 400; nic is reused with only the address
         // changed.
         call("POST", path + "/interfaces/eth0", session, nic, 400);
      }
   }

   /**
    * A30: a new syslog server reads back (an entry without a host is refused by the service), the
    * time zone and synchronization read back (an NTP server that does not answer is refused).
    */
   @Test
   void syslogAndTime() throws Exception {
      for (String api : apis()) {
         String session = login(api);
         String syslog = "/" + api + "/appliance/settings/syslog-servers";
         // The current list is extended and sent back whole, since PUT replaces the list; the
         // hosts must read back in the same order.
         ArrayNode servers = (ArrayNode) get(syslog, session).get("list");
         String host = "syslog-" + api.replace('/', '-') + ".example.test";
         servers.addObject().put("host", host).put("port", 1514).put("protocol", "TCP");
         call("PUT", syslog, session, servers, 204);
         assertEquals(texts(servers, "host"), texts(get(syslog, session).get("list"), "host"));

         ArrayNode noHost = JSON.createArrayNode();
         noHost.addObject().put("host", "").put("port", 514).put("protocol", "UDP");
         // The test expects this refusal as a 500 whose message carries the service's text.
         assertTrue(call("PUT", syslog, session, noHost, 500).get("message").asText()
               .contains("needs a host"));

         String time = "/" + api + "/appliance/settings/time";
         // Differs per version, so each pass reads back its own write.
         String zone = api.endsWith("v1") ? "Europe/Berlin" : "America/New_York";
         ObjectNode spec = JSON.createObjectNode().put("zone", zone);
         spec.putObject("synchronization").put("mode", "HOST");
         call("PUT", time, session, spec, 204);
         assertEquals(zone, get(time, session).get("zone").asText());

         ((ObjectNode) spec.get("synchronization")).put("mode", "NTP")
               .set("ntp_servers", JSON.createArrayNode().add("ntp.invalid"));
         // Switching to NTP with a server under the reserved .invalid domain, which does not
         // resolve, must be answered with 400.
         call("PUT", time, session, spec, 400);
      }
   }

   /**
    * A31: the connection validates, the extension key's registrations and the lookup service's
    * VCs are listed, a configuration task registers the site and it reads back, then a removal
    * task clears it; the replication server settings read back (HMS and HBR deployments).
    */
   @Test
   void configuration() throws Exception {
      // The seed's lookupService section gives the thumbprint, the registrations and the VCs the
      // assertions expect.
      JsonNode ls = seed().get("lookupService");
      for (String api : apis()) {
         String session = login(api);
         String path = "/" + api + "/appliance/configuration-manager";
         ObjectNode credentials = JSON.createObjectNode().put("admin_user", SSO_ADMIN)
               .put("admin_password", PASSWORD);
         // Random, so the configuration read back can only match what this pass wrote.
         UUID vc = UUID.randomUUID();
         ObjectNode connection = JSON.createObjectNode().put("psc_uri", LOOKUP)
               .put("psc_thumbprint", ls.get("thumbprint").asText())
               .put("vc_instance_id", vc.toString()).put("vc_thumbprint", "AB:CD");
         ObjectNode vcSpec = JSON.createObjectNode();
         vcSpec.set("credentials", credentials);
         vcSpec.set("connection_spec", connection);
         // validate-connection takes credentials and connection_spec, and
         // check-extension-key-registration nests this whole vcSpec as its own connection_spec.
         call("POST", path + "/actions/validate-connection", session, vcSpec, 204);

         ObjectNode check = JSON.createObjectNode().put("extension_key", "com.vmware.vcDr");
         check.set("connection_spec", vcSpec);
         // the host of the key's registered server
         assertEquals(URI.create(ls.at("/registrations/0/serverUrl").asText()).getHost(),
               call("POST", path + "/actions/check-extension-key-registration", session, check,
                     200).get("value").asText());
         ObjectNode lookup = JSON.createObjectNode().put("psc_uri", LOOKUP)
               .put("psc_thumbprint", ls.get("thumbprint").asText());
         // The VC service ids must match the seed's in order.
         assertEquals(texts(ls.get("vcs"), "serviceId"), texts(call("POST",
               path + "/actions/list-vc-services", session, lookup, 200).get("list"),
               "service_id"));

         String site = "site-" + api.replace('/', '-');
         ObjectNode spec = JSON.createObjectNode().put("site_name", site)
               .put("extension_key", "com.vmware.vcDr").put("admin_email", "admin@example.test")
               .put("host_name", "localhost");
         spec.set("credentials", credentials);
         spec.set("connection", connection);
         // The PUT answers 202 with a task; finished waits for its success before the
         // configuration is read.
         finished(api, session, call("PUT", path + "/configuration", session, spec, 202));
         JsonNode configured = get(path + "/configuration", session);
         assertEquals(site, configured.get("site_name").asText());
         assertEquals(vc.toString(), configured.at("/connection/vc_instance_id").asText());
         assertFalse(get(path + "/reconfigure-required", session).get("value").asBoolean());

         // The removal takes only the credentials; once its task succeeds, the configuration
         // answers 404.
         finished(api, session, call("POST", path + "/configuration/actions/remove", session,
               credentials, 202));
         call("GET", path + "/configuration", session, null, 404);

         String hbr = path + "/replication-server-settings";
         // Replication server settings exist only outside SRM deployments; on SRM the path answers
         // 404. put returns the same node, so the last PUT sends a three-part filter_ip, which
         // must be answered with 400.
         if (!isType(Config.ServiceType.SRM)) {
            ObjectNode settings = JSON.createObjectNode().put("filter_ip", "127.0.0.1")
                  .put("management_ip", "127.0.0.1");
            call("PUT", hbr, session, settings, 204);
            assertEquals("127.0.0.1", get(hbr, session).get("management_ip").asText());
            call("PUT", hbr, session, settings.put("filter_ip", "1.2.3"), 400);
         } else {
            call("GET", hbr, session, null, 404);
         }
      }
   }

   /** A32: the repository changes; the updates found are installed and the version reads back. */
   @Test
   void updates() throws Exception {
      for (String api : apis()) {
         String session = login(api);
         String path = "/" + api + "/appliance/update-manager";
         ObjectNode repository = JSON.createObjectNode()
               .put("url", "http://localhost/updates/" + api.replace('/', '-'))
               .put("mounted_iso", false);
         // This PUT answers 200, not 204.
         call("PUT", path + "/repository", session, repository, 200);
         assertEquals(repository.get("url"), get(path + "/repository", session).get("url"));

         // retrieve-updates answers 200 with a task whose result is the list of updates found.
         JsonNode found = finished(api, session,
               call("POST", path + "/actions/retrieve-updates", session, null, 200))
               .get("result");
         // Updates are installed in list order, and after each the appliance version must equal
         // it; an empty list skips the loop.
         for (JsonNode update : found) {
            String version = update.get("version").asText();
            finished(api, session, call("POST", path + "/updates/" + version
                  + "/actions/install", session, null, 202));
            assertEquals(version, get("/" + api + "/appliance", session)
                  .get("appliance_version").asText());
         }
         // After the installs a new search must find nothing, which also holds when nothing was
         // found at first.
         assertEquals(0, finished(api, session, call("POST", path + "/actions/retrieve-updates",
               session, null, 200)).get("result").size(), api);
      }
   }

   /** A33: services list as the service has them, and stop, start and restart show. */
   @Test
   void services() throws Exception {
      for (String api : apis()) {
         String session = login(api);
         String path = "/" + api + "/services";
         List<String> ids = texts(get(path, session).get("list"), "id");
         // srm-server must be listed; stop, start and restart must show in is_running, and an
         // unknown id answers 404.
         assertTrue(ids.contains("srm-server"), ids.toString());
         call("POST", path + "/srm-server/actions/stop", session, null, 204);
         assertFalse(get(path + "/srm-server", session).get("is_running").asBoolean());
         call("POST", path + "/srm-server/actions/start", session, null, 204);
         assertTrue(get(path + "/srm-server", session).get("is_running").asBoolean());
         call("POST", path + "/srm-server/actions/restart", session, null, 204);
         assertTrue(get(path + "/srm-server", session).get("is_running").asBoolean());
         call("GET", path + "/nope", session, null, 404);
      }
   }

   /**
    * A34 (version 2, SRM deployment): an uploaded adapter is listed with a container, its uploaded
    * configuration downloads, copies and resets (an unknown adapter refused), a reload starts a
    * fresh container, and it deletes (a second delete is not found).
    */
   @Test
   void storageReplicationAdapters() throws Exception {
      // Outside SRM deployments the test returns without checking anything.
      if (!isType(Config.ServiceType.SRM)) {
         return;
      }
      String api = "configure/v2";
      String session = login(api);
      String path = "/" + api + "/storage-replication-adapters";
      // Random content gives the archive a digest of its own, so it can be picked out among the
      // listed adapters.
      byte[] archive = ("SRA archive " + UUID.randomUUID()).getBytes();
      // Sent as raw tar bytes through request; DrProxyFiltersConfiguration passes this POST to the
      // config service's upload path.
      assertEquals(200, request("POST", path, session, "application/x-tar", archive)
            .statusCode());
      // The expected id is "sha256-" plus the first 12 of the 64 hex digits of the archive's
      // SHA-256.
      String imageId = "sha256-" + HexFormat.of().formatHex(
            MessageDigest.getInstance("SHA-256").digest(archive)).substring(0, 12);
      JsonNode listed = listSras(api, session);
      JsonNode uploaded = null;
      // The loop has no break, so the last match wins.
      for (JsonNode sra : listed) {
         if (imageId.equals(sra.get("image_id").asText())) {
            uploaded = sra;
         }
      }
      assertTrue(uploaded != null, listed.toString());
      String tag = uploaded.at("/repo_tags/0").asText();
      String other = listed.get(0).at("/repo_tags/0").asText();

      // The upload and download go through their proxy filters, which pass the tag from the path
      // as the tag query parameter.
      byte[] config = "customized".getBytes();
      assertEquals(200, request("POST", path + "/" + tag + "/actions/upload-config", session,
            "application/x-tar", config).statusCode());
      assertEquals("customized", download(path + "/" + tag, session));
      call("POST", path + "/" + tag + "/actions/copy-configuration", session,
            JSON.createObjectNode().put("value", other), 204);
      assertEquals("customized", download(path + "/" + other, session));
      call("POST", path + "/" + other + "/actions/reset-configuration", session, null, 204);
      // After a reset the other adapter's configuration is no longer the uploaded content.
      assertFalse(download(path + "/" + other, session).equals("customized"));
      // an unknown adapter is not found; as the copy's target, it is a bad request
      call("POST", path + "/nope/actions/reset-configuration", session, null, 404);
      // The same unknown name as a copy target must be answered with 400.
      call("POST", path + "/" + tag + "/actions/copy-configuration", session,
            JSON.createObjectNode().put("value", "nope"), 400);

      // Taken before the reload; afterwards the adapter with this image id must report another
      // first container id.
      String container = uploaded.at("/containers/0/container_id").asText();
      call("POST", path + "/" + tag + "/actions/reload", session, null, 204);
      for (JsonNode sra : listSras(api, session)) {
         if (imageId.equals(sra.get("image_id").asText())) {
            assertFalse(container.equals(sra.at("/containers/0/container_id").asText()));
         }
      }
      // A second delete answers 404, and the image id must then be gone from the list.
      call("DELETE", path + "/" + tag, session, null, 204);
      call("DELETE", path + "/" + tag, session, null, 404);
      assertFalse(texts(listSras(api, session), "image_id").contains(imageId));
   }

   /**
    * Listing is asynchronous: the GET answers 202 with a task whose result is the adapter array.
    */
   private JsonNode listSras(String api, String session) throws Exception {
      return finished(api, session, call("GET", "/" + api + "/storage-replication-adapters",
            session, null, 202)).get("result");
   }

   /**
    * The body is decoded with the platform default charset.
    */
   private String download(String sra, String session) throws Exception {
      HttpResponse<byte[]> response =
            request("GET", sra + "/actions/download-config", session, null, null);
      assertEquals(200, response.statusCode());
      return new String(response.body());
   }

   /** A35 (version 2): a generated support bundle is listed, downloads and deletes. */
   @Test
   void supportBundles() throws Exception {
      String api = "configure/v2";
      String session = login(api);
      String path = "/" + api + "/support-bundles";
      // The POST answers 202 with a task whose result describes the bundle: key, size and md5.
      JsonNode bundle = finished(api, session, call("POST", path, session, null, 202))
            .get("result");
      String key = bundle.get("key").asText();
      assertTrue(texts(get(path, session).get("list"), "key").contains(key));

      // Goes through DownloadSupportBundleProxyFilter, which passes the key from the path as the
      // key query parameter; the bytes must match the size and the lower-case hex MD5 the task
      // reported.
      HttpResponse<byte[]> download = request("GET", path + "/" + key, session, null, null);
      assertEquals(200, download.statusCode());
      assertEquals(bundle.get("size").asLong(), download.body().length);
      assertEquals(bundle.get("md5").asText(), HexFormat.of().formatHex(
            MessageDigest.getInstance("MD5").digest(download.body())));

      // After the delete the key is no longer listed, and a second delete answers 404.
      call("DELETE", path + "/" + key, session, null, 204);
      assertFalse(texts(get(path, session).get("list"), "key").contains(key));
      call("DELETE", path + "/" + key, session, null, 404);
   }
}
