package com.vmware.dr.client.shared;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.vmware.dr.client.shared.alarms.AlarmActionsDataHandler;
import com.vmware.dr.client.shared.alarms.AlarmsDataHandler;
import com.vmware.dr.client.shared.alarms.data.AlarmActionData;
import com.vmware.dr.client.shared.alarms.data.AlarmActionType;
import com.vmware.dr.client.shared.alarms.data.AlarmData;
import com.vmware.dr.client.shared.breakPairing.BreakPairingRequestHandler;
import com.vmware.dr.client.shared.breakPairing.data.BreakPairingSpec;
import com.vmware.dr.client.shared.browseDatastores.BrowseDatastoresRootsDataHandler;
import com.vmware.dr.client.shared.browseDatastores.DatastoreBrowserFileDataHandler;
import com.vmware.dr.client.shared.browseDatastores.data.BrowseDatastoresFileNode;
import com.vmware.dr.client.shared.browseDatastores.data.BrowseDatastoresFileSpec;
import com.vmware.dr.client.shared.browseDatastores.data.BrowseDatastoresNode;
import com.vmware.dr.client.shared.browseDatastores.data.BrowseDatastoresSearchFiles;
import com.vmware.dr.client.shared.browseDatastores.data.DatastorePathDrData;
import com.vmware.dr.client.shared.cloud.IsCloudSetup;
import com.vmware.dr.client.shared.common.SetDefaultClientHandler;
import com.vmware.dr.client.shared.connectivity.ServersConnectionDataHandler;
import com.vmware.dr.client.shared.connectivity.SrmServerConnectedDataHandler;
import com.vmware.dr.client.shared.connectivity.data.ServerConnectivityData;
import com.vmware.dr.client.shared.connectivity.data.ServerStatusData;
import com.vmware.dr.client.shared.data.VcLocationType;
import com.vmware.dr.client.shared.data.mappings.TestNetworkDrData;
import com.vmware.dr.client.shared.datastores.DatastoresListDataHandler;
import com.vmware.dr.client.shared.datastores.StoragePolicyComplianceCheckHandler;
import com.vmware.dr.client.shared.datastores.StoragePolicyListDataHandler;
import com.vmware.dr.client.shared.datastores.data.DatastoreListItemData;
import com.vmware.dr.client.shared.datastores.data.DatastoresListRequestData;
import com.vmware.dr.client.shared.datastores.data.StoragePolicyComplianceCheckData;
import com.vmware.dr.client.shared.datastores.data.StoragePolicyComplianceCheckRequestData;
import com.vmware.dr.client.shared.datastores.data.StoragePolicyListItemData;
import com.vmware.dr.client.shared.folder.FolderMutationDataHandler;
import com.vmware.dr.client.shared.folder.data.FolderData;
import com.vmware.dr.client.shared.globalRefresh.GlobalRefreshDataHandler;
import com.vmware.dr.client.shared.home.AvailableServicesDataHandler;
import com.vmware.dr.client.shared.home.data.AvailableServicesData;
import com.vmware.dr.client.shared.inventory.DatacenterVmFolderDataHandler;
import com.vmware.dr.client.shared.inventory.VcInventoryDataHandler;
import com.vmware.dr.client.shared.inventory.data.VcInventoryRequestData;
import com.vmware.dr.client.shared.issues.VcCertificateIssuesDataHandler;
import com.vmware.dr.client.shared.issues.data.IssueInfo;
import com.vmware.dr.client.shared.navigation.SrmVcUrlInfoHandler;
import com.vmware.dr.client.shared.navigation.data.VcUrlData;
import com.vmware.dr.client.shared.pairing.CheckPscCredentialsRequestHandler;
import com.vmware.dr.client.shared.pairing.PairingRequestHandler;
import com.vmware.dr.client.shared.pairing.ProbeServicesRequestHandler;
import com.vmware.dr.client.shared.pairing.SrmPscInfoRequestHandler;
import com.vmware.dr.client.shared.pairing.data.CheckPscRequestData;
import com.vmware.dr.client.shared.pairing.data.CheckPscResponseData;
import com.vmware.dr.client.shared.pairing.data.PairServicesInfo;
import com.vmware.dr.client.shared.pairing.data.PairingSpec;
import com.vmware.dr.client.shared.pairing.data.ProbeServicesRequestData;
import com.vmware.dr.client.shared.pairing.data.PscData;
import com.vmware.dr.client.shared.pairing.data.PscRequestData;
import com.vmware.dr.client.shared.pairing.data.ServerType;
import com.vmware.dr.client.shared.recentTasks.RecentTasksDataHandler;
import com.vmware.dr.client.shared.recentTasks.data.RecentTaskData;
import com.vmware.dr.client.shared.siteName.SrmSitesNameDataHandler;
import com.vmware.dr.client.shared.siteName.VcSiteInfoDataHandler;
import com.vmware.dr.client.shared.siteName.data.PairSitesNames;
import com.vmware.dr.client.shared.siteName.data.VcSiteName;
import com.vmware.dr.client.shared.srmObjects.SrmObjectNameDataHandler;
import com.vmware.dr.client.shared.srmObjects.SrmObjectNameValidationDataHandler;
import com.vmware.dr.client.shared.srmObjects.SrmObjectParentDataHandler;
import com.vmware.dr.client.shared.srmObjects.data.NameValidationData;
import com.vmware.dr.client.shared.taskMonitor.WsTaskProgressHandler;
import com.vmware.dr.client.shared.taskMonitor.data.TaskProgressResultData;
import com.vmware.dr.client.shared.telemetry.TelemetryDataHandler;
import com.vmware.dr.client.shared.telemetry.data.TelemetryStatus;
import com.vmware.dr.client.shared.testNetworks.TestNetworksDataHandler;
import com.vmware.dr.client.shared.testNetworks.data.TestNetwork;
import com.vmware.dr.client.shared.testNetworks.data.TestNetworkData;
import com.vmware.dr.client.shared.testNetworks.data.TestNetworkRequestData;
import com.vmware.dr.restapi.infrastructure.data.BooleanDrData;
import com.vmware.dr.restapi.infrastructure.data.InventoryData;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.data.MutationType;
import com.vmware.dr.restapi.infrastructure.data.OperationResult;
import com.vmware.dr.restapi.infrastructure.data.StringDrData;
import com.vmware.dr.restapi.infrastructure.data.ValidationResult;
import com.vmware.dr.restapi.infrastructure.exceptions.ExceptionUtil;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestContext;
import com.vmware.dr.restapi.infrastructure.tasks.TasksFacade;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.websockets.requesthandlers.DrWsRequestHandler;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.restapi.topology.client.view.availability.ExtensionServersView;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServersView;
import com.vmware.dr.restapi.topology.impl.common.SyncUtils;
import com.vmware.dr.restapi.topology.impl.core.TopologyImpl;
import com.vmware.dr.restapi.topology.impl.init.Config;
import com.vmware.dr.restapi.topology.impl.vmomi.TokenProvider;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.PromiseResult;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.reactive.impl.StreamImpl;
import com.vmware.vim.binding.vim.TaskInfo;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.fault.ManagedObjectNotFound;
import com.vmware.vim.vmomi.client.exception.ConnectionException;

