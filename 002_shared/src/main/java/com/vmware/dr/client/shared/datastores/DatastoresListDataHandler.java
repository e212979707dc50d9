/*
 * Answers a datastore-list request for one vCenter. It walks the inventory below the requested
 * node, or below the root folder, with a property-collector query, and turns the datastores and
 * storage pods it finds into list items. Items are dropped according to the request flags,
 * VR-disabled tags, replication-server datastore details and an optional file-management privilege
 * check. handle fetches the replica manager, the vCenter server and a version flag in parallel,
 * then passes everything to handlePcResult, which feeds items through a CachingStream of filters.
 * Datastores whose names clash get a folder path, and a storage-policy filter and a free-space
 * sort run last.
 */
package com.vmware.dr.client.shared.datastores;

import com.vmware.dr.client.shared.SharedL10N;
import com.vmware.dr.client.shared.datastores.data.DatastoreListItemData;
import com.vmware.dr.client.shared.datastores.data.DatastoreOverallStatus;
import com.vmware.dr.client.shared.datastores.data.DatastoresListRequestData;
import com.vmware.dr.client.shared.datastores.data.StoragePolicyComplianceCheckData;
import com.vmware.dr.client.shared.datastores.data.StoragePolicyComplianceCheckRequestData;
import com.vmware.dr.client.shared.inventory.TagProvider;
import com.vmware.dr.client.shared.utils.Utils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.PromiseResult;
import com.vmware.dr.ui.tools.reactive.Stream;
import com.vmware.dr.ui.tools.reactive.impl.CachingStream;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.utilities.EnumUtils;
import com.vmware.dr.restapi.srm.v2.utils.PrivilegeCheckHelper;
import com.vmware.dr.restapi.srm.v2.utils.EntityPrivilege;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.FreeRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.FreeHandlerContext;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.utils.ManagedObjectUtil;
import com.vmware.dr.restapi.infrastructure.utils.PrivilegeUtil;
import com.vmware.dr.restapi.infrastructure.utils.VcVmodlUtil;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServersView;
import com.vmware.dr.restapi.topology.client.view.vc.VcServer;
import com.vmware.dr.restapi.topology.client.view.vc.VcServersView;
import com.vmware.dr.restapi.topology.client.vmomi.availability.hms.HmsService;
import com.vmware.dr.restapi.topology.client.vmomi.vc.VcService;
import com.vmware.vim.binding.hms.ReplicaManager;
import com.vmware.vim.binding.hms.ReplicaManager.DatastoreDetails;
import com.vmware.vim.binding.hms.version.internal.version19;
import com.vmware.vim.binding.vim.ClusterComputeResource;
import com.vmware.vim.binding.vim.Datacenter;
import com.vmware.vim.binding.vim.Datastore;
import com.vmware.vim.binding.vim.Datastore.HostMount;
import com.vmware.vim.binding.vim.ManagedEntity.Status;
import com.vmware.vim.binding.vim.StoragePod;
import com.vmware.vim.binding.vim.StorageResourceManager;
import com.vmware.vim.binding.vim.host.FileSystemVolume.FileSystemType;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;
import com.vmware.vim.binding.vmodl.query.PropertyCollector.ObjectSpec;
import com.vmware.vim.binding.vmodl.query.PropertyCollector.PropertySpec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.function.Function;
import java.util.stream.Collectors;

import static java.util.stream.Collectors.groupingBy;
import static java.util.stream.Collectors.mapping;
import static java.util.stream.Collectors.toList;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Request handler that resolves to a DrDataList of datastore and storage-pod items, sorted by free
 * space with the largest first.
 */
@DrInputType(DatastoresListRequestData.class)
public class DatastoresListDataHandler implements FreeRequestHandler {
   private static final Logger LOGGER = LoggerFactory.getLogger(DatastoresListDataHandler.class);
   /**
    * Appended after every fragment when a path is built for datastores with clashing names, so a
    * path always ends with it, as in "DC/F1/".
    */
   private static final String DUPLICATE_NAME_DS_PATH_DELIMITER = "/";
   /**
    * Privilege id checked on each target entity when the request asks for the file-management
    * privilege check.
    */
   private static final String DS_FILE_MANAGEMENT = "Datastore.FileManagement";

   /**
    * File system types the VR filter accepts. Types that cannot be parsed are stored as OTHER,
    * which is not in this list, so they are rejected.
    */
   private static final FileSystemType[] SUPPORTED_DATASTORE_TYPES = new FileSystemType[] {
         FileSystemType.VMFS, FileSystemType.vsan, FileSystemType.VVOL,
         FileSystemType.NFS, FileSystemType.NFS41
   };

