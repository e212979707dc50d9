/*
 * Builds the test-network view for a recovery plan by querying a vCenter's inventory and merging
 * it with the plan's test network mappings. handle finds the vCenter root folder, then runs two
 * property-collector walks from it in parallel: one for every datacenter's name and network list,
 * one for the names of non-uplink networks. NSX backing is checked for those networks, and the
 * stored mappings are fetched by the subclass at the same time. When all four results are ready,
 * buildTestNetworkData pairs each recovery network with its mapped test network. It then fetches
 * folder hierarchy for every referenced network and returns one TestNetworkData.
 */
package com.vmware.dr.client.shared.testNetworks;

import com.vmware.dr.client.shared.SharedL10N;
import com.vmware.dr.client.shared.data.FolderMappingData;
import com.vmware.dr.client.shared.data.mappings.TestNetworkDrData;
import com.vmware.dr.client.shared.testNetworks.data.DatacenterNetwork;
import com.vmware.dr.client.shared.testNetworks.data.NetworkInfo;
import com.vmware.dr.client.shared.testNetworks.data.TestNetwork;
import com.vmware.dr.client.shared.testNetworks.data.TestNetworkData;
import com.vmware.dr.client.shared.testNetworks.data.TestNetworkRequestData;
import com.vmware.dr.client.shared.utils.NetworkUtil;
import com.vmware.dr.client.shared.utils.Utils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.tuple.Tuple2;
import com.vmware.dr.restapi.infrastructure.utils.TopologyUtil;
import com.vmware.dr.restapi.topology.client.view.Server;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.restapi.topology.client.view.availability.ExtensionServer;
import com.vmware.dr.restapi.topology.client.vmomi.Service;
import com.vmware.vim.binding.vim.ServiceInstanceContent;
import com.vmware.vim.binding.vim.Tag;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Intermediate layer for the test networks data handling.
 */
@DrInputType(TestNetworkRequestData.class)
public abstract class TestNetworksDataHandler implements SrmRequestHandler {

   private static final Logger LOGGER = LoggerFactory.getLogger(TestNetworksDataHandler.class);
   /**
    * Joins a datacenter name and a network name into a display name, e.g. "DC1 > VM Network".
    */
   private static final String NAME_SEPARATOR = " > ";

   /**
    * Pairs a datacenter reference with its name; used as the value in the network-to-datacenter
    * lookup when labelling test networks.
    */
   private static class DatacenterInfo {
      ManagedObjectReference datacenterRef;
      String datacenterName;

      /**
       * Used by DatacenterData, whose fields are filled in after construction from the
       * property-collector result.
       */
      DatacenterInfo() {
      }

      DatacenterInfo(ManagedObjectReference datacenterRef, String datacenterName) {
         this.datacenterRef = datacenterRef;
         this.datacenterName = datacenterName;
      }
   }

   /**
    * One datacenter as read from the inventory; networks is the raw "network" property and may be
    * null or empty.
    */
   private static final class DatacenterData extends DatacenterInfo {
      ManagedObjectReference[] networks;
   }

   @Override
   public Promise<? extends DrData> handle(DrData input, SrmHandlerContext context) {

      TestNetworkRequestData data = (TestNetworkRequestData) input;

      LOGGER.trace("Getting test network data for recovery site [{}] and recovery plan [{}]",
            data.getRecoverySiteRef(), data.getPlanRef());

      // The root folder promise is shared, so both inventory walks below start from the same
      // vCenter.
      Promise<ManagedObjectReference> vcRootFolderPromise = getVcRootFolder(context, data);

      ServersView view = context.view();
      Promise<Collection<DatacenterData>> datacenterDataPromise =
            vcRootFolderPromise.thenCompose(rootFolder -> getDatacenters(rootFolder, view));

      // Runs at the same time as the datacenter query; the two depend only on the root folder.
      Promise<Map<ManagedObjectReference, String>> networkToNameMapPromise =
            vcRootFolderPromise.thenCompose(rootFolder -> getRecoverySiteNetworks(rootFolder, view));

      // NSX backing is checked only for the networks that passed the uplink filter, so networks
      // outside that map have no entry here.
      Promise<Map<ManagedObjectReference, Boolean>> networkToIsNsxBackedPromise =
            networkToNameMapPromise.thenCompose(networkToNameMap -> NetworkUtil.areNsxBacked(
                  networkToNameMap.keySet(), view));

      // Mappings come from the subclass and do not wait on any vCenter query.
      Promise<Collection<TestNetworkDrData>> testNetworkMappingsPromise =
            retrieveTestNetworkMappings(context, data);

      // Waits for all four promises; their results are read back through the accessor by promise
      // identity.
      return Promises.all(datacenterDataPromise, networkToNameMapPromise, networkToIsNsxBackedPromise,
            testNetworkMappingsPromise).thenCompose(resultAccessor -> {
               Collection<DatacenterData> datacenterData = resultAccessor.getResult(datacenterDataPromise);
               Map<ManagedObjectReference, String> networkToNameMap =
                     resultAccessor.getResult(networkToNameMapPromise);
               Map<ManagedObjectReference, Boolean> networkToIsNsxBackedMap =
                     resultAccessor.getResult(networkToIsNsxBackedPromise);
               Collection<TestNetworkDrData> testNetworks =
                     resultAccessor.getResult(testNetworkMappingsPromise);

               return buildTestNetworkData(datacenterData, networkToNameMap, networkToIsNsxBackedMap,
                     testNetworks, view);
            });
   }

