/*
 * Lists the datastores of one vCenter that can act as replication targets. The vCenter's root
 * folder is resolved first. A single property-collector query then walks folders, datacenters,
 * storage pods, hosts and datastores. From that one PcResult, only datastores where the caller
 * holds Datastore.FileManagement and whose file-system type is supported are kept, sorted by free
 * space from largest to smallest. The same PcResult is read by every helper: the parent chain
 * gives the parent and path fields, and host mounts give nkpSupported.
 */
package com.vmware.dr.restapi.hms.v1.handlers.datastores;

import com.vmware.dr.restapi.hms.v1.handlers.pairings.utils.PrivilegeCheckHelper;
import com.vmware.dr.restapi.hms.v1.models.Datastore;
import com.vmware.dr.restapi.hms.v2.utils.HmsL10N;
import com.vmware.dr.restapi.hms.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.utils.ManagedObjectUtil;
import com.vmware.dr.restapi.infrastructure.utils.VcVmodlUtil;
import com.vmware.dr.restapi.topology.client.view.Server;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServersView;
import com.vmware.dr.restapi.topology.client.vmomi.Service;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.reactive.impl.Streams;
import com.vmware.dr.ui.tools.utilities.EnumUtils;
import com.vmware.vim.binding.vim.ClusterComputeResource;
import com.vmware.vim.binding.vim.ManagedEntity;
import com.vmware.vim.binding.vim.ServiceInstanceContent;
import com.vmware.vim.binding.vim.host.FileSystemVolume;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.stream.Collectors;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Vr capable target datastores provider implementation class
 * - provide logic of get vr capable target datastores API
 */
class VrCapableTargetDatastoresProvider {

   private static final Logger LOGGER =
         LoggerFactory.getLogger(VrCapableTargetDatastoresProvider.class);

   /**
    * Any datastore whose mapped type is not in this set, including types that fall back to OTHER,
    * is dropped after it is built.
    */
   private static final EnumSet<Datastore.FileSystemTypeEnum> VR_SUPPORTED_DATASTORE_TYPES =
         EnumSet.of(
               Datastore.FileSystemTypeEnum.VMFS,
               Datastore.FileSystemTypeEnum.VSAN,
               Datastore.FileSystemTypeEnum.VVOL,
               Datastore.FileSystemTypeEnum.NFS,
               Datastore.FileSystemTypeEnum.NFS41);

   private static final String DS_FILE_MANAGEMENT = "Datastore.FileManagement";
   /**
    * The array form is what the privilege check takes, and the same constant is the key used to
    * read each entity's answer back out of its result.
    */
   private static final String[] DATASTORES_PRIVILEGES = {DS_FILE_MANAGEMENT};

   /**
    * It is appended after every path element, including the last one, so a datacenter DC holding a
    * folder F gives the path "DC/F/".
    */
   private static final String DS_PATH_DELIMITER = "/";

   private final HmsServersView _view;

   VrCapableTargetDatastoresProvider(HmsServersView view) {
      _view = view;
   }

   /**
    * Failures come from two places and both end as an internal server error with
    * NOT_FOUND_DATASTORE_INFO: the retrieval promise itself failing, or the PcResult holding an
    * error for the vCenter's server guid.
    */
   Promise<DrDataList<Datastore>> getVrCapableTargetDatastores(String vcGuid) {

      return getVcServiceContentRootFolder(vcGuid, _view)
            .thenCompose(vcRootFolder -> getPartialVcStorageInventory(_view, vcRootFolder)
                  .materialize()
                  .thenCompose(result -> {
                     // Because of materialize, a failed retrieval arrives here as an unsuccessful
                     // result instead of a rejection, so it can be logged together with the root
                     // folder and server guid.
                     if (!result.isSuccessful()) {
                        LOGGER.error("Cannot retrieve datastores for node ''{}'' "
                                     + "at server ''{}''",
                              vcRootFolder.getValue(),
                              vcRootFolder.getServerGuid(),
                              result.getError());
                        return Promises.reject(RestExceptionsFactory.getInternalServerErrorException(
                              RestExceptionsFactory.ERROR_CODE.NOT_FOUND_DATASTORE_INFO,
                              result.getError(), null, new Object[0]));
                     }
                     final PcResult pcResult = result.getResult();
                     // A query can succeed overall and still carry errors per server, so the error
                     // recorded for this vCenter's guid is checked separately.
                     final Exception ex = pcResult.getErrorForGuid(vcRootFolder.getServerGuid());
                     if (ex != null) {
                        LOGGER.error("Cannot retrieve datastores for node ''{}'' at server ''{}''",
                              vcRootFolder.getValue(),
                              vcRootFolder.getServerGuid(),
                              ex);
                        return Promises.reject(RestExceptionsFactory.getInternalServerErrorException(
                              RestExceptionsFactory.ERROR_CODE.NOT_FOUND_DATASTORE_INFO, ex)
                        );
                     }
                     return handlePcResult(_view, pcResult, vcRootFolder);
                  }))
           .thenApply(DrDataList::new);
   }