   /**
    * Chains three parallel lookups, the inventory query, the tag and detail lookups, list
    * building, the policy filter and the sort. Any step that throws makes the returned promise
    * fail.
    */
   @Override
   public Promise<DrDataList<DatastoreListItemData>> handle(DrData input, FreeHandlerContext ctx) {
      DatastoresListRequestData request = (DatastoresListRequestData) input;

      // The same context view is cast to both the vCenter and the HMS server views, so it must
      // implement both interfaces.
      VcServersView topoView = (VcServersView)ctx.view();
      HmsServersView hmsView = (HmsServersView)ctx.view();

      // Resolves to null when no HMS server is paired with the request's vCenter. In that case the
      // datastore-details lookup is skipped further down.
      Promise<ReplicaManager> replicaManagerPromise = hmsView
         .getHmsByVcGuid(request.getVcRef().getServerGuid())
         .thenCompose(hmsServer -> {
            if (hmsServer == null) return Promises.resolve(null);

            return ((HmsService)hmsServer.service())
                  .getContent()
                  .thenApply(sic -> ((ReplicaManager)((HmsService)hmsServer.service()).createStub(sic.replicaManager)));
         });

      // Looks up the HMS server a second time, separately. It resolves to false when there is no
      // server, so details are only requested from servers that are known to support version19.
      Promise<Boolean> isV19CompatiblePromise = hmsView
            .getHmsByVcGuid(request.getVcRef().getServerGuid())
            .thenCompose(hmsServer -> {
               if (hmsServer == null) return Promises.resolve(false);

               return Utils.isCompatibleWith((HmsService) hmsServer.service(), version19.class);
            });

      // The vCenter named by the request's server guid. Its service supplies the root folder and
      // its inventory service supplies the tags.
      Promise<VcServer> vcServerPromise = topoView.getVcBy(request.getVcRef().getServerGuid());

      // Promises.all waits for all three lookups, so vcServer, replicaManager and isV19Compatible
      // are all available in the callback together.
      return Promises
         .all(replicaManagerPromise, vcServerPromise, isV19CompatiblePromise).thenCompose(resultAccessor -> {
            VcServer vcServer = resultAccessor.getResult(vcServerPromise);
            ReplicaManager replicaManager = resultAccessor.getResult(replicaManagerPromise);
            // Unboxed straight away. The lambda above always resolves to a Boolean, either false
            // or the compatibility result.
            boolean isV19Compatible = resultAccessor.getResult(isV19CompatiblePromise);

            VcService vcService = (VcService) vcServer.service();

            return vcService.getContent().thenCompose(vcServiceContent -> {
               // With no parent node in the request, the whole vCenter inventory is listed,
               // starting at the root folder.
               ManagedObjectReference currentNode = (request.getParentNode() == null)
                     ? vcServiceContent.getRootFolder()
                     : request.getParentNode();

               // materialize turns a failed query into an unsuccessful PromiseResult. That lets
               // the error be logged with the node and server before a localized exception is
               // thrown.
               return getDatastores(topoView, currentNode)
                     .materialize()
                     .thenCompose(promiseResult -> {
                        if (!promiseResult.isSuccessful()) {
                           LOGGER.error("Cannot retrieve datastores for node: {} at server: {}",
                                 new Object[] {currentNode.getValue(), currentNode.getServerGuid(), promiseResult.getError()});
                           throw new RuntimeException(SharedL10N.localize("dsbrowser.datastoresRertrievalError", promiseResult.getError()));
                        }

                        Promise<PromiseResult<DatastoreDetails[]>> dsDetailsResultPromise;
                        // Datastore details are the only source for the HMS-known and hasHbrsrvuw
                        // filters. When they are not requested, the details result stays null and
                        // both filters are skipped.
                        if (isV19Compatible && replicaManager != null) {
                           FuturePromise<DatastoreDetails[]> fpDsDetails = new FuturePromise<>();

                           // The FuturePromise is handed to the stub as its completion callback
                           // and resolves when the replica manager answers.
                           replicaManager.getDatastoreDetails(fpDsDetails);

                           dsDetailsResultPromise = fpDsDetails.materialize();
                        } else {
                           dsDetailsResultPromise = Promises.resolve(null);
                        }

                        TagProvider tagProvider = new TagProvider();

                        // Fetches the datastores tagged as VR-disabled. Its failure is
                        // materialized as well, so a tag lookup error does not fail the whole
                        // request.
                        Promise<PromiseResult<ManagedObjectReference[]>> vrDisabledDsRefsResultPromise =
                           tagProvider.getVrDisabledDatastoreMoRefs(vcServer.inventoryService()).materialize();

                        // Runs only after both the tag result and the details result are ready.
                        return vrDisabledDsRefsResultPromise.thenCombineCompose(
                           dsDetailsResultPromise,
                           (vrDisabledDsRefsResult, dsDetailsResult) -> {

                              ManagedObjectReference[] vrDisabledDsRefs;
                              if (vrDisabledDsRefsResult.isSuccessful()) {
                                 vrDisabledDsRefs = vrDisabledDsRefsResult.getResult();
                              } else {
                                 LOGGER.error("Could not retrieve VR target disabled datastores.",
                                    vrDisabledDsRefsResult.getError());

                                 // With no tag data, no datastore is removed as VR-disabled.
                                 vrDisabledDsRefs = new ManagedObjectReference[0];
                              }

                              // Kept only so that a failed details call can switch off the
                              // hasHbrsrvuw-only filter below.
                              Exception dsDetailsEx = null;

                              DatastoreDetails[] dsDetails;
                              if (dsDetailsResult != null) {
                                 if (dsDetailsResult.isSuccessful()) {
                                    dsDetails = dsDetailsResult.getResult();
                                 } else {
                                    dsDetailsEx = dsDetailsResult.getError();

                                    LOGGER.error("Could not get datastore details.",
                                       dsDetailsEx);

                                    dsDetails = new DatastoreDetails[0];
                                 }
                              } else {
                                 // The null branch, taken when details were never requested, is
                                 // treated like an empty result. handlePcResult then skips every
                                 // details-based filter.
                                 dsDetails = new DatastoreDetails[0];
                              }

                              // The hasHbrsrvuw-only flag is passed as false whenever the details
                              // call failed. Without that, every datastore could be filtered out
                              // for lack of details.
                              return handlePcResult(
                                 topoView,
                                 promiseResult.getResult(),
                                 currentNode,
                                 request.isExpandDatastoreClusters(),
                                 request.isReturnVrSupportedOnlyDatastores(),
                                 request.isReturnAccessibleThroughHostInClusterDatastores(),
                                 request.getCheckFileManagementPrivilege(),
                                 vrDisabledDsRefs,
                                 request.isReturnHbrUwOnlyDatastores() && dsDetailsEx == null,
                                 dsDetails);
                           });
                     });
            }).thenCompose(dsListItems ->  filterDatastores(
                  request.getVcRef(), dsListItems, request.getStoragePolicyId(), ctx))
              .thenApply(dsListItems -> {
               DrDataList<DatastoreListItemData> dataList = new DrDataList<>();
               dataList.addAll(dsListItems);
               // Sort by free space, descending.
               dataList.sort((left, right) -> ObjectUtils.compare(right.getFreeSpace(),
                                                                  left.getFreeSpace()));
              return dataList;
            });
         });
   }