   /**
    * Supplies the stored test network mappings for the plan; a null collection is treated as
    * having no mappings.
    */
   protected abstract Promise<Collection<TestNetworkDrData>> retrieveTestNetworkMappings(
         SrmHandlerContext context, TestNetworkRequestData data);

   /**
    * Chooses which site's vCenter is queried; the result is negated before it is passed to
    * getSrmServer.
    */
   protected abstract boolean isLocalTestNetworkData(
         SrmHandlerContext context, TestNetworkRequestData data);

   /**
    * Resolves the root folder by walking SRM server, then its vCenter server, its service, and the
    * service instance content.
    */
   private Promise<ManagedObjectReference> getVcRootFolder(
         SrmHandlerContext context, TestNetworkRequestData data) {
      boolean isLocal = isLocalTestNetworkData(context, data);
      return TopologyUtil.getSrmServer(context, !isLocal)
            .thenApply(ExtensionServer::vc)
            .thenApply(Server::service)
            .thenCompose(Service::getContent)
            .thenApply(ServiceInstanceContent::getRootFolder);
   }

   /**
    * Loops the childEntity traversal back onto itself, so datacenters nested in any depth of
    * folders are reached; only Datacenter objects report their name and network properties.
    */
   private Promise<Collection<DatacenterData>> getDatacenters(ManagedObjectReference vcRoot,
         ServersView view) {

      // data are like tree so we need to travel through it by traverse specs

      // create specification builder with main managed object
      ObjectSpecBuilder specBuilder = new ObjectSpecBuilder(vcRoot, true);

      // traverse to the folder.childEntity
      ObjectSpecBuilder.TraversalSpecBuilder getChildrenTraversalBuilder =
            specBuilder.traverseTo("childEntity");

      // loop to this traverse spec
      getChildrenTraversalBuilder.loopTo(getChildrenTraversalBuilder.getName());

      // build root object spec
      PropertyCollector.ObjectSpec objSpec = specBuilder.build();

      // create property specs
      PropertyCollector.PropertySpec propertySpec = PCUtil.createPropertySpec("Datacenter", new String[] { "name",
            "network" });

      // create filter spec
      PropertyCollector.FilterSpec filterSpec = PCUtil.createFilterSpec(objSpec, propertySpec);

      LOGGER.trace("getDatacenters");
      // Keyed by datacenter reference so each datacenter yields exactly one entry; the returned
      // values view has no defined order.
      final Map<ManagedObjectReference, DatacenterData> datacenterDataMap =
            new HashMap<ManagedObjectReference, DatacenterData>();

      Promise<PcResult> pcResultPromise =
            PCUtil.retrieveProperties(view, filterSpec);

      return pcResultPromise.thenApply(pcResult -> {
         for (ManagedObjectReference dcMoref : pcResult.getMoRefs()) {
            DatacenterData data =
                  datacenterDataMap.computeIfAbsent(dcMoref, k -> new DatacenterData());
            data.datacenterRef = dcMoref;
            data.datacenterName = (String) pcResult.getProperty(dcMoref, "name");
            // Null when the datacenter reports no networks, hence the guarded count below and the
            // isEmpty checks later.
            data.networks = (ManagedObjectReference[]) pcResult.getProperty(dcMoref, "network");

            LOGGER.debug("Datacenter Ref: {}, name: {}.", dcMoref, data.datacenterName);
            LOGGER.debug("Datacenter Ref: {}, networks count: {}.", dcMoref,
                  (data.networks != null ? data.networks.length : 0));
         }

         // Returns an empty collection when the walk finds no datacenters.
         return datacenterDataMap.values();
      });
   }