   /**
    * The root folder's server guid is later used to look up the same vCenter again for the
    * privilege check.
    */
   private Promise<ManagedObjectReference> getVcServiceContentRootFolder(String vcGuid, HmsServersView view) {
      return view.getVcBy(vcGuid)
            .thenApply(Server::service)
            .thenCompose(Service::getContent)
            .thenApply(ServiceInstanceContent::getRootFolder);
   }

   private Promise<PcResult> getPartialVcStorageInventory(HmsServersView view,
                                                          ManagedObjectReference vcRootFolder) {

      // Datacenters, folders and storage pods need name and parent only to build parent chains and
      // path names; datastoreFolder is also requested on the datacenter.
      final PropertyCollector.PropertySpec dataCenterPropSpec =
            PCUtil.createPropertySpec("Datacenter",
                  new String[] {"name", "parent", "datastoreFolder"});

      final PropertyCollector.PropertySpec storagePodPropSpec =
            PCUtil.createPropertySpec("StoragePod", new String[] {"name", "parent"});

      // Hosts are fetched only for their parent, which tells getDatastoreNkpSupported whether the
      // host sits in a cluster.
      final PropertyCollector.PropertySpec hostPropSpec =
            PCUtil.createPropertySpec("HostSystem", new String[] {"parent"});

      final PropertyCollector.PropertySpec datastorePropSpec =
            PCUtil.createPropertySpec("Datastore", new String[] {"name", "summary", "parent",
                  "overallStatus", "host"});

      final PropertyCollector.PropertySpec folderPropSpec =
            PCUtil.createPropertySpec("Folder", new String[] {"name", "parent"});

      final ObjectSpecBuilder specBuilder = new ObjectSpecBuilder(vcRootFolder, true);

      // This childEntity traversal is the hub: the loops below route back into it from
      // datacenters, host folders and compute resources, so folders nested to any depth are
      // reached.
      final ObjectSpecBuilder.TraversalSpecBuilder childrenTraversal =
            specBuilder.traverseTo("childEntity");

      final ObjectSpecBuilder.TraversalSpecBuilder datastoresTraversal =
            childrenTraversal.traverseTo("Datacenter", "datastoreFolder");

      final ObjectSpecBuilder.TraversalSpecBuilder computeResourceTraversal =
            childrenTraversal.traverseTo("Datacenter", "hostFolder");

      final ObjectSpecBuilder.TraversalSpecBuilder hostSystemTraversal =
            childrenTraversal.traverseTo("ComputeResource", "host");

      // This self-loop lets the walk descend into folders inside folders.
      childrenTraversal.loopTo(childrenTraversal.getName());
      childrenTraversal.loopTo(datastoresTraversal.getName());

      // Returning to childEntity from a datacenter's datastore folder reaches datastores and
      // storage pods stored in subfolders.
      datastoresTraversal.loopTo(childrenTraversal.getName());
      childrenTraversal.loopTo(computeResourceTraversal.getName());

      // The host folder's children lead to compute resources, and their host lists lead to the
      // HostSystem objects that datastore mounts refer to.
      computeResourceTraversal.loopTo(childrenTraversal.getName());
      hostSystemTraversal.loopTo(childrenTraversal.getName());

      final PropertyCollector.FilterSpec filterSpec =
            new PropertyCollector.FilterSpec(new PropertyCollector.PropertySpec[] {
                  folderPropSpec, dataCenterPropSpec, storagePodPropSpec, hostPropSpec,
                  datastorePropSpec},
                  new PropertyCollector.ObjectSpec[] {specBuilder.build()}, true);

      return PCUtil.retrieveProperties(view, new PropertyCollector.FilterSpec[] {filterSpec});
   }