   // Get datastore MORs with the needed properties fetched
   private Promise<PcResult> getDatastores(VcServersView topoView,
                                  ManagedObjectReference currentNode) {
      // The summary and overallStatus properties feed the list items, parent drives the
      // datastore-cluster filter and path building, and host feeds the cluster-accessibility
      // filter.
      PropertyCollector.PropertySpec dsPropertySpec =
            new PropertyCollector.PropertySpec(PCUtil.getTypeName("Datastore"), false,
                                               new String[] {
                                                     "summary", "parent", "overallStatus", "host"
                                               });

      PropertyCollector.PropertySpec spPropertySpec =
            new PropertyCollector.PropertySpec(PCUtil.getTypeName("StoragePod"), false,
                                               new String[] {
                                                     "summary", "parent", "podStorageDrsEntry"
                                               });

      // A host's parent is fetched only so the cluster-accessibility filter can tell whether a
      // mounting host sits in a ClusterComputeResource.
      PropertyCollector.PropertySpec hostPropertySpec =
         new PropertyCollector.PropertySpec(PCUtil.getTypeName("HostSystem"), false,
            new String[] {
               "parent"
            });

      // create the object spec
      ObjectSpecBuilder specBuilder =
            new ObjectSpecBuilder(currentNode, true);

      // Traversal starts at currentNode and descends through folder children. The specs below
      // branch into each datacenter's datastore and host folders, and from compute resources into
      // their hosts.
      ObjectSpecBuilder.TraversalSpecBuilder childrenTraversal = specBuilder.traverseTo(
            "childEntity");

      ObjectSpecBuilder.TraversalSpecBuilder datastoresTraversal = childrenTraversal.traverseTo(
            "Datacenter", "datastoreFolder", true);

      ObjectSpecBuilder.TraversalSpecBuilder computeResourceTraversal = childrenTraversal.traverseTo(
         "Datacenter", "hostFolder", true);

      ObjectSpecBuilder.TraversalSpecBuilder hostSystemTraversal = childrenTraversal.traverseTo(
         "ComputeResource", "host");

      // These loops let the traversal recurse: nested folders are followed, and so are the
      // contents of the datastore and host folders. Without them only the first level below each
      // branch would be collected.
      childrenTraversal.loopTo(childrenTraversal.getName());
      childrenTraversal.loopTo(datastoresTraversal.getName());
      datastoresTraversal.loopTo(childrenTraversal.getName());
      childrenTraversal.loopTo(computeResourceTraversal.getName());
      computeResourceTraversal.loopTo(childrenTraversal.getName());
      hostSystemTraversal.loopTo(childrenTraversal.getName());
      // create the filter spec
      PropertyCollector.FilterSpec filterSpec =
            new PropertyCollector.FilterSpec(new PropertyCollector.PropertySpec[] {dsPropertySpec, spPropertySpec, hostPropertySpec},
                                             new PropertyCollector.ObjectSpec[] {specBuilder.build()}, true);

      // Resolves to a PcResult holding the requested properties for every Datastore, StoragePod
      // and HostSystem reached from currentNode.
      return PCUtil.retrieveProperties(topoView, filterSpec);
   }