   /**
    * Collects name and tags for every Network under the root folder, keyed by reference; the
    * result is both the name lookup and the set of networks offered as recovery networks.
    */
   private Promise<Map<ManagedObjectReference, String>> getRecoverySiteNetworks(
         ManagedObjectReference vcRoot, ServersView view) {

      // data are like tree so we need to travel through it by traverse specs

      // create specification builder with main managed object
      ObjectSpecBuilder specBuilder = new ObjectSpecBuilder(vcRoot, true);

      // traverse to the folder.childEntity
      ObjectSpecBuilder.TraversalSpecBuilder getChildrenTraversalBuilder =
            specBuilder.traverseTo("childEntity");

      // From each Datacenter the walk also enters its networkFolder, which loops back to
      // childEntity so nested network folders are covered.
      ObjectSpecBuilder.TraversalSpecBuilder networkFolderSpecBuilder =
            getChildrenTraversalBuilder.traverseTo("Datacenter", "networkFolder", true);
      networkFolderSpecBuilder.loopTo(getChildrenTraversalBuilder.getName());

      // loop to this traverse spec
      getChildrenTraversalBuilder.loopTo(getChildrenTraversalBuilder.getName());

      // build root object spec
      PropertyCollector.ObjectSpec objSpec = specBuilder.build();

      // create property specs
      PropertyCollector.PropertySpec propertySpec = PCUtil.createPropertySpec("Network",
            new String[] { "name", "tag" });

      // create filter spec
      PropertyCollector.FilterSpec filterSpec = PCUtil.createFilterSpec(objSpec, propertySpec);

      Promise<PcResult> pcResultPromise =
            PCUtil.retrieveProperties(view, filterSpec);

      return pcResultPromise.thenApply(pcResult -> {
         final Map<ManagedObjectReference, String> networkToNameMap = new HashMap<>();
         pcResult.getMoRefs().forEach(moRef -> {
            Tag[] tags = (Tag[]) pcResult.getProperty(moRef, "tag");
            // Uplink port groups are left out entirely, so they get neither a name entry nor an
            // NSX check.
            if (!NetworkUtil.isUplinkPortgroup(tags)) {
               String recoveryNetworkName = (String) pcResult.getProperty(moRef, "name");

               networkToNameMap.put(moRef, recoveryNetworkName);

               LOGGER.trace("Network Ref: {}, name: {}.", moRef.getValue(),
                     recoveryNetworkName);
            }
         });
         return networkToNameMap;
      });
   }

