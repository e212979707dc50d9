/*
 * Drives the vr endpoints of each deployed vr API version over HTTP on _port and checks every
 * answer against values parsed once from standin/standins.json. Most tests log in and open a
 * remote session on the first listed pairing through loginToPairing, then build paths under that
 * pairing. Operations answering 202 with a task go through start, task or awaitSuccess, all of
 * which assert success. Counts are asserted as seeded size plus one while an object exists, so
 * each loop iteration must leave the seeded state intact for the next API version and the next
 * test.
 */
package com.vmware.dr.restapi.bootloader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Jobs A22-A26, on both versions of the vr API (HMS deployment), against the stand-ins of
 * site-a (the local site) and site-b (its pair): stubs' standin/standins.json (hms) (the replication
 * management servers, their replication servers and replications, each vCenter's storage
 * policies) and standin/standins.json (sites) (the vCenters' VMs and inventory). The expected answers are
 * worked out from those files; each test undoes what it changed.
 */
class VrJobsTest extends RestApiClient {
   /**
    * Shared by every test; the session travels only in the header that call sets, so one client
    * serves all logins.
    */
   private static final HttpClient HTTP = HttpClient.newHttpClient();

   /**
    * The hms section of the data file: hms.sites entries 0 and 1 are the local and paired servers,
    * and it also holds hms.replications and spbm.
    */
   private static JsonNode _hms;
   /**
    * The sites.sites array of the same file; index 0 is the local site and index 1 the paired one,
    * as vc(int) reads them.
    */
   private static JsonNode _sites;

   @BeforeAll
   static void readStandIns() throws Exception {
      // Runs once before any test, so the static fields are set before they are read; each field
      // parses the resource afresh.
      _hms = read("standin/standins.json").get("hms");
      _sites = read("standin/standins.json").get("sites").get("sites");
   }

   private static JsonNode read(String resource) throws Exception {
      // Reads from the context class loader, so the resource is found on the test classpath;
      // try-with-resources closes the stream even when parsing throws.
      try (InputStream in = Thread.currentThread().getContextClassLoader()
            .getResourceAsStream(resource)) {
         return JSON.readTree(in);
      }
   }

   private static List<String> vrApis() {
      // Keeps only the vr versions from deployedApis; if none is deployed, the list is empty and
      // each test's loop does nothing.
      return deployedApis().stream().filter(api -> api.startsWith("vr/")).collect(Collectors.toList());
   }

   private static JsonNode localHms() {
      // The local server: its uuid, name and vcUuid are what /info and the pairing must report.
      return _hms.get("hms").get("sites").get(0);
   }

   private static JsonNode remoteHms() {
      // The paired server, the remote end of the seeded pairing.
      return _hms.get("hms").get("sites").get(1);
   }

   private static JsonNode vc(int site) {
      // Site 0 gives the local vc data and site 1 the paired one; tests read its name, vms and
      // inventory.datastores.
      return _sites.get(site).get("vc");
   }

   /** Logs in, and in to the paired site; answers the session and the path of the pairing. */
   private String[] loginToPairing(String api) throws Exception {
      String session = login(api);
      // Takes the first listed pairing; vrPairings recreates it and asserts that the same
      // pairing_id comes back.
      String pairing = "/" + api + "/pairings/"
            + get("/" + api + "/pairings", session).get("list").get(0).get("pairing_id").asText();
      // Logs in to the paired site with basic credentials; asserting 204 here stops the test at
      // the login rather than at a later call to the paired site.
      assertEquals(204, send("POST", pairing + "/remote-session", session,
            basic(SSO_USER, PASSWORD)).statusCode(), api);
      return new String[] { session, pairing };
   }

   private HttpResponse<String> call(String method, String path, String session, Object body)
         throws Exception {
      // JSON serializes the body, so a String such as a moRef is sent as a JSON string literal,
      // while a List or ObjectNode is sent as an array or object; null sends no body.
      HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://localhost:" + _port + path))
            .header(SESSION_HEADER, session)
            .header("Content-Type", "application/json")
            .method(method, body == null ? HttpRequest.BodyPublishers.noBody()
                  : HttpRequest.BodyPublishers.ofString(JSON.writeValueAsString(body)));
      // Answers the response whatever its status, so callers can assert 400 or 404 themselves.
      return HTTP.send(request.build(), HttpResponse.BodyHandlers.ofString());
   }

   /** Runs an operation that answers a task (or a list of them); the task must have succeeded. */
   private JsonNode task(String method, String path, String session, Object body) throws Exception {
      JsonNode task = start(method, path, session, body);
      // No polling happens here: a task still RUNNING when the answer arrives fails this check,
      // whereas awaitSuccess polls.
      assertEquals("SUCCESS", task.get("status").asText(), path + ": " + task);
      return task;
   }

   /** Starts an operation that answers a task (or a list of them); answers the (first) task. */
   private JsonNode start(String method, String path, String session, Object body) throws Exception {
      HttpResponse<String> response = call(method, path, session, body);
      // Every task-starting operation must answer 202 Accepted; other statuses fail here, and the
      // body is shown in the message.
      assertEquals(202, response.statusCode(), path + ": " + response.body());
      JsonNode task = JSON.readTree(response.body());
      // A list answer yields its first task only, e.g. {"list":[t1,t2]} gives t1, so any further
      // tasks go unchecked.
      return task.has("list") ? task.get("list").get(0) : task;
   }

   /** Reads the task back until it has run to completion; it must have succeeded. */
   private void awaitSuccess(String api, JsonNode task, String session) throws Exception {
      JsonNode read = task;
      // Polls at most 50 times at 100 ms, about five seconds, while the status is RUNNING; a task
      // that is already done when passed in is not read again.
      for (int i = 0; i < 50 && "RUNNING".equals(read.get("status").asText()); i++) {
         Thread.sleep(100);
         // Reads by the id of the original task, under the tasks path of the same API version.
         read = get("/" + api + "/tasks/" + task.get("id").asText(), session);
      }
      // Any status other than RUNNING ends the loop, and it must then be SUCCESS; a timeout leaves
      // RUNNING and fails here.
      assertEquals("SUCCESS", read.get("status").asText(), api + ": " + read);
   }

   /** The VM's disks as a replication spec's disks, each replicated to the datastore as it is. */
   private ArrayNode replicationDisks(String pairing, String session, String vmId, String datastore)
         throws Exception {
      // Wraps each disk of the VM, listed through the local vc under the pairing, unchanged as
      // vm_disk with replication on, the given datastore and the source format; callers then edit
      // single entries.
      ArrayNode disks = JSON.createArrayNode();
      get(pairing + "/vcenters/" + localHms().get("vcUuid").asText() + "/vms/" + vmId + "/disks",
            session).get("list").forEach(disk -> disks.addObject()
                  .<ObjectNode>set("vm_disk", disk)
                  .put("enabled_for_replication", true)
                  .put("destination_datastore_id", datastore)
                  .put("destination_disk_format", "SAME_AS_SOURCE"));
      return disks;
   }

   /** Unconfigures the replication on vr v1, destroys it on v2. */
   private void removeReplication(String api, String replication, String session) throws Exception {
      // v1 unconfigures through an action, while v2 deletes the resource; either way, the task
      // must already have succeeded.
      if (api.endsWith("v1")) {
         task("POST", replication + "/actions/unconfigure", session, null);
      } else {
         task("DELETE", replication, session, null);
      }
   }

   private static Set<String> texts(JsonNode list, String field) {
      // A sorted set, so comparisons ignore order and duplicates; e.g. names [b, a, a] become {a,
      // b}.
      Set<String> texts = new TreeSet<>();
      list.forEach(item -> texts.add(item.get(field).asText()));
      return texts;
   }

   private static String moRef(String type, String id, String guid) {
      // Joins the parts with colons, e.g. VirtualMachine, an id x and a guid g give
      // VirtualMachine:x:g.
      return type + ":" + id + ":" + guid;
   }

   /** A22: the local replication management server, its site and vCenter. */
   @Test
   void vrInfo() throws Exception {
      for (String api : vrApis()) {
         // /info needs no pairing, so a plain login per version suffices.
         JsonNode info = get("/" + api + "/info", login(api));
         assertEquals(localHms().get("uuid").asText(), info.get("id").asText(), api);
         assertEquals(localHms().get("name").asText(), info.get("name").asText(), api);
         assertEquals(localHms().get("vcUuid").asText(), info.get("vc_guid").asText(), api);
         // vc_name is compared with site 0 of the sites data, not with the hms data.
         assertEquals(vc(0).get("name").asText(), info.get("vc_name").asText(), api);
      }
   }

   /**
    * A23: the seeded pairing, read, its servers and issues; it is reconnected, deleted and
    * created again with the paired site's lookup service; an unknown pairing is not found.
    */
   @Test
   void vrPairings() throws Exception {
      for (String api : vrApis()) {
         String[] login = loginToPairing(api);
         String session = login[0];
         // Read before any change, and kept to compare its pairing_id after the pairing is
         // recreated.
         JsonNode pairing = get(login[1], session);
         assertEquals(localHms().get("uuid").asText(), pairing.get("local_vrms").get("id").asText(), api);
         assertEquals(remoteHms().get("uuid").asText(), pairing.get("remote_vrms").get("id").asText(), api);
         assertEquals(remoteHms().get("vcUuid").asText(),
               pairing.get("remote_vc_server").get("id").asText(), api);

         // vrs lists both ends of the pairing by uuid.
         assertEquals(Set.of(localHms().get("uuid").asText(), remoteHms().get("uuid").asText()),
               texts(get(login[1] + "/vrs", session).get("list"), "id"), api);
         assertEquals(remoteHms().get("name").asText(),
               get(login[1] + "/vrs/" + remoteHms().get("uuid").asText(), session).get("name").asText(), api);
         // The seeded pairing has no issues.
         assertEquals(0, get(login[1] + "/issues", session).get("list").size(), api);
         assertEquals(404, call("GET", "/" + api + "/pairings/00000000-0000-0000-0000-000000000000",
               session, null).statusCode(), api);

         JsonNode remoteSite = _sites.get(1);
         // Points at the paired vc, whose lookup service is on localhost at the port of site 1,
         // with the thumbprint of the remote server's first pairing entry.
         ObjectNode spec = JSON.createObjectNode().put("pair_vc_id", remoteHms().get("vcUuid").asText());
         spec.putObject("pair_psc_info").put("url", "localhost")
               .put("port", remoteSite.get("lookupPort").asInt())
               .put("thumbprint", remoteHms().get("pairings").get(0).get("thumbprint").asText())
               .put("username", SSO_USER).put("password", PASSWORD);
         // Reconnect runs while the pairing still exists, and its task is awaited before the
         // delete starts.
         awaitSuccess(api, start("POST", login[1] + "/actions/reconnect", session, spec), session);
         awaitSuccess(api, start("DELETE", login[1], session, null), session);
         // After the delete the session lists no pairings at all.
         assertEquals(0, get("/" + api + "/pairings", session).get("list").size(), api);
         // Recreating with the same spec must restore the pairing, or later tests that take the
         // first pairing would find none.
         awaitSuccess(api, start("POST", "/" + api + "/pairings", session, spec), session);
         assertEquals(pairing.get("pairing_id").asText(), get("/" + api + "/pairings", session)
               .get("list").get(0).get("pairing_id").asText(), api);
      }
   }

   /**
    * A24: the registered replication servers, locally and of the paired site; one registered in
    * a VM of each site (locally, and within the pairing on the paired VR) is listed, read,
    * reconnected and unregistered; a VM of the paired vCenter is refused locally.
    */
   @Test
   void replicationServers() throws Exception {
      // The last VM of the local site hosts the new server; it is chosen once and reused for each
      // API version.
      String vm = vc(0).get("vms").get(vc(0).get("vms").size() - 1).get("id").asText();
      for (String api : vrApis()) {
         String[] login = loginToPairing(api);
         String session = login[0];
         String servers = "/" + api + "/replication-servers";
         // Seeded ids come from hbrServers under id, while the API lists them under uuid; both are
         // compared as sets of text.
         Set<String> seeded = texts(localHms().get("hbrServers"), "id");
         assertEquals(seeded, texts(get(servers, session).get("list"), "uuid"), api);

         JsonNode remote = get(login[1] + "/vrs/" + remoteHms().get("uuid").asText()
               + "/replication-servers", session).get("list").get(0);
         JsonNode remoteHbr = remoteHms().get("hbrServers").get(0);
         assertEquals(remoteHbr.get("name").asText(), remote.get("name").asText(), api);
         long replicated = 0;
         // Counts seeded replications whose hbr is the remote server's first hbr server; e.g. with
         // three replications, two of them on it, replication_count must be 2.
         for (JsonNode replication : _hms.get("hms").get("replications")) {
            replicated += remoteHbr.get("id").asText().equals(replication.get("hbr").asText()) ? 1 : 0;
         }
         assertEquals(replicated, remote.get("replication_count").asLong(), api);

         // The register task's result.value is the new server's id, addressed below as
         // HmsRemoteHbrServer:<id>:<local server uuid>.
         String server = task("POST", servers, session,
               moRef("VirtualMachine", vm, localHms().get("vcUuid").asText())).get("result")
               .get("value").asText();
         String path = servers + "/" + moRef("HmsRemoteHbrServer", server, localHms().get("uuid").asText());
         // Exactly one more than seeded, which holds only if no earlier iteration left a server
         // behind.
         assertEquals(seeded.size() + 1, get(servers, session).get("list").size(), api);
         assertTrue(get(path, session).get("connected").asBoolean(), api);
         task("POST", path + "/actions/reconnect", session, null);
         task("DELETE", path, session, null);
         // After the delete the list is back to the seeded ids, so the next API version starts
         // from the same state.
         assertEquals(seeded, texts(get(servers, session).get("list"), "uuid"), api);

         String otherVm = moRef("VirtualMachine", vc(1).get("vms").get(0).get("id").asText(),
               remoteHms().get("vcUuid").asText());
         // A VM of the paired vc, sent to the local servers path, must answer 404.
         assertEquals(404, call("POST", servers, session, otherVm).statusCode(), api);

         String remoteServers = login[1] + "/vrs/" + remoteHms().get("uuid").asText()
               + "/replication-servers";
         String remoteVm = vc(1).get("vms").get(vc(1).get("vms").size() - 1).get("id").asText();
         // Repeats the register, read, reconnect and delete cycle on the remote server's path
         // under the pairing, using the paired site's last VM.
         String added = task("POST", remoteServers, session,
               moRef("VirtualMachine", remoteVm, remoteHms().get("vcUuid").asText()))
               .get("result").get("value").asText();
         String remotePath = remoteServers + "/"
               + moRef("HmsRemoteHbrServer", added, remoteHms().get("uuid").asText());
         assertEquals(remoteHms().get("hbrServers").size() + 1,
               get(remoteServers, session).get("list").size(), api);
         assertEquals(added, get(remotePath, session).get("uuid").asText(), api);
         task("POST", remotePath + "/actions/reconnect", session, null);
         task("DELETE", remotePath, session, null);
         // The remote list must also return to its seeded ids.
         assertEquals(texts(remoteHms().get("hbrServers"), "id"),
               texts(get(remoteServers, session).get("list"), "uuid"), api);
      }
   }

   /**
    * A25: the seeded replication is listed, with the issues of those in error; a local VM's
    * replication is configured with its disks, read, paused, resumed, synchronized, reconfigured
    * and unconfigured (v1) or destroyed (v2); a VM home with a destination path is refused.
    */
   @Test
   void replications() throws Exception {
      // VM index 1 of the local site is replicated here; its disks count plus one is the number of
      // replication disks expected.
      JsonNode vm = vc(0).get("vms").get(1);
      String vmId = moRef("VirtualMachine", vm.get("id").asText(), localHms().get("vcUuid").asText());
      String targetVc = remoteHms().get("vcUuid").asText();
      // The destination is the paired site's first datastore, as a moRef with the target vc guid.
      String datastore = moRef("Datastore",
            vc(1).get("inventory").get("datastores").get(0).get("id").asText(), targetVc);
      for (String api : vrApis()) {
         String[] login = loginToPairing(api);
         String session = login[0];
         String replications = login[1] + "/replications";
         JsonNode seeded = _hms.get("hms").get("replications");
         // Compared by name as sets, while /count must equal the seeded array size.
         assertEquals(texts(seeded, "name"), texts(get(replications, session).get("list"), "name"), api);
         assertEquals(seeded.size(), get(replications + "/count", session).get("count").asInt(), api);
         int inError = 0;
         // Only seeded replications whose status is the text error count; e.g. with one of three
         // in error, issues must list exactly one.
         for (JsonNode replication : seeded) {
            inError += "error".equals(replication.get("status").asText()) ? 1 : 0;
         }
         assertEquals(inError, get(replications + "/issues", session).get("list").size(), api);

         ArrayNode disks = replicationDisks(login[1], session, vmId, datastore);
         disks.forEach(disk -> ((ObjectNode) disk).put("destination_storage_policy_id", "policy-silver"));
         assertEquals(vm.get("disks").asInt() + 1, disks.size(), api);
         ObjectNode spec = JSON.createObjectNode().put("target_vc_id", targetVc).put("vm_id", vmId)
               .put("rpo", 30).put("network_compression_enabled", true);
         spec.set("disks", disks);

         // A deep copy, so adding destination_path to its first disk leaves spec unchanged for the
         // real create below.
         ObjectNode refused = spec.deepCopy();
         ((ObjectNode) refused.get("disks").get(0)).put("destination_path", "somewhere");
         // The spec goes as a one-element JSON array; the refusal is a 400.
         HttpResponse<String> badHome = call("POST", replications, session, List.of(refused));
         assertEquals(400, badHome.statusCode(), api + ": " + badHome.body());

         // The create's task result names the replication by type, value and server_guid, which
         // moRef joins into its path.
         JsonNode group = task("POST", replications, session, List.of(spec)).get("result");
         String replication = replications + "/" + moRef(group.get("type").asText(),
               group.get("value").asText(), group.get("server_guid").asText());
         JsonNode read = get(replication, session);
         assertEquals(vm.get("name").asText(), read.get("name").asText(), api);
         assertEquals(vmId, read.get("vm_id").asText(), api);
         assertEquals(30, read.get("rpo").asLong(), api);
         // One more than seeded while this replication exists.
         assertEquals(seeded.size() + 1, get(replications + "/count", session).get("count").asInt(), api);
         assertEquals(disks.size(), get(replication + "/disks", session).get("list").size(), api);

         // Each action's task has already succeeded before the status is read: PAUSED after pause,
         // then OK after resume.
         task("POST", replication + "/actions/pause", session, null);
         assertEquals("PAUSED", get(replication, session).get("status").get("status").asText(), api);
         task("POST", replication + "/actions/resume", session, null);
         assertEquals("OK", get(replication, session).get("status").get("status").asText(), api);
         // Read before the sync, because a successful sync must raise last_sync_size strictly.
         long synced = get(replication, session).get("last_sync_size").asLong();
         task("POST", replication + "/actions/sync", session, null);
         assertTrue(get(replication, session).get("last_sync_size").asLong() > synced, api);

         // Reconfigure takes the create spec without target_vc_id and vm_id, with rpo changed from
         // 30 to 60; deepCopy keeps spec itself unchanged.
         ObjectNode reconfigure = spec.deepCopy().put("rpo", 60);
         reconfigure.remove(List.of("target_vc_id", "vm_id"));
         task("POST", replication + "/actions/reconfigure", session, reconfigure);
         assertEquals(60, get(replication, session).get("rpo").asLong(), api);

         removeReplication(api, replication, session);
         // After removal the count is back to the seeded size.
         assertEquals(seeded.size(), get(replications + "/count", session).get("count").asInt(), api);
      }
   }

   /**
    * A25: a replication whose first disk uses the seed on the target datastore places its other
    * disks in the seed's folder, beside the seed.
    */
   @Test
   void replicationBesideSeed() throws Exception {
      JsonNode vm = vc(0).get("vms").get(1);
      String vmId = moRef("VirtualMachine", vm.get("id").asText(), localHms().get("vcUuid").asText());
      String targetVc = remoteHms().get("vcUuid").asText();
      String datastore = moRef("Datastore",
            vc(1).get("inventory").get("datastores").get(0).get("id").asText(), targetVc);
      for (String api : vrApis()) {
         String[] login = loginToPairing(api);
         String session = login[0];
         String replications = login[1] + "/replications";
         ArrayNode disks = replicationDisks(login[1], session, vmId, datastore);
         ((ObjectNode) disks.get(1)).put("use_seeds", true)
               .put("destination_path", "seeds/" + vm.get("name").asText() + ".vmdk");
         ObjectNode spec = JSON.createObjectNode().put("target_vc_id", targetVc).put("vm_id", vmId)
               .put("rpo", 30);
         spec.set("disks", disks);

         JsonNode group = task("POST", replications, session, List.of(spec)).get("result");
         String replication = replications + "/" + moRef(group.get("type").asText(),
               group.get("value").asText(), group.get("server_guid").asText());
         // Disks are read before the replication is removed and checked afterwards, so a failed
         // assertion does not leave the replication behind.
         JsonNode read = get(replication + "/disks", session).get("list");
         removeReplication(api, replication, session);
         for (JsonNode disk : read) {
            // Every entry except the VM home must report destination_path.path as seeds, the
            // folder of the seed path; the home is not checked.
            if (!disk.get("vm_disk").get("is_vm_home").asBoolean()) {
               assertEquals("seeds", disk.get("destination_path").get("path").asText(), api + ": " + disk);
            }
         }
      }
   }

   /**
    * A26: the local vCenter's VMs (those suitable for replication: not the replicated one) and a
    * VM's disks and capability (the replicated one's: already configured), the storage policies and
    * target datastores of the paired vCenter, a datastore browsed and searched for a seed, and
    * the datastores' compliance with a policy; an empty datastore list is refused.
    */
   @Test
   void vcSideOfPairing() throws Exception {
      String localVc = localHms().get("vcUuid").asText();
      String remoteVc = remoteHms().get("vcUuid").asText();
      JsonNode vm = vc(0).get("vms").get(1);
      String vmId = moRef("VirtualMachine", vm.get("id").asText(), localVc);
      JsonNode datastores = vc(1).get("inventory").get("datastores");
      // spbm index 1 supplies the storage profiles expected on the paired vc, each with an id, a
      // name and its datastores.
      JsonNode spbm = _hms.get("spbm").get(1);
      for (String api : vrApis()) {
         String[] login = loginToPairing(api);
         String session = login[0];
         String local = login[1] + "/vcenters/" + localVc;
         String remote = login[1] + "/vcenters/" + remoteVc;

         assertEquals(texts(vc(0).get("vms"), "name"), texts(get(local + "/vms", session).get("list"), "name"), api);
         assertEquals(vm.get("disks").asInt() + 1, get(local + "/vms/" + vmId + "/disks", session).get("list").size(), api);
         assertEquals("OK", get(local + "/vms/" + vmId + "/capability", session).get("vm_validation_status").asText(), api);
         // the VM the HMS replicates is not suitable for a new replication: already configured
         JsonNode replicated = _hms.get("hms").get("replications").get(0);
         // Suitable VMs are all local VMs minus the one the first seeded replication covers,
         // compared by name; e.g. {a, b, c} with a replicated gives {b, c}.
         Set<String> suitable = texts(vc(0).get("vms"), "name");
         suitable.remove(replicated.get("name").asText());
         assertEquals(suitable, texts(get(local + "/vms?suitable_for_replication=true", session).get("list"), "name"), api);
         assertEquals("ALREADY_CONFIGURED", get(local + "/vms/" + moRef("VirtualMachine",
               replicated.get("vm").asText(), localVc) + "/capability", session).get("vm_validation_status").asText(), api);
         // Policies compare by name, profiles' name against storage_policy_name.
         assertEquals(texts(spbm.get("profiles"), "name"),
               texts(get(remote + "/storage-policies", session).get("list"), "storage_policy_name"), api);
         assertEquals(texts(datastores, "name"), texts(get(remote + "/datastores", session).get("list"), "name"), api);

         JsonNode store = datastores.get(0);
         String dsPath = remote + "/datastores/" + moRef("Datastore", store.get("id").asText(), remoteVc);
         Set<String> disks = new TreeSet<>();
         // The expected browse result is each .vmdk file of the first datastore, written as
         // [datastore name] file; e.g. file d/x.vmdk on store s gives [s] d/x.vmdk.
         store.get("files").forEach(file -> {
            if (file.asText().endsWith(".vmdk")) {
               disks.add("[" + store.get("name").asText() + "] " + file.asText());
            }
         });
         // Browses from the root with sub_folders, so disks in nested folders are included.
         HttpResponse<String> browse = call("POST", dsPath + "/actions/browse", session, JSON.createObjectNode()
               .put("query_type", "VM_DISK").put("browse_path", "").put("sub_folders", true));
         assertEquals(200, browse.statusCode(), api + ": " + browse.body());
         assertEquals(disks, texts(JSON.readTree(browse.body()).get("list"), "path"), api);

         String seed = "seeds/" + vm.get("name").asText() + ".vmdk";
         // One query for the VM's disk with device_key 2000 at the exact seed path, with no
         // wildcard.
         HttpResponse<String> seeds = call("POST", dsPath + "/actions/find-seeds", session, List.of(
               JSON.createObjectNode().put("destination_path", seed).put("use_wildcard", false)
                     .set("vm_disk", JSON.createObjectNode().put("vm_id", vmId).put("device_key", 2000))));
         assertEquals(200, seeds.statusCode(), api + ": " + seeds.body());
         JsonNode found = JSON.readTree(seeds.body()).get("list").get(0).get("found_seeds");
         // The seed must be found exactly when the datastore's files hold that path: the quoted
         // path is matched in the files JSON, and the plain path in found_seeds.
         assertEquals(store.get("files").toString().contains("\"" + seed + "\""), found.toString().contains(seed), api);

         JsonNode policy = spbm.get("profiles").get(0);
         List<String> ids = new ArrayList<>();
         // Every datastore of the paired site is sent as a Datastore moRef, and each result is
         // checked below.
         datastores.forEach(ds -> ids.add(moRef("Datastore", ds.get("id").asText(), remoteVc)));
         String compliance = remote + "/storage-policies/" + policy.get("id").asText() + "/actions/check-compliance";
         HttpResponse<String> checked = call("POST", compliance, session, ids);
         assertEquals(200, checked.statusCode(), api + ": " + checked.body());
         for (JsonNode result : JSON.readTree(checked.body()).get("list")) {
            // Takes the middle part of the moRef, e.g. Datastore:<id>:<guid> yields <id>.
            String id = result.get("datastore").asText().split(":")[1];
            // Compliant is expected exactly for datastores whose ids appear, quoted, in the
            // policy's datastores array.
            assertEquals(policy.get("datastores").toString().contains("\"" + id + "\""),
                  result.get("compliant").asBoolean(), api + ": " + result);
         }
         // An empty datastore list must answer 400.
         assertEquals(400, call("POST", compliance, session, List.of()).statusCode(), api);
      }
   }
}