   // Build the list items from a PcResult, applying the requested filters
   private Promise<Collection<DatastoreListItemData>> handlePcResult(
      VcServersView topoView,
      PcResult pcResult,
      ManagedObjectReference currentNode,
      boolean expandDatastoreClusters,
      boolean returnVrSupportedOnlyDatastores,
      boolean returnAccessibleThroughHostInClusterDatastores,
      boolean checkFileManagementPrivilege,
      ManagedObjectReference[] vrDisabledDsRefs,
      boolean returnHbrUwOnlyDatastores,
      DatastoreDetails[] dsDetails) {

      // The query can carry a per-server error instead of failing. Such an error for the node's
      // server is treated the same as a failed query in handle.
      Exception dataRetrievalEx = pcResult.getErrorForGuid(currentNode.getServerGuid());
      if (dataRetrievalEx != null) {
         LOGGER.error("Cannot retrieve datastores for node: {} at server: {}.",
               new Object[] {currentNode.getValue(), currentNode.getServerGuid(), dataRetrievalEx});
         throw new RuntimeException(SharedL10N.localize("dsbrowser.datastoresRertrievalError", dataRetrievalEx));
      }

      // Items are published into this stream only after all moRef-level filtering is done. The
      // three item filters below are attached first, so every published item passes through them.
      CachingStream<DatastoreListItemData> listItemsStr = new CachingStream<>();

      Stream<DatastoreListItemData> filtered = listItemsStr
         .filter(listItem -> {
            if (ManagedObjectUtil.isOfType(listItem.getRef(), Datastore.class)) {
               if (!expandDatastoreClusters) {
                  // skip datastores that belong to a datastore cluster. They are shown as part of the datastore cluster in browse mode
                  ManagedObjectReference parent = (ManagedObjectReference) pcResult.getProperty(listItem.getRef(), "parent");
                  if (parent != null && ManagedObjectUtil.isOfType(parent, StoragePod.class)) {
                     return false;
                  }
               }

               return true;
            } else {
               return !expandDatastoreClusters;
            }
         })
         .filter(listItem -> {
            if (ManagedObjectUtil.isOfType(listItem.getRef(), Datastore.class)) {
               // If VR support is required, only display datastore types supported by VR
               if (returnVrSupportedOnlyDatastores) {
                  // A null file system type is let through. Only a known type outside
                  // SUPPORTED_DATASTORE_TYPES removes the datastore.
                  FileSystemType fsType = listItem.getFileSystemType();
                  return fsType == null ||
                     ArrayUtils.indexOf(SUPPORTED_DATASTORE_TYPES, fsType) != -1;
               }
            }

            return true;
         })
         .filter(listItem -> {
            // Storage pods are never removed by this filter. A datastore is kept only if at least
            // one host that mounts it has a ClusterComputeResource as its parent.
            if (returnAccessibleThroughHostInClusterDatastores &&
                  ManagedObjectUtil.isOfType(listItem.getRef(), Datastore.class)) {
               HostMount[] hostMounts = (HostMount[]) pcResult.tryGetProperty(listItem.getRef(), "host");

               if (hostMounts == null || hostMounts.length == 0) {
                  LOGGER.trace("Cannot check if datastore {} is accessible through a host in a cluster - hostMounts list is empty.",
                     listItem.getRef());
                  return false;
               }

               for (HostMount hostMount : hostMounts) {
                  // tryGetProperty is used because a mounting host may not have been reached by
                  // the traversal, in which case its parent is missing from the result.
                  ManagedObjectReference hostParentMoRef = (ManagedObjectReference) pcResult.tryGetProperty(
                        hostMount.key, "parent");

                  if (hostParentMoRef != null &&
                      ManagedObjectUtil.isOfType(hostParentMoRef, ClusterComputeResource.class)) {

                     LOGGER.trace("Datastore {} is accessible through the host {}, which is within cluster {}.",
                        listItem.getRef(), hostMount.key, hostParentMoRef);

                     return true;
                  }
               }

               LOGGER.trace("Datastore {} is not accessible through at least one host within a cluster.",
                  listItem.getRef());

               return false;
            }

            return true;
         });

      // The host systems fetched only for their parent are excluded here, so only datastores and
      // pods become candidates.
      ManagedObjectReference[] moRefs = pcResult.getMoRefs().stream()
         .filter(moref -> ManagedObjectUtil.isOfType(moref, Datastore.class) ||
                          ManagedObjectUtil.isOfType(moref, StoragePod.class))
         .toArray(ManagedObjectReference[]::new);

      // Remove VR disabled or HMS unknown datastores before the privileges check
      Set<String> disabledRefs = Arrays.stream(vrDisabledDsRefs).map(ManagedObjectReference::getValue).collect(Collectors.toSet());
      // Datastores not present in the replication server's details are removed. Storage pods are
      // never removed, because only Datastore-typed refs are checked.
      Set<String> disallowedRefs;

      // When details are empty, whether they were unrequested, failed or truly empty, no datastore
      // is treated as unknown.
      if (!ArrayUtils.isEmpty(dsDetails)) {
         Set<String> dsIds = Arrays.stream(dsDetails).map(DatastoreDetails::getDsId).collect(Collectors.toSet());

         disallowedRefs = Arrays.stream(moRefs)
            .filter(moRef -> moRef.getType().equals("Datastore"))
            .map(ManagedObjectReference::getValue)
            .filter(value -> !dsIds.contains(value))
            .collect(Collectors.toSet());
      } else {
         disallowedRefs = Collections.emptySet();
      }

      // Refs are compared by value only. A value found in either set removes the ref.
      ManagedObjectReference[] nonDisabledMoRefs = Arrays.stream(moRefs)
         .filter(moRef -> !disabledRefs.contains(moRef.getValue()) &&
            !disallowedRefs.contains(moRef.getValue()))
         .toArray(ManagedObjectReference[]::new);

      ManagedObjectReference[] targetMoRefs;

      // Keeps storage pods and only those datastores where at least one host entry reports
      // hasHbrsrvuw. For example, a datastore with host infos [false, true] is kept, and one with
      // [false] is dropped.
      if (returnHbrUwOnlyDatastores && !ArrayUtils.isEmpty(dsDetails)) {
         Set<String> hbruwDsRefs = Arrays.stream(dsDetails)
            .filter(dsDetail ->
               Arrays.stream(dsDetail.datastoreHostInfos).anyMatch(dsHostInfo -> dsHostInfo.hasHbrsrvuw))
            .map(DatastoreDetails::getDsId)
            .collect(Collectors.toSet());

         targetMoRefs = Arrays.stream(nonDisabledMoRefs).filter(targetDsMoRef ->
            !targetDsMoRef.getType().equals("Datastore") || hbruwDsRefs.contains(targetDsMoRef.getValue()))
            .toArray(ManagedObjectReference[]::new);
      } else {
         targetMoRefs = nonDisabledMoRefs;
      }

      // Early return for the empty DS list
      if (ArrayUtils.isEmpty(targetMoRefs)) {
         LOGGER.trace("Empty datastore list.");
         listItemsStr.publishComplete();
         return filtered.collect();
      }

      if (checkFileManagementPrivilege) {
         // If DS.FileManagement privilege check is necessary, do it before processing datastores
         String[] dsPrivileges = new String[] {DS_FILE_MANAGEMENT};

         // The privilege check runs against the vCenter that owns currentNode and covers pods and
         // datastores alike.
         Promise<VcServer> vcServerPromise = topoView.getVcBy(currentNode.getServerGuid());

         Promise<List<EntityPrivilege>> dsPrivilegesPromise = vcServerPromise.thenCompose(vcServer ->
               PrivilegeCheckHelper.hasVcPrivilegeOnEntities(vcServer, dsPrivileges, targetMoRefs));

         // Only the refs the session may manage are published. The rest never reach the stream.
         return dsPrivilegesPromise.thenCompose(entityPrivileges -> {
            Map<MoRefData, Boolean> dsToPrivilegeMap = PrivilegeUtil.getPrivilegesMap(entityPrivileges, DS_FILE_MANAGEMENT);

            // Filtering DS without DS.FileManagement privilege before fetching DS details.
            ManagedObjectReference[] accessibleMoRefs = Arrays.stream(targetMoRefs)
               .filter(dsToPrivilegeMap::get)
               .toArray(ManagedObjectReference[]::new);

            // Processing the DS accessible to current session
            processDatastores(accessibleMoRefs, pcResult, listItemsStr);

            // Duplicate names are detected after filtering, so a clash with an item that was
            // filtered out does not add a path.
            return filtered.collect().thenCompose(filteredItems -> setDuplicateNameDatastoresPath(topoView, filteredItems));
         });
      } else {
         // Processing all target DS
         processDatastores(targetMoRefs, pcResult, listItemsStr);

         return filtered.collect().thenCompose(filteredItems -> setDuplicateNameDatastoresPath(topoView, filteredItems));
      }
   }