   /**
    * Turns each datacenter's networks into TestNetwork rows and DatacenterNetwork lists, then
    * attaches folder tree data after one extra hierarchy lookup.
    */
   private Promise<TestNetworkData> buildTestNetworkData(
         Collection<DatacenterData> datacentersData,
         Map<ManagedObjectReference, String> networkToNameMap,
         Map<ManagedObjectReference, Boolean> networkToIsNsxBacked,
         Collection<TestNetworkDrData> testNetworkMappings, ServersView view) {

      LOGGER.trace("buildTestNetworkData");

      // prepare test network mappings
      HashMap<ManagedObjectReference, ManagedObjectReference> testNetworksMap =
            new HashMap<ManagedObjectReference, ManagedObjectReference>();
      // Null mappings leave testNetworksMap empty and skip every mapping lookup below.
      boolean hasNetworkMapping = (testNetworkMappings != null);
      if (hasNetworkMapping) {
         for (TestNetworkDrData mapping : testNetworkMappings) {
            testNetworksMap.put(mapping.getKey(), mapping.getTestNetwork());
         }
      }

      ArrayList<TestNetwork> testNetworks = new ArrayList<>();
      ArrayList<DatacenterNetwork> datacenterNetworks = new ArrayList<>();
      // Built once up front so each test network can be matched to the datacenter that owns it.
      Map<ManagedObjectReference, DatacenterInfo> networkToDatacenterMap =
            buildNetworkToDatacenterMap(datacentersData);

      // fill testNetworks
      for (DatacenterData dcData : datacentersData) {
         // Datacenters without networks produce no DatacenterNetwork entry at all.
         if (ArrayUtils.isEmpty(dcData.networks)) {
            continue;
         }

         ArrayList<NetworkInfo> networks = new ArrayList<>();
         //fill network for each datacenter
         for (ManagedObjectReference networkRef : dcData.networks) {
            // Suitable means the network passed the uplink filter in getRecoverySiteNetworks.
            boolean isNetworkSuitable = networkToNameMap.containsKey(networkRef);
            // A filtered-out network still gets a TestNetwork row when it is a mapping key, so
            // existing mappings stay visible. It is not offered in the datacenter's selectable
            // network list.
            boolean addToList = isNetworkSuitable
                  || (hasNetworkMapping && testNetworksMap.containsKey(networkRef));
            if (addToList) {
               TestNetwork testNetwork = getTestNetwork(networkToNameMap, networkToIsNsxBacked,
                     testNetworksMap, networkToDatacenterMap, hasNetworkMapping, dcData,
                     networkRef);
               testNetworks.add(testNetwork);

               // Only suitable networks go into the datacenter list; e.g. a mapped uplink port
               // group appears in testNetworks but not here.
               if (isNetworkSuitable) {
                  networks.add(getNetworkInfo(testNetwork));
               }
            }
         }

         //build datacenterNetwork
         DatacenterNetwork datacenterNetwork = new DatacenterNetwork();
         datacenterNetwork.setDatacenterRef(new MoRefData(dcData.datacenterRef));
         datacenterNetwork.setDatacenterName(dcData.datacenterName);
         datacenterNetwork.setNetworks(networks.toArray(new NetworkInfo[networks.size()]));

         datacenterNetworks.add(datacenterNetwork);

         LOGGER.trace("datacenterNetwork: {}", datacenterNetwork);
      }

      // A set, so a network used as the recovery side of one row and the test side of another is
      // queried only once.
      Set<ManagedObjectReference> allNetworks = new HashSet<>();
      testNetworks.stream().forEach(network -> {
         if (network.getRecoveryNetworkRef() != null) {
            allNetworks.add(network.getRecoveryNetworkRef());
         }
         if (network.getTestNetworkRef() != null) {
            allNetworks.add(network.getTestNetworkRef());
         }
      });

      // Folder hierarchy for all referenced networks is fetched in a single call before the result
      // is assembled.
      return NetworkUtil.retrieveNetworksNamesAndHierarchy(view, allNetworks).thenApply(folderDataMap -> {
         setFolderData(testNetworks, folderDataMap);

         // wrap results to result object
         TestNetworkData result = new TestNetworkData();
         result.setTestNetworks(testNetworks.toArray(new TestNetwork[testNetworks.size()]));
         result.setDatacenterNetworks(datacenterNetworks.toArray(new DatacenterNetwork[datacenterNetworks.size()]));
         // Passes the original mappings collection, which may be null.
         result.setTestNetworkMappings(TestNetworkData.convertTestNetworkMapping(testNetworkMappings));

         return result;
      });
   }

   /**
    * Fills the recovery and test folder trees of each row from the prefetched folder map; rows
    * without a test network get only the recovery tree.
    */
   private void setFolderData(
         ArrayList<TestNetwork> testNetworks,
         Map<MoRefData, FolderMappingData> moRefToFolderData) {
      testNetworks.stream().forEach(testNetwork -> {
         if (testNetwork.getRecoveryNetworkRef() != null) {
            testNetwork.setRecoveryNetworkTreeData(Utils.buildFolderTreeData(testNetwork.getRecoveryNetworkRef(), moRefToFolderData, null));
         }

         if (testNetwork.getTestNetworkRef() != null) {
            testNetwork.setTestNetworkTreeData(Utils.buildFolderTreeData(testNetwork.getTestNetworkRef(), moRefToFolderData, null));
         }
      });
   }