import java.net.CookieManager;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.eclipse.jetty.server.Server;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The shared UI request handlers, called as a UI server calls them: handle(input, context), with
 * the context built by the infrastructure over a topology logged in to the stand-ins of the two
 * sites of standin/standins.json (sites) (standin/standins.json (srm), standin/standins.json (hms)); each test checks what the handler computes
 * from the stand-ins' state.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SharedHandlersTest {

   private static StandIns _standIns;
   private static TopologyImpl _topology;
   private static JsonNode _site;
   private static JsonNode _peer;

   @BeforeAll
   static void login() throws Exception {
      _standIns = new StandIns();
      _topology = _standIns.login();
      _site = _standIns.site(0);
      _peer = _standIns.site(1);
   }

   @AfterAll
   static void logout() {
      _topology.destroy();
      _standIns.close();
   }

   private static <T> T result(Promise<T> promise) throws Exception {
      return SyncUtils.getSync(promise, 30000);
   }

   private static <T> PromiseResult<T> outcome(Promise<T> promise) throws Exception {
      return SyncUtils.getSync(promise.materialize(), 30000);
   }

   private static DrRequestContext context() {
      return StandIns.context(_topology);
   }

   private static DrRequestContext srmContext() {
      return StandIns.srmContext(_topology, _site.get("srm").get("uuid").asText());
   }

   private static String vcGuid() {
      return _site.get("vc").get("instanceUuid").asText();
   }

   private static String srmGuid() {
      return _site.get("srm").get("uuid").asText();
   }

   /** E4: the cloud setup check: not a cloud deployment, as dr-rest-api.properties leaves it. */
   @Test
   void notACloudSetup() throws Exception {
      BooleanDrData cloud = result(new IsCloudSetup().handle(null, context().getFreeContext()));
      assertFalse(cloud.getValue());
   }

   /**
    * E4: this UI server made the default client: the lookup service holds its DR client
    * registration at its address (appUrl of dr-rest-api.properties), which is registered again
    * and mirrored to the vCenter's extension manager.
    */
   @Test
   void defaultClientSet() throws Exception {
      PromiseResult<?> set = outcome(new SetDefaultClientHandler()
            .handle(new StringDrData("test"), context().getFreeContext()));
      assertTrue(set.isSuccessful(), String.valueOf(set.getError()));
   }

   /**
    * E14: the telemetry settings; CEIP as the vSphere consent (id 2) of the consent service that
    * this site's lookup service registers.
    */
   @Test
   void telemetryOfTheSite() throws Exception {
      TelemetryStatus status = (TelemetryStatus) result(
            new TelemetryDataHandler().handle(null, context().getFreeContext()));
      boolean accepted = false;
      for (JsonNode consent : _site.get("vc").get("consents")) {
         accepted |= consent.get("consentId").asInt() == 2 && consent.get("consentAccepted").asBoolean();
      }
      assertEquals(accepted, status.isCIPEnabled(), status.toString());
      assertEquals(Config.get().getServerGuid(), status.getInstanceId());
      assertEquals(System.getProperty("project.version"), status.getVersion(), "the build's");
   }

   /**
    * E13: the credentials of the peer's lookup service (PSC): the data file's user passes, a wrong
    * password is refused.
    */
   @Test
   void pscCredentialsOfThePeer() throws Exception {
      CheckPscRequestData check = new CheckPscRequestData();
      check.setHost("localhost");
      check.setPort(_peer.get("lookupPort").asInt());
      check.setThumbprint(Config.get().getLsppThumbprint());
      check.setUsername(_standIns.sites.get("userName").asText());
      check.setPassword(_standIns.sites.get("password").asText());
      CheckPscResponseData passed = (CheckPscResponseData) result(
            new CheckPscCredentialsRequestHandler().handle(check, context().getFreeContext()));
      assertTrue(passed.getCertificateInfos().isEmpty(), passed.toString());

      check.setPassword("wrong");
      PromiseResult<?> refused = outcome(
            new CheckPscCredentialsRequestHandler().handle(check, context().getFreeContext()));
      assertFalse(refused.isSuccessful());
      assertNotNull(ExceptionUtil.getCausedBy(refused.getError(), TokenProvider.AcquireTokenFailed.class),
            String.valueOf(refused.getError()));
   }

   /**
    * E13: the lookup service (PSC) of the paired SRM, with its certificate's thumbprint (that of
    * standin/standins.json (srm)).
    */
   @Test
   void pscInfoOfThePairedSrm() throws Exception {
      JsonNode pairedSrm;
      try (java.io.InputStream json = getClass().getClassLoader().getResourceAsStream("standin/standins.json")) {
         pairedSrm = new com.fasterxml.jackson.databind.ObjectMapper().readTree(json).get("srm").get("sites").get(1);
      }
      PscRequestData request = new PscRequestData();
      request.setServiceGuid(srmGuid());
      request.setPairServiceGuid(_peer.get("srm").get("uuid").asText());
      PscData psc = result(new SrmPscInfoRequestHandler().handle(request, context().getFreeContext()));
      assertEquals(_peer.get("lookupPort").asInt(), psc.getPort(), psc.toString());
      assertEquals(pairedSrm.get("lookupThumbprint").asText(), psc.getThumbprint(), psc.toString());
   }

   /**
    * E5: the connectivity of the site's servers: this site's answer, the peer's want a login; the
    * same for an SRM's pair.
    */
   @Test
   void connectivityOfTheSitesServers() throws Exception {
      @SuppressWarnings("unchecked")
      List<ServerConnectivityData> servers = (List<ServerConnectivityData>) result(
            new ServersConnectionDataHandler().handle(null, context().getFreeContext()));
      assertTrue(servers.stream().anyMatch(s -> "localhost".equals(s.getAddress())), servers.toString());
      assertTrue(servers.stream().anyMatch(s -> s.getStatusData() == ServerStatusData.NOT_AUTHENTICATED),
            servers.toString());

      // the SRM's pair, as the SRM handlers see it: the peer's SRM, wanting a login as well
      ServerConnectivityData pair = (ServerConnectivityData) result(
            new SrmServerConnectedDataHandler().handle(null, srmContext().getSrmContext()));
      assertEquals(ServerStatusData.NOT_AUTHENTICATED, pair.getStatusData(), pair.toString());
   }

   /** E7: a global refresh builds the view again from the lookup service. */
   @Test
   void globalRefreshRebuildsTheView() throws Exception {
      ServersView before = _topology.getView();
      result(new GlobalRefreshDataHandler().handle(null, context().getFreeContext()));
      assertNotSame(before, _topology.getView());
      assertEquals(3, result(_topology.getView().getLocalServers().collect()).size());
   }

   /** E8: the services this site has: both, as its lookup service registers an SRM and an HMS. */
   @Test
   void availableServicesOfTheSite() throws Exception {
      AvailableServicesData services = result(
            new AvailableServicesDataHandler().handle(null, context().getFreeContext()));
      assertTrue(services.isSrmAvailable());
      assertTrue(services.isHmsAvailable());
   }

   /** E12: the VC URLs of an SRM pair (this site's VC first). */
   @Test
   void vcUrlInfoOfTheSrmPair() throws Exception {
      DrDataList<VcUrlData> urls = result(new SrmVcUrlInfoHandler().handle(null, srmContext().getSrmContext()));
      assertTrue(urls.get(0).toString().contains(String.valueOf(_site.get("vcPort").asInt())), urls.toString());
   }

   /** E13: the pairing probe reads this site's registrations; a wrong pair address is refused. */
   @Test
   void pairingProbeWithWrongAddressIsRefused() throws Exception {
      ProbeServicesRequestData request = new ProbeServicesRequestData();
      request.setVcGuid(_site.get("vc").get("instanceUuid").asText());
      request.setPairVcGuid(_peer.get("vc").get("instanceUuid").asText());
      request.setPairPscHost("localhost");
      request.setPairPscPort(_peer.get("lookupPort").asInt() + 100);
      request.setVerifiedServices(Collections.emptyList());
      PairServicesInfo srm = new PairServicesInfo();
      srm.setServiceGuid(srmGuid());
      srm.setPairServiceGuid(_peer.get("srm").get("uuid").asText());
      request.setSrms(Collections.singletonList(srm));

      PromiseResult<?> refused = outcome(new ProbeServicesRequestHandler().handle(request, context().getFreeContext()));
      assertFalse(refused.isSuccessful());
      assertNotNull(ExceptionUtil.getCausedBy(refused.getError(), ConnectionException.class),
            String.valueOf(refused.getError()));
   }

   /** E15: the name of this site's VC and of the pair's; this site's SRM's site name. */
   @Test
   void vcSiteNamesOfTheSrmPair() throws Exception {
      VcSiteName local = result(new VcSiteInfoDataHandler().handle(new BooleanDrData(true), srmContext().getSrmContext()));
      assertTrue(local.toString().contains(_site.get("vc").get("name").asText()), local.toString());
      PairSitesNames srmSites = result(new SrmSitesNameDataHandler().handle(null, srmContext().getSrmContext()));
      assertEquals(_site.get("srm").get("name").asText(), srmSites.getLocalSiteName());
   }

   /** E6: the storage policies of this site's VC, as its storage policy service lists them. */
   @Test
   void storagePoliciesOfTheVc() throws Exception {
      DrDataList<StoragePolicyListItemData> policies = result(new StoragePolicyListDataHandler()
            .handle(new MoRefData("Folder", "group-d1", vcGuid()), context().getFreeContext()));
      assertTrue(policies.stream().anyMatch(p -> "Gold".equals(p.getName())), policies.toString());
   }

   /**
    * E6: each datastore of this site's VC checked against its default policy: as against the
    * profile standin/standins.json (hms) names for it, compliant where it names none.
    */
   @Test
   void defaultPolicyComplianceOfTheDatastores() throws Exception {
      JsonNode defaults = null;
      for (JsonNode spbm : _standIns.data.get("hms").get("spbm")) {
         if (spbm.get("vcUuid").asText().equals(vcGuid())) {
            defaults = spbm.get("defaultProfiles");
         }
      }
      for (JsonNode ds : _site.get("vc").get("inventory").get("datastores")) {
         MoRefData ref = new MoRefData("Datastore", ds.get("id").asText(), vcGuid());
         StoragePolicyComplianceCheckData byDefault = compliance(ref, "dsbrowser.defaultStoragePolicy");
         JsonNode named = defaults.get(ds.get("id").asText());
         assertEquals(named == null ? "dsbrowser.defaultStoragePolicy" : named.asText(), byDefault.getStoragePolicyId());
         assertEquals(named == null || compliance(ref, named.asText()).isCompliant(), byDefault.isCompliant());
      }
   }

   private static StoragePolicyComplianceCheckData compliance(MoRefData ds, String policy) throws Exception {
      StoragePolicyComplianceCheckRequestData request = new StoragePolicyComplianceCheckRequestData()
            .setVcRef(new MoRefData("Folder", "group-d1", vcGuid())).setDatastoreRefs(new MoRefData[] { ds })
            .setStoragePolicyId(policy);
      return result(new StoragePolicyComplianceCheckHandler().handle(request, context().getFreeContext())).get(0);
   }

   /**
    * E6: the datastores of this site's VC, but those its inventory service tags as not VR targets
    * (the tag of dr-rest-api.properties' vrDisableDatastoreTags), largest free space first.
    */
   @Test
   void datastoresOfTheVc() throws Exception {
      DatastoresListRequestData request = new DatastoresListRequestData();
      request.setVcRef(new MoRefData("Folder", "group-d1", vcGuid()));
      DrDataList<DatastoreListItemData> datastores = result(
            new DatastoresListDataHandler().handle(request, context().getFreeContext()));
      List<String> expected = new ArrayList<>();
      _site.get("vc").get("inventory").get("datastores").forEach(ds -> expected.add(ds.get("id").asText()));
      _site.get("vc").get("tags").forEach(tag -> {
         if (Config.get().getVrDisableDatastoreTags().contains(tag.get("name").asText())) {
            tag.get("datastores").forEach(ds -> expected.remove(ds.asText()));
         }
      });
      assertEquals(expected, datastores.stream().map(ds -> ds.getRef().getValue()).collect(Collectors.toList()),
            datastores.toString());
   }

   /** E9: a folder created under the protection groups' root: the SRM's task makes it, named so. */
   @Test
   void folderCreatedInTheSrm() throws Exception {
      FolderData folder = new FolderData();
      folder.setMoRef(new MoRefData("DrFolder", "DrReplicationRootFolder", srmGuid()));
      folder.setName("created-by-test");
      folder.setMutationType(MutationType.Create);
      OperationResult created = result(new FolderMutationDataHandler().handle(folder, srmContext().getSrmContext()));

      TaskInfo info = null;
      for (int i = 0; i < 100 && (info == null || info.state == TaskInfo.State.running
            || info.state == TaskInfo.State.queued); i++) {
         Thread.sleep(100);
         info = result(PCUtil.<TaskInfo>retrieveProperty(_topology.getView(), created.getTask(), "info"));
      }
      assertEquals(TaskInfo.State.success, info.state);
      MoRefData child = new MoRefData((ManagedObjectReference) info.result);
      child.setServerGuid(srmGuid());
      DrData name = result(new SrmObjectNameDataHandler().handle(child, context().getFreeContext()));
      assertEquals("created-by-test", ((StringDrData) name).getValue());
   }

   /** E11: the certificate issues of this site's VC (its certificate is valid: none). */
   @Test
   void certificateIssuesOfTheVc() throws Exception {
      DrDataList<IssueInfo> issues = result(new VcCertificateIssuesDataHandler()
            .handle(new StringDrData(vcGuid()), context().getFreeContext()));
      assertTrue(issues.isEmpty(), issues.toString());
   }

   /**
    * E1: the triggered alarms of this site's VC that concern SRM or replication; one acknowledged,
    * then reset to green: no longer listed, and no longer triggered to reset again.
    */
   @Test
   void alarmsOfTheSite() throws Exception {
      @SuppressWarnings("unchecked")
      List<AlarmData> alarms = (List<AlarmData>) result(
            new AlarmsDataHandler().handle(null, context().getFreeContext()));
      assertEquals(1, alarms.size(), alarms.toString());
      assertEquals("app-01", alarms.get(0).getEntityName());

      AlarmActionData acknowledge = new AlarmActionData();
      acknowledge.setAlarmRef(alarms.get(0).getAlarmRef());
      acknowledge.setEntity(alarms.get(0).getEntity());
      acknowledge.setActionType(AlarmActionType.Acknowledge);
      result(new AlarmActionsDataHandler().handle(acknowledge, context().getFreeContext()));
      @SuppressWarnings("unchecked")
      List<AlarmData> after = (List<AlarmData>) result(
            new AlarmsDataHandler().handle(null, context().getFreeContext()));
      assertTrue(after.get(0).isAcknowledged(), after.toString());

      acknowledge.setActionType(AlarmActionType.ResetToGreen);
      result(new AlarmActionsDataHandler().handle(acknowledge, context().getFreeContext()));
      @SuppressWarnings("unchecked")
      List<AlarmData> reset = (List<AlarmData>) result(
            new AlarmsDataHandler().handle(null, context().getFreeContext()));
      assertTrue(reset.isEmpty(), reset.toString());
      PromiseResult<?> again = outcome(new AlarmActionsDataHandler().handle(acknowledge, context().getFreeContext()));
      assertNotNull(ExceptionUtil.getCausedBy(again.getError(), ManagedObjectNotFound.class), String.valueOf(again.getError()));
   }

   /** E3: a datastore browsed as a root: its name and space, as the VC holds them. */
   @Test
   void browseADatastoreRoot() throws Exception {
      JsonNode ds = _site.get("vc").get("inventory").get("datastores").get(0);
      MoRefData datastore = new MoRefData("Datastore", ds.get("id").asText(), vcGuid());
      DrDataList<BrowseDatastoresNode> roots = result(
            new BrowseDatastoresRootsDataHandler().handle(datastore, context().getFreeContext()));
      assertEquals(1, roots.size());
      assertEquals(ds.get("name").asText(), roots.get(0).getName());
   }

   /** E3: a datastore searched for its folders (query type 32), the search's task run through. */
   @Test
   void foldersOnlySearch() throws Exception {
      JsonNode ds = _site.get("vc").get("inventory").get("datastores").get(0);
      MoRefData datastore = new MoRefData("Datastore", ds.get("id").asText(), vcGuid());
      BrowseDatastoresFileSpec spec = new BrowseDatastoresFileSpec();
      spec.setDatastorePath(new DatastorePathDrData(datastore, "[" + ds.get("name").asText() + "] "));
      spec.setFileQueryType(32);
      spec.setEnumerateAllFiles(true);
      BrowseDatastoresSearchFiles search = new BrowseDatastoresSearchFiles();
      search.setMoRef(datastore);
      search.setFileSpec(spec);
      TaskProgressResultData last = lastProgress(
            result(new DatastoreBrowserFileDataHandler().handle(search, context().getFreeContext())));
      List<String> folders = new ArrayList<>();
      ds.get("files").forEach(file -> {
         String folder = file.asText().split("/")[0];
         if (file.asText().contains("/") && !folders.contains(folder)) {
            folders.add(folder);
         }
      });
      assertEquals(folders, ((List<?>) last.getAdditionalData()).stream()
            .map(node -> ((BrowseDatastoresFileNode) node).getPath()).collect(Collectors.toList()));
   }

   /** E10: the VM folder of a datacenter. */
   @Test
   void vmFolderOfADatacenter() throws Exception {
      MoRefData dc = new MoRefData("Datacenter",
            _site.get("vc").get("inventory").get("datacenter").asText(), vcGuid());
      MoRefData vmFolder = result(new DatacenterVmFolderDataHandler().handle(dc, context().getFreeContext()));
      assertEquals("Folder", vmFolder.getType());
   }

   /** E10: the hosts of the site's cluster, with their status. */
   @Test
   void hostsOfTheCluster() throws Exception {
      JsonNode inventory = _site.get("vc").get("inventory");
      VcInventoryRequestData request = new VcInventoryRequestData();
      request.setParentMoRef(new MoRefData("ClusterComputeResource", inventory.get("cluster").asText(), vcGuid()));
      request.setVcLocationType(VcLocationType.host);
      @SuppressWarnings("unchecked")
      List<InventoryData> hosts = (List<InventoryData>) result(
            new VcInventoryDataHandler().handle(request, context().getFreeContext()));
      List<String> expected = new ArrayList<>();
      inventory.get("hosts").forEach(host -> expected.add(host.get("name").asText()));
      assertEquals(expected, hosts.stream().map(InventoryData::getName).collect(Collectors.toList()));
      assertNotNull(hosts.get(0).getAdditionalData());
   }

   /** E10: the cluster's host folder: the cluster, without the cluster's hosts. */
   @Test
   void clusterOfTheHostFolder() throws Exception {
      JsonNode inventory = _site.get("vc").get("inventory");
      ManagedObjectReference hostFolder = result(PCUtil.<ManagedObjectReference>retrieveProperty(_topology.getView(),
            new ManagedObjectReference("ClusterComputeResource", inventory.get("cluster").asText(), vcGuid()), "parent"));
      VcInventoryRequestData request = new VcInventoryRequestData();
      request.setParentMoRef(new MoRefData("Folder", hostFolder.getValue(), vcGuid()));
      request.setVcLocationType(VcLocationType.host);
      @SuppressWarnings("unchecked")
      List<InventoryData> children = (List<InventoryData>) result(
            new VcInventoryDataHandler().handle(request, context().getFreeContext()));
      assertEquals(List.of(inventory.get("clusterName").asText()),
            children.stream().map(InventoryData::getName).collect(Collectors.toList()));
   }

   /** E14: the progress of an SRM task, as the web-socket handler streams it, ends done with its result. */
   @Test
   void progressOfAnSrmTask() throws Exception {
      FolderData folder = new FolderData();
      folder.setMoRef(new MoRefData("DrFolder", "DrRecoveryRootFolder", srmGuid()));
      folder.setName("watched-by-test");
      folder.setMutationType(MutationType.Create);
      OperationResult created = result(new FolderMutationDataHandler().handle(folder, srmContext().getSrmContext()));

      // As a web socket does: the answer is subscribed to before the client's Start arrives.
      StreamImpl<DrWsRequestHandler.Signal> control = new StreamImpl<>();
      Promise<List<TaskProgressResultData>> answer = new WsTaskProgressHandler()
            .handle(created.getTask(), (ExtensionServersView) _topology.getView(), control)
            .map(TaskProgressResultData.class::cast).collect();
      control.publishNext(DrWsRequestHandler.Signal.Start);
      List<TaskProgressResultData> progress = result(answer);
      TaskProgressResultData last = progress.get(progress.size() - 1);
      assertTrue(last.isDone(), progress.toString());
      assertNotNull(last.getResult(), progress.toString());
   }

   /** E14: the progress of a task that has ended before the handler subscribes to it still arrives. */
   @Test
   void progressOfAnEndedTask() throws Exception {
      ManagedObjectReference folder = new ManagedObjectReference("DrFolder", "DrRecoveryRootFolder", srmGuid());
      ManagedObjectReference task = TasksFacade.createManagedTask(handle -> handle.complete(folder));

      StreamImpl<DrWsRequestHandler.Signal> control = new StreamImpl<>();
      Promise<List<TaskProgressResultData>> answer = new WsTaskProgressHandler()
            .handle(new MoRefData(task), (ExtensionServersView) _topology.getView(), control)
            .map(TaskProgressResultData.class::cast).collect();
      control.publishNext(DrWsRequestHandler.Signal.Start);
      List<TaskProgressResultData> progress = result(answer);
      assertEquals(1, progress.size(), progress.toString());
      assertTrue(progress.get(0).isDone(), progress.toString());
      assertEquals(folder.getValue(), progress.get(0).getResult().getValue(), progress.toString());
   }

   /**
    * E2, E13, E14: the HMS pairing broken, its task's progress ending done without an error; the
    * HMS services paired again through the pairing handler (sites in two SSO domains), its task
    * done and the pair back; then the same with a forced single-sided break. Last, as its tasks
    * join the VC's recent tasks.
    */
   @Test
   @Order(Integer.MAX_VALUE)
   void hmsPairingBrokenAndPairedAgain() throws Exception {
      String peerHms = _peer.get("hms").get("uuid").asText();
      PairServicesInfo hms = new PairServicesInfo();
      hms.setServiceType(ServerType.HMS);
      hms.setServiceGuid(_site.get("hms").get("uuid").asText());
      hms.setPairServiceGuid(peerHms);
      BreakPairingSpec breaking = new BreakPairingSpec();
      breaking.setServices(Collections.singletonList(hms));
      PairingSpec pairing = new PairingSpec();
      pairing.setVcGuid(vcGuid());
      pairing.setPairVcGuid(_peer.get("vc").get("instanceUuid").asText());
      pairing.setServices(Collections.singletonList(hms));
      pairing.setLsppHost("localhost");
      pairing.setLsppPort(_peer.get("lookupPort").asInt());
      pairing.setLsppThumbprint(Config.get().getLsppThumbprint());
      pairing.setUsername(_standIns.sites.get("userName").asText());
      pairing.setPassword(_standIns.sites.get("password").asText());
      pairing.setVerified(Collections.emptyList());
      for (boolean force : new boolean[] { false, true }) {
         breaking.setForceSingleSided(force);
         runToItsEnd(new BreakPairingRequestHandler().handle(breaking, context().getFreeContext()));
         assertEquals(Collections.emptyList(), hmsPairs(), "force " + force);
         runToItsEnd(new PairingRequestHandler().handle(pairing, context().getFreeContext()));
         assertEquals(Collections.singletonList(peerHms), hmsPairs(), "force " + force);
      }
   }

   /** Follows the first task the handler answers to its end, as the web-socket handler streams it. */
   private static void runToItsEnd(Promise<? extends DrData> tasks) throws Exception {
      lastProgress((MoRefData) ((List<?>) result(tasks)).get(0));
   }

   /** The last progress of the task, streamed by the web-socket handler: done without an error. */
   private static TaskProgressResultData lastProgress(MoRefData task) throws Exception {
      StreamImpl<DrWsRequestHandler.Signal> control = new StreamImpl<>();
      Promise<List<TaskProgressResultData>> answer = new WsTaskProgressHandler()
            .handle(task, (ExtensionServersView) _topology.getView(), control)
            .map(TaskProgressResultData.class::cast).collect();
      control.publishNext(DrWsRequestHandler.Signal.Start);
      List<TaskProgressResultData> progress = result(answer);
      TaskProgressResultData last = progress.get(progress.size() - 1);
      assertTrue(last.isDone() && last.getError() == null, progress.toString());
      return last;
   }

   /** The HMS servers this site's HMS is paired with, as a refreshed view lists them. */
   private static List<String> hmsPairs() throws Exception {
      _topology.refresh();
      HmsServer hms = result(((HmsServersView) _topology.getView()).getHmsBy(_site.get("hms").get("uuid").asText()));
      List<HmsPairSetup> pairs = result(hms.getPairs().collect());
      return pairs.stream().map(HmsPairSetup::pairServerGuid).collect(Collectors.toList());
   }

   /**
    * E14: the recent tasks of this site's VC that concern SRM or replication: two of the VC's own,
    * and the SRM's tasks, which its VC's task manager lists under the SRM's user.
    */
   @Test
   void recentTasksOfTheSite() throws Exception {
      DrDataList<RecentTaskData> tasks = result(
            new RecentTasksDataHandler().handle(null, context().getFreeContext()));
      assertEquals(2, tasks.stream().filter(t -> vcGuid().equals(t.getRef().getServerGuid())).count(),
            tasks.toString());
      assertTrue(tasks.stream().allMatch(t -> vcGuid().equals(t.getRef().getServerGuid())
            || srmGuid().equals(t.getRef().getServerGuid())), tasks.toString());
   }

   /** E16: the name of a recovery plan, read from the SRM. */
   @Test
   void nameOfAnSrmObject() throws Exception {
      MoRefData plan = new MoRefData("DrRecoveryRecoveryPlan", "recovery-plan-1", srmGuid());
      DrData name = result(new SrmObjectNameDataHandler().handle(plan, context().getFreeContext()));
      assertEquals("plan-1", ((StringDrData) name).getValue());
      // its parent, the plans' root folder
      MoRefData parent = result(new SrmObjectParentDataHandler().handle(plan, srmContext().getSrmContext()));
      assertEquals("DrRecoveryRootFolder", parent.getValue(), String.valueOf(parent));
   }

   /**
    * E16: a protection group's name checked against the groups of the root folder (of every
    * group type, storage-policy ones too): a seeded group's taken, a new one free.
    */
   @Test
   void nameOfANewProtectionGroup() throws Exception {
      for (String[] name : new String[][] { { "hbr-group", "false" }, { "new-group", "true" } }) {
         NameValidationData check = new NameValidationData();
         check.setName(name[0]);
         check.setTargetType("DrReplicationProtectionGroup");
         check.setLocationRef(new MoRefData("DrServiceInstance", "DrServiceInstance", srmGuid()));
         ValidationResult valid = (ValidationResult) result(
               new SrmObjectNameValidationDataHandler().handle(check, context().getFreeContext()));
         assertEquals(Boolean.valueOf(name[1]), valid.getResult(), name[0] + ": " + valid);
      }
   }

   /** E16: the test networks of a plan on this site: its datacenter's networks, each its own. */
   @Test
   void testNetworksOfAPlan() throws Exception {
      JsonNode inventory = _site.get("vc").get("inventory");
      TestNetworkRequestData request = new TestNetworkRequestData();
      request.setPlanRef(new MoRefData("DrRecoveryRecoveryPlan", "recovery-plan-1", srmGuid()));
      request.setLocalServer(true);
      TestNetworkData networks = (TestNetworkData) result(new TestNetworksDataHandler() {
         @Override
         protected Promise<Collection<TestNetworkDrData>> retrieveTestNetworkMappings(
               SrmHandlerContext context, TestNetworkRequestData data) {
            return Promises.resolve(Collections.emptyList());
         }

         @Override
         protected boolean isLocalTestNetworkData(SrmHandlerContext context, TestNetworkRequestData data) {
            return data.isLocalServer();
         }
      }.handle(request, srmContext().getSrmContext()));
      List<String> expected = new ArrayList<>();
      inventory.get("networks").forEach(network -> expected.add(network.get("name").asText()));
      assertEquals(expected, Arrays.stream(networks.getTestNetworks())
            .map(TestNetwork::getRecoveryNetworkName).collect(Collectors.toList()));
      assertEquals(inventory.get("datacenterName").asText(), networks.getTestNetworks()[0].getDatacenterName());
   }

   /**
    * E17: a log bundle of this site's SRM through DownloadLogServlet, hosted as a UI server hosts
    * it: refused without a session, the bundle's text once the user's session holds the topology.
    */
   @Test
   void logBundleThroughTheServlet() throws Exception {
      Server logs = _standIns.logServer(_topology);
      try {
         HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
         String key = _standIns.logBundles("srm").fieldNames().next();
         String path = "/srm-logs?GUID=" + srmGuid() + "&KEY=" + key;
         assertEquals(401, StandIns.get(http, logs, path).statusCode());
         StandIns.get(http, logs, "/login");
         assertEquals(_standIns.logBundles("srm").get(key).asText(),
               new String(StandIns.get(http, logs, path).body(), StandardCharsets.UTF_8));
      } finally {
         logs.stop();
      }
   }

   /** E17: a log bundle of a server the view does not hold: refused at once, not left open. */
   @Test
   void logBundleOfAnUnknownServer() throws Exception {
      Server logs = _standIns.logServer(_topology);
      try {
         HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
         StandIns.get(http, logs, "/login");
         HttpResponse<byte[]> response = http.send(HttpRequest.newBuilder(logs.getURI()
                     .resolve("/srm-logs?GUID=" + UUID.randomUUID() + "&KEY=any"))
                     .timeout(Duration.ofSeconds(30)).build(),
               HttpResponse.BodyHandlers.ofByteArray());
         assertEquals(500, response.statusCode());
      } finally {
         logs.stop();
      }
   }
}