   /**
    * Converts each ref into a list item and publishes it, then completes the stream so that
    * collect can resolve. Any type other than Datastore or StoragePod stops the loop with a
    * localized error.
    */
   private void processDatastores(
      ManagedObjectReference[] dsMoRefs,
      PcResult pcResult,
      CachingStream<DatastoreListItemData> listItemsStr) {

      for (ManagedObjectReference dsRef : dsMoRefs) {
         if (ManagedObjectUtil.isOfType(dsRef, Datastore.class)) {
            // getProperty is used here for parent, summary and overallStatus, whereas
            // podStorageDrsEntry below is read with tryGetProperty because it may be absent.
            listItemsStr.publishNext(getListItemDataForDs(dsRef,
               (ManagedObjectReference) pcResult.getProperty(dsRef, "parent"),
               (Datastore.Summary) pcResult.getProperty(dsRef, "summary"),
               (Status) pcResult.getProperty(dsRef, "overallStatus")));
         } else if (ManagedObjectUtil.isOfType(dsRef, StoragePod.class)) {
            listItemsStr.publishNext(getListItemDataForStoragePod(dsRef,
               (ManagedObjectReference) pcResult.getProperty(dsRef, "parent"),
               (StoragePod.Summary) pcResult.getProperty(dsRef, "summary"),
               (StorageResourceManager.PodStorageDrsEntry)
                     pcResult.tryGetProperty(dsRef, "podStorageDrsEntry")));
         } else {
            RuntimeException ex = new RuntimeException(
               SharedL10N.localize("dsbrowser.datastoresRertrievalError"));

            LOGGER.error("Unrecognized item type: {}", dsRef.getType(), ex);

            throw ex;
         }
      }
      listItemsStr.publishComplete();
   }