   private Promise<List<Datastore>> handlePcResult(HmsServersView view,
                                                   PcResult pcResult,
                                                   ManagedObjectReference vcRootFolder) {
      // The result holds every object the walk visited, of all types; only the datastore
      // references are kept as candidates.
      List<ManagedObjectReference> dsMoRefs = pcResult.getMoRefs().stream()
            .filter(dsMoRef -> ManagedObjectUtil.isOfType(dsMoRef, com.vmware.vim.binding.vim.Datastore.class))
            .collect(Collectors.toList());

      // Returning early here avoids a privilege call made with an empty entity array.
      if (dsMoRefs.isEmpty()) {
         LOGGER.trace("Empty datastore list.");
         return Promises.resolve(new DrDataList<>());
      }

      // All candidates are checked in one call on the vCenter, and the answers come back keyed by
      // datastore reference.
      return view.getVcBy(vcRootFolder.getServerGuid())
            .thenCompose(vcServer -> PrivilegeCheckHelper.hasVcPrivilegeOnEntities(vcServer,
                  DATASTORES_PRIVILEGES, dsMoRefs.toArray(new ManagedObjectReference[0])))
            .thenCompose(entityPrivileges -> {
               Map<ManagedObjectReference, Boolean> dsToPrivilegeMap =
                     PrivilegeCheckHelper.getPrivilegesMap(entityPrivileges, DS_FILE_MANAGEMENT);

               // The privilege filter runs before any Datastore is built, while the type filter
               // has to run afterwards because the type is derived from the summary.
               return Streams.from(dsMoRefs)
                     .filter(dsToPrivilegeMap::get)
                     .map(dsMoRef -> createDatastore(dsMoRef, pcResult))
                     .filter(datastore -> VR_SUPPORTED_DATASTORE_TYPES.contains(
                           datastore.getFileSystemType()))
                     .collect()
                     .thenApply(ArrayList::new)
                     .thenApply(datastores -> {
                        // Arguments are swapped so the order is descending: free space 50, 200 and
                        // 10 sorts to 200, 50, 10. ObjectUtils.compare ranks null below any value,
                        // so a null free space ends up last.
                        datastores.sort((left, right) -> ObjectUtils.compare(
                              right.getFreeSpace(), left.getFreeSpace()));
                        return datastores;
                     });
            });
   }

   /**
    * The parent chain is ordered nearest first, so peek gives the closest visible parent. For a
    * datastore in folder F inside the datastore folder of datacenter DC, the chain is [F, DC], the
    * parent is F and the path is "DC/F/".
    */
   private Datastore createDatastore(ManagedObjectReference dsMoRef, PcResult pcResult) {
      com.vmware.vim.binding.vim.Datastore.Summary summary =
            (com.vmware.vim.binding.vim.Datastore.Summary) pcResult.getProperty(dsMoRef, "summary");
      ManagedEntity.Status status =
            (ManagedEntity.Status) pcResult.getProperty(dsMoRef, "overallStatus");
      Deque<ManagedObjectReference> parentChain = new ArrayDeque<>();
      getDatastorePathChain(dsMoRef, pcResult, parentChain);

      Datastore datastore = new Datastore()
            .id(VmodlTranslator.morefToString(dsMoRef))
            .name(summary.getName())
            .parentRef(VmodlTranslator.morefToString(parentChain.peek()))
            .parentName((String) pcResult.getProperty(parentChain.peek(), "name"))
            .capacity(summary.getCapacity())
            .freeSpace(summary.getFreeSpace())
            .fileSystemType(getDatastoreFileSystemType(summary))
            .maintenanceMode(summary.getMaintenanceMode())
            .overallStatus(getDatastoreOverallStatus(summary.isAccessible(), status))
            .accessible(summary.isAccessible())
            .type(Datastore.TypeEnum.DATASTORE)
            .nkpSupported(getDatastoreNkpSupported(dsMoRef, pcResult))
            .path(getDatastorePath(parentChain, pcResult));

      // These conditions are only logged; the datastore is still returned and only its status
      // field reflects them.
      if (!datastore.getAccessible()) {
         LOGGER.debug("Datastore ''{}'' is not accessible.", datastore.getName());
      }
      if (Datastore.OverallStatusEnum.RED == datastore.getOverallStatus()) {
         LOGGER.debug("Datastore ''{}'' overall status is RED.", datastore.getName());
      }
      return datastore;
   }

   /**
    * A summary type string with no matching FileSystemType falls back to OTHER. The result is then
    * mapped to the Datastore enum by constant name, and OTHER is not a supported type.
    */
   private Datastore.FileSystemTypeEnum getDatastoreFileSystemType(
         com.vmware.vim.binding.vim.Datastore.Summary summary) {

      FileSystemVolume.FileSystemType type = EnumUtils.tryGet(
            FileSystemVolume.FileSystemType.class,
            summary.getType(),
            FileSystemVolume.FileSystemType.OTHER);
      return Datastore.FileSystemTypeEnum.fromValue(type.name());
   }