   /**
    * Builds one row for networkRef in dcData. The recovery display name always carries the
    * datacenter prefix, while the test display name carries it only when the test network sits in
    * a different known datacenter.
    */
   private TestNetwork getTestNetwork(Map<ManagedObjectReference, String> networkToNameMap,
         Map<ManagedObjectReference, Boolean> networkToIsNsxBackedMap,
         Map<ManagedObjectReference, ManagedObjectReference> testNetworksMap,
         Map<ManagedObjectReference, DatacenterInfo> networkToDatacenterMap, boolean hasNetworkMapping,
         DatacenterData dcData, ManagedObjectReference networkRef) {
      TestNetwork testNetwork = new TestNetwork();
      testNetwork.setDatacenterRef(new MoRefData(dcData.datacenterRef));
      testNetwork.setDatacenterName(dcData.datacenterName);
      testNetwork.setRecoveryNetworkRef(new MoRefData(networkRef));
      testNetwork.setRecoveryNetworkName(getNetworkName(networkToNameMap, networkRef));
      // Networks with no NSX lookup entry, such as uplink port groups, count as not NSX backed.
      testNetwork.setRecoveryNetworkNsxBacked(
            networkToIsNsxBackedMap.containsKey(networkRef) &&
                  networkToIsNsxBackedMap.get(networkRef));
      testNetwork.setDisplayName(getNetworkFullName(testNetwork.getDatacenterName(),
            testNetwork.getRecoveryNetworkName()));

      if (hasNetworkMapping) {
         // A recovery network with no mapping keeps null test network fields.
         ManagedObjectReference testNetworkRef = testNetworksMap.get(networkRef);
         if (testNetworkRef != null) {
            testNetwork.setTestNetworkRef(new MoRefData(testNetworkRef));
            // The test network's name is looked up among the recovery-site networks; when it is
            // missing, a localized not-found text holding the reference value is used instead.
            String testNetworkName = getNetworkName(networkToNameMap, testNetwork.getTestNetworkRef());
            testNetwork.setTestNetworkName(testNetworkName);
            testNetwork.setTestNetworkNsxBacked(
                  networkToIsNsxBackedMap.containsKey(testNetworkRef) &&
                        networkToIsNsxBackedMap.get(testNetworkRef));

            DatacenterInfo testDcInfo = networkToDatacenterMap.get(testNetworkRef);
            // Example: recovery network in datacenter "A", test network "net2" in datacenter "B"
            // gives "B > net2"; if both are in "A", or the test network's datacenter is unknown,
            // it is just "net2".
            testNetwork.setTestNetworkDisplayName(
                  (testDcInfo != null && !dcData.datacenterRef.equals(testDcInfo.datacenterRef))
                        ? getNetworkFullName(testDcInfo.datacenterName, testNetworkName)
                        : testNetworkName);
         }
      }

      LOGGER.trace("testNetwork: {}", testNetwork);
      return testNetwork;
   }

   /**
    * Copies the recovery-network fields of a row into the entry listed under its datacenter.
    */
   private NetworkInfo getNetworkInfo(TestNetwork testNetwork) {
      NetworkInfo networkInfo = new NetworkInfo();
      networkInfo.setNetworkName(testNetwork.getRecoveryNetworkName());
      networkInfo.setNetworkRef(new MoRefData(testNetwork.getRecoveryNetworkRef()));
      networkInfo.setNetworkNsxBacked(testNetwork.isRecoveryNetworkNsxBacked());

      LOGGER.trace("networkInfo: {}", networkInfo);
      return networkInfo;
   }

   private String getNetworkName(Map<ManagedObjectReference, String> networkToNameMap, ManagedObjectReference networkRef) {
      String result = networkToNameMap.get(networkRef);
      if (result == null) {
         // Falls back to a localized message holding the reference value rather than returning
         // null.
         result = SharedL10N.localize("resourceName.notFound", networkRef.getValue());
      }

      return result;
   }

   /**
    * Maps each network reference to the datacenter that lists it.
    */
   private Map<ManagedObjectReference, DatacenterInfo> buildNetworkToDatacenterMap(
         Collection<DatacenterData> datacenterData) {

      // Shortcut for no datacenters; the stream below would also give an empty map.
      if (datacenterData.isEmpty()) {
         return Collections.emptyMap();
      }

      return datacenterData.stream()
            .flatMap(data -> {
               if (ArrayUtils.isEmpty(data.networks)) {
                  return Stream.empty();
               }

               // Each network must be listed by only one datacenter: Collectors.toMap without a
               // merge function throws IllegalStateException on a duplicate key.
               return Arrays.stream(data.networks)
                     .map(network -> new Tuple2<>(
                           network,
                           new DatacenterInfo(data.datacenterRef, data.datacenterName)));
            })
         .collect(Collectors.toMap(Tuple2::getFirst, Tuple2::getSecond));
   }

   /**
    * No null check, so a null name is rendered as the text "null".
    */
   private String getNetworkFullName(String datacenterName, String networkName) {
      return datacenterName + NAME_SEPARATOR + networkName;
   }
}