   /**
    * Gives every item whose name clashes with another item a folder path. Items are changed in
    * place and the same collection is returned, and the property query is skipped when no names
    * clash.
    */
   private Promise<Collection<DatastoreListItemData>> setDuplicateNameDatastoresPath(
         ServersView view, Collection<DatastoreListItemData> items) {

      Map<ManagedObjectReference, List<DatastoreListItemData>> duplicateDatastoresParentMap = getDuplicateDatastoresParentMap(items);
      Collection<ManagedObjectReference> duplicateDsRefs = getDuplicateDsRefs(items);

      if (duplicateDsRefs.size() == 0) {
         LOGGER.trace("No duplicate datastores found.");
         return Promises.resolve(items);
      }

      // A datacenter's datastoreFolder is fetched so that the folder can be left out of the path.
      // The name and parent properties of both types build the chain up to the root.
      PropertySpec dcPropertySpec = PCUtil.createPropertySpec("Datacenter",
            new String[]{"name", "datastoreFolder", "parent"});

      PropertySpec folderPropertySpec = PCUtil.createPropertySpec("Folder",
            new String[]{"name", "parent"});

      List<ObjectSpec> objectSpecs = new ArrayList<>();
      // One object spec per duplicate datastore walks from it through parent links, across any mix
      // of folders and datacenters. The loops let the walk continue to the root folder.
      duplicateDsRefs.stream().forEach(dsRef -> {
         ObjectSpecBuilder specBuilder = new ObjectSpecBuilder(dsRef, true);

         ObjectSpecBuilder.TraversalSpecBuilder parentTraversal = specBuilder.traverseTo(
               "parent");

         ObjectSpecBuilder.TraversalSpecBuilder folderTraversal = parentTraversal.traverseTo(
               "Folder", "parent", false);

         ObjectSpecBuilder.TraversalSpecBuilder dcTraversal = folderTraversal.traverseTo(
               "Datacenter", "parent", false);

         folderTraversal.loopTo(folderTraversal.getName());
         folderTraversal.loopTo(dcTraversal.getName());
         dcTraversal.loopTo(folderTraversal.getName());

         objectSpecs.add(specBuilder.build());
      });

      PropertyCollector.FilterSpec filterSpec = new PropertyCollector.FilterSpec(
            new PropertySpec[]{ folderPropertySpec, dcPropertySpec },
            objectSpecs.toArray(new ObjectSpec[objectSpecs.size()]), true);

      return PCUtil.retrieveProperties(view, filterSpec)
                   .thenApply(pcResult -> {

         // create hashset for quick lookup of ds folder
         HashSet<ManagedObjectReference> datastoreFolderRefs = getDsFolderRefs(pcResult);

         Set<ManagedObjectReference> duplicateParentRefs = duplicateDatastoresParentMap.keySet();
         // The path is built once per parent, and every duplicate under that parent gets the same
         // string. Two same-named datastores in one folder therefore still share a path.
         duplicateParentRefs.stream().forEach( parentRef -> {
            Stack<String> pathFragments = new Stack<>();
            addPathFragment(parentRef, pcResult, datastoreFolderRefs, pathFragments);
            setPathForDuplicateDatastores(pathFragments, duplicateDatastoresParentMap.get(parentRef));
         });

         return items;
      });
   }

   /**
    * Create a map of the datastores with duplicate names, grouped by their parent reference
    */
   private Map<ManagedObjectReference, List<DatastoreListItemData>> getDuplicateDatastoresParentMap(
         Collection<DatastoreListItemData> items) {

      // Group all datastores based on name.
      Map<String, List<DatastoreListItemData>> dsNameMap = items.stream().collect(
            groupingBy(item -> item.getName(), mapping(Function.identity(), toList())));

      // Filter out datastores that have duplicate names, collect them based on parent reference.
      return dsNameMap.values().stream().filter( itemList -> itemList.size() > 1)
         .flatMap(Collection::stream)
         .collect(groupingBy(item -> item.getParentRef(),
                             mapping(Function.identity(), toList())));
   }

   /**
    * Same name grouping as above, but it returns the refs of every item whose name occurs more
    * than once, as starting points for the parent-walk query. Storage pods can be included too.
    */
   private Collection<ManagedObjectReference> getDuplicateDsRefs(Collection<DatastoreListItemData> items) {

      // Group all datastores based on name.
      Map<String, List<DatastoreListItemData>> dsNameMap = items.stream().collect(
            groupingBy(item -> item.getName(), mapping(Function.identity(), toList())));

      // Filter out datastores that have duplicate names, collect their refs.
      return dsNameMap.values().stream().filter( itemList -> itemList.size() > 1)
            .flatMap(Collection::stream)
            .map(DatastoreListItemData::getRef)
            .collect(toList());
   }