   /**
    * An inaccessible datastore is always RED whatever its reported status, and a status with no
    * Datastore counterpart, where fromValue returns null, is also RED.
    */
   private Datastore.OverallStatusEnum getDatastoreOverallStatus(boolean isAccessible,
                                                                 ManagedEntity.Status status) {
      if (!isAccessible) {
         return Datastore.OverallStatusEnum.RED;
      }

      Datastore.OverallStatusEnum overallStatus =
            Datastore.OverallStatusEnum.fromValue(status.name());
      if (overallStatus == null) {
         return Datastore.OverallStatusEnum.RED;
      }
      return overallStatus;
   }

   /**
    * Returns true as soon as any mounting host's parent is a ClusterComputeResource. If there are
    * no mounts, or no mounting host has a cluster parent in the result, the answer is false.
    */
   private boolean getDatastoreNkpSupported(ManagedObjectReference dsMoRef, PcResult pcResult) {
      com.vmware.vim.binding.vim.Datastore.HostMount[] hostMounts =
            (com.vmware.vim.binding.vim.Datastore.HostMount[]) pcResult.tryGetProperty(dsMoRef,
                  "host");

      if (ArrayUtils.isEmpty(hostMounts)) {
         LOGGER.trace("Cannot check if datastore ''{}'' is accessible through a host in a cluster " +
               "- hostMounts list is empty.", dsMoRef);
         return false;
      }
      for (com.vmware.vim.binding.vim.Datastore.HostMount hostMount : hostMounts) {
         ManagedObjectReference hostParentMoRef =
               (ManagedObjectReference) pcResult.tryGetProperty(hostMount.key, "parent");

         if (hostParentMoRef != null
               && ManagedObjectUtil.isOfType(hostParentMoRef, ClusterComputeResource.class)) {
            LOGGER.trace("Datastore ''{}'' is accessible through the host ''{}'', "
                  + "which is within cluster ''{}''.", dsMoRef, hostMount.key, hostParentMoRef);
            return true;
         }
      }
      LOGGER.trace("Datastore ''{}'' is not accessible through at least one host "
            + "within a cluster.", dsMoRef);
      return false;
   }

   /**
    * Walks parent links upward by recursion and stops at the first reference that is not in the
    * result, including the null parent above the top. The root folder, a datacenter's own
    * datastore folder and the datastore itself are passed through without being added.
    */
   private void getDatastorePathChain(ManagedObjectReference entityMoRef,
                                      PcResult pcResult,
                                      Queue<ManagedObjectReference> parentChain) {
      if (!pcResult.getMoRefs().contains(entityMoRef)) {
         return;
      }
      if (!isDatacenterSystemFolder(entityMoRef, pcResult)
            && !VcVmodlUtil.isRootFolder(entityMoRef)
            && !ManagedObjectUtil.isOfType(entityMoRef, com.vmware.vim.binding.vim.Datastore.class)) {

         parentChain.add(entityMoRef);
      }
      getDatastorePathChain((ManagedObjectReference) pcResult.tryGetProperty(entityMoRef, "parent"),
            pcResult, parentChain);
   }

   /**
    * A storage folder whose parent is a Datacenter is that datacenter's top-level datastore
    * folder, which is left out of paths and parents.
    */
   private boolean isDatacenterSystemFolder(ManagedObjectReference entityMoRef,
                                            PcResult pcResult) {
      if (!VcVmodlUtil.isStorageFolder(entityMoRef)) {
         return false;
      }
      ManagedObjectReference parentMoRef =
            (ManagedObjectReference) pcResult.tryGetProperty(entityMoRef, "parent");
      if (parentMoRef == null) {
         return false;
      }
      return "Datacenter".equals(parentMoRef.getType());
   }

   private String getDatastorePath(Deque<ManagedObjectReference> parentChain, PcResult pcResult) {
      StringBuilder builder = new StringBuilder();
      // process the reversed parent's inventory chain of MoRef, since the direct parent is first
      while (!parentChain.isEmpty()) {
         // pollLast takes the outermost entity first, so the path reads from the datacenter down,
         // and the chain is left empty afterwards.
         ManagedObjectReference pathEntity = parentChain.pollLast();
         String pathEntityName = (String) pcResult.tryGetProperty(pathEntity, "name");
         // A missing name is replaced with a localized placeholder so the segment is still counted
         // and the path keeps its depth.
         if (StringUtils.isEmpty(pathEntityName)) {
            pathEntityName = HmsL10N.localize("nameNotFound");
            LOGGER.warn("Could not get name for ''{}''", pathEntity.getValue());
         }
         builder.append(pathEntityName).append(DS_PATH_DELIMITER);
      }
      return builder.toString();
   }
}