   /**
    * Collects every datacenter's datastore folder from the walk result. A datacenter without that
    * property is only logged, and its folder would then appear in paths.
    */
   private HashSet<ManagedObjectReference> getDsFolderRefs(PcResult pcResult) {
      HashSet<ManagedObjectReference> dsFolderRefs = new HashSet<>();
      Collection<ManagedObjectReference> moRefs = pcResult.getMoRefs();
      moRefs.stream().forEach( moRef -> {
         if (ManagedObjectUtil.isOfType(moRef, Datacenter.class)) {
            ManagedObjectReference dsFolderRef;
            if ((dsFolderRef =
                  (ManagedObjectReference)pcResult.tryGetProperty(moRef, "datastoreFolder")) != null) {
               dsFolderRefs.add(dsFolderRef);
            } else {
               LOGGER.warn("Could not get datastoreFolder ref for DataCenter {}", moRef);
            }
         }
      });
      return dsFolderRefs;
   }

   /**
    * Recurses up the parent chain and pushes each name, child first, until a null parent ends the
    * walk. Datastore folders and the root folder are skipped but still walked through, and
    * nameless entities are logged and left out.
    */
   private void addPathFragment(
         ManagedObjectReference entityRef,
         PcResult pcResult,
         HashSet<ManagedObjectReference> datastoreFolders,
         Stack<String> pathFragments) {

      if (entityRef == null) {
         return;
      }

      if (!datastoreFolders.contains(entityRef) && !VcVmodlUtil.isRootFolder(entityRef) ) {
         String name;
         if (StringUtils.isNotEmpty(name = (String)pcResult.tryGetProperty(entityRef, "name"))) {
            pathFragments.push(name);
         } else {
            LOGGER.warn("Could not get name for {}", entityRef);
         }
      }
      // Uses getProperty for the parent, so every entity reached in the walk needs a parent value
      // in the result. A null parent is the stop signal.
      addPathFragment(
            (ManagedObjectReference)pcResult.getProperty(entityRef, "parent"),
            pcResult,
            datastoreFolders,
            pathFragments);
   }

   /**
    * Pops the fragments root first. For example, a walk F1 to datastoreFolder to DC to root pushes
    * F1 and then DC, and popping them gives "DC/F1/". An empty stack yields an empty path.
    */
   private void setPathForDuplicateDatastores(
         Stack<String> pathFragments, List<DatastoreListItemData> items) {

      StringBuffer builder = new StringBuffer();
      while (pathFragments.size() > 0) {
         builder.append(pathFragments.pop());
         builder.append(DUPLICATE_NAME_DS_PATH_DELIMITER);
      }

      items.stream().forEach( item -> {
         String path = builder.toString();
         LOGGER.trace("Datastore {}({}) name set to {}", item.getRef(), item.getName(), path);
         item.setPath(path);
      });
   }

   /**
    * If required, filter out the entities not compliant with the storage policy
    */
   private Promise<Collection<DatastoreListItemData>> filterDatastores(
         MoRefData vcRef, Collection<DatastoreListItemData> allDatastores,
         String storagePolicyId, FreeHandlerContext context) {

      // The filter is skipped for a blank policy id, for the default-policy key value, or when
      // there is nothing to check. In those cases the list is returned unchanged.
      if (!StringUtils.isBlank(storagePolicyId) && !storagePolicyId.equals(
            "dsbrowser.defaultStoragePolicy") && !allDatastores.isEmpty()) {
         Map<String, DatastoreListItemData> listItemsMap = new HashMap<>();
         List<DatastoreListItemData> clusters = new ArrayList<>();
         List<DatastoreListItemData> datastores = new ArrayList<>();

         for (DatastoreListItemData listItemData : allDatastores) {
            // Items are indexed by ref value so that compliance results, which carry refs, can be
            // mapped back to list items.
            listItemsMap.put(listItemData.getRef().getValue(), listItemData);
            if (DatastoreListItemData.StorageItemType.DATASTORE.equals(listItemData.getType())) {
               datastores.add(listItemData);
            } else {
               clusters.add(listItemData);
            }
         }

         StoragePolicyComplianceCheckRequestData requestData =
               new StoragePolicyComplianceCheckRequestData();
         requestData.setVcRef(vcRef);
         requestData.setStoragePolicyId(storagePolicyId);
         // Only plain datastores are sent for the compliance check. Clusters are judged afterwards
         // from their member datastores.
         requestData.setDatastoreRefs(
               datastores.stream().map(DatastoreListItemData::getRef).toArray(MoRefData[]::new));

         final String DISPATCH_ACTION = "checkStoragePolicyCompliance";
         Promise<DrDataList<StoragePolicyComplianceCheckData>> storagePolicyCheck =
               context.dispatch(DISPATCH_ACTION, requestData);
         // The result holds the compliant datastores in response order, followed by the kept
         // clusters. handle re-sorts the list anyway.
         return storagePolicyCheck.thenApply(res -> {
            List<DatastoreListItemData> compliantDatastores = new ArrayList<>();
            for (StoragePolicyComplianceCheckData complianceCheckData : res) {
               if (complianceCheckData.isCompliant()) {
                  DatastoreListItemData listItemData =
                        listItemsMap.get(complianceCheckData.getDatastoreRef().getValue());
                  // A compliant ref that is not in the list fails the whole request instead of
                  // being ignored.
                  if (listItemData == null) {
                     RuntimeException ex = new RuntimeException(
                           SharedL10N.localize("dsbrowser.datastoresRertrievalError"));

                     LOGGER.error("Could not find datastore list item for item: {}",
                           complianceCheckData.getDatastoreRef().getValue(), ex);

                     throw ex;
                  }
                  compliantDatastores.add(listItemData);
               }
            }

            // A storage pod is kept when at least one compliant datastore names it as its parent.
            // Pods with no compliant members are dropped.
            List<DatastoreListItemData> filteredClusters = clusters.stream()
               .filter(cluster ->
                  compliantDatastores.stream().anyMatch(datastore ->
                     ManagedObjectUtil.areEqual(datastore.getParentRef(), cluster.getRef())))
               .collect(Collectors.toList());

            compliantDatastores.addAll(filteredClusters);

            return compliantDatastores;
         });
      }

      return Promises.resolve(allDatastores);
   }

   /**
    * Builds a datastore item from the summary. The file system type falls back to OTHER when the
    * summary type is not a FileSystemType constant, and the status is derived from accessibility
    * as well as overallStatus.
    */
   private DatastoreListItemData getListItemDataForDs(ManagedObjectReference ref,
                                                      ManagedObjectReference parentRef,
                                                      Datastore.Summary summary,
                                                      Status status) {
      DatastoreListItemData listItemData = new DatastoreListItemData();
      listItemData.setName(summary.getName());
      listItemData.setRef(new MoRefData(ref));
      listItemData.setParentRef(new MoRefData(parentRef));
      listItemData.setCapacity(summary.getCapacity());
      listItemData.setFreeSpace(summary.getFreeSpace());
      listItemData.setFileSystemType((FileSystemType) EnumUtils.tryGet(
            FileSystemType.class, summary.getType(), FileSystemType.OTHER));
      listItemData.setType(DatastoreListItemData.StorageItemType.DATASTORE);
      listItemData.setAccessible(summary.isAccessible());
      if (!listItemData.isAccessible()) {
         LOGGER.debug("Datastore {} is not accessible.", listItemData.getName());
      }
      listItemData.setOverallStatus(
            getOverallStatusFromManagedEntity(summary.isAccessible(), status));
      // Logged only for accessible datastores, because an inaccessible one is always red and is
      // already logged above.
      if (DatastoreOverallStatus.red == listItemData.getOverallStatus() &&
            listItemData.isAccessible()) {
         LOGGER.debug("Datastore {} overall status is RED.", listItemData.getName());
      }
      listItemData.setMaintenanceMode(summary.getMaintenanceMode());

      return listItemData;
   }

   /**
    * An inaccessible datastore is always red. Otherwise gray, yellow and green map across
    * unchanged, and red or any other value maps to red.
    */
   private DatastoreOverallStatus getOverallStatusFromManagedEntity(boolean isAccessible,
                                                                    Status status) {

      if (!isAccessible) {
         return DatastoreOverallStatus.red;
      }

      DatastoreOverallStatus mappedStatus;
      switch (status) {
      case gray:
         mappedStatus = DatastoreOverallStatus.gray;
         break;
      case yellow:
         mappedStatus = DatastoreOverallStatus.yellow;
         break;
      case green:
         mappedStatus = DatastoreOverallStatus.green;
         break;
      case red:
      default:
         mappedStatus = DatastoreOverallStatus.red;
         break;
      }
      return mappedStatus;
   }

   /**
    * Storage pods get no file system type, status, accessibility or maintenance mode. DRS counts
    * as disabled when the pod has no storage DRS entry.
    */
   private DatastoreListItemData getListItemDataForStoragePod(
         ManagedObjectReference ref,
         ManagedObjectReference parentRef,
         StoragePod.Summary summary,
         StorageResourceManager.PodStorageDrsEntry drsEntry) {
      DatastoreListItemData listItemData = new DatastoreListItemData();
      listItemData.setName(summary.getName());
      listItemData.setRef(new MoRefData(ref));
      listItemData.setParentRef(new MoRefData(parentRef));
      listItemData.setCapacity(summary.getCapacity());
      listItemData.setFreeSpace(summary.getFreeSpace());
      listItemData.setDrsEnabled(drsEntry != null ? drsEntry.storageDrsConfig
            .podConfig.enabled : false);
      listItemData.setType(DatastoreListItemData.StorageItemType.STORAGE_POD);
      return listItemData;
   }

}
