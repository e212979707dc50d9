/*
 * Lists the storage children found under a slash-separated inventory path below a vCenter root
 * folder. requestChildren fetches, in one property-collector request, the folders, datacenters,
 * datastores and storage pods reachable from the root. extractData then walks that result by name,
 * one path fragment at a time, and turns each child of the node it reaches into a
 * VcenterDatastoreItem. Every child passes through both static updaters, and each returns early
 * unless the child's type matches, so datastore and pod fields never mix.
 */
package com.vmware.dr.restapi.srm.v1.handlers.vc.providers;

import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.tuple.Tuple2;
import com.vmware.dr.restapi.srm.v1.models.DatastoreCapacityDetails;
import com.vmware.dr.restapi.srm.v1.models.DatastoreOverallStatus;
import com.vmware.dr.restapi.srm.v1.models.FileSystemType;
import com.vmware.dr.restapi.srm.v1.models.StorageItemType;
import com.vmware.dr.restapi.srm.v1.models.VcenterDatastoreItem;
import com.vmware.dr.restapi.srm.v1.models.VcenterObject;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.utilities.EnumUtils;
import com.vmware.vim.binding.vim.Datastore;
import com.vmware.vim.binding.vim.ManagedEntity;
import com.vmware.vim.binding.vim.StoragePod;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Performs traversal of the underlying storage entities:
 * datastores and storage pods.
 */
public class DatastoreVcInventoryTreeProvider extends
      VcInventoryTreeProvider<PcResult, VcenterDatastoreItem> {

   private static final Logger LOGGER = LoggerFactory.getLogger(DatastoreVcInventoryTreeProvider.class);

   public DatastoreVcInventoryTreeProvider(ManagedObjectReference vcRootFolder,
                                           ServersView view) {
      super(vcRootFolder, view);
   }

   @Override
   protected Promise<PcResult> requestChildren() {
      // Each spec requests what the later walk reads: name for path matching and sorting,
      // childEntity and datastoreFolder for descending, and summary and overallStatus for the item
      // fields.
      PropertyCollector.PropertySpec folderPropertySpec = PCUtil
            .createPropertySpec("Folder", new String[] { "name", "parent", "childEntity" });
      PropertyCollector.PropertySpec dataCenterPropertySpec = PCUtil
            .createPropertySpec("Datacenter",
                                new String[] { "name", "parent", "datastoreFolder" });
      PropertyCollector.PropertySpec dsPropertySpec = PCUtil
            .createPropertySpec("Datastore", new String[] { "name", "summary", "parent", "overallStatus" });
      PropertyCollector.PropertySpec spPropertySpec = PCUtil
            .createPropertySpec("StoragePod", new String[] { "name", "summary", "parent", "overallStatus" });

      ObjectSpecBuilder specBuilder = new ObjectSpecBuilder(_vcRootFolder);
      // Folders are followed through childEntity and datacenters through datastoreFolder. The
      // loops let each traversal re-enter itself or the other, so folders nested under datacenters
      // and datastore folders are reached at any depth.
      ObjectSpecBuilder.TraversalSpecBuilder childrenTraversal = specBuilder.traverseTo("childEntity");
      ObjectSpecBuilder.TraversalSpecBuilder datastoresTraversal = childrenTraversal.traverseTo("Datacenter", "datastoreFolder");
      childrenTraversal.loopTo(childrenTraversal.getName());
      childrenTraversal.loopTo(datastoresTraversal.getName());
      datastoresTraversal.loopTo(childrenTraversal.getName());

      PropertyCollector.FilterSpec filterSpec = new PropertyCollector.FilterSpec(
            new PropertyCollector.PropertySpec[] {folderPropertySpec, dataCenterPropertySpec, dsPropertySpec, spPropertySpec},
            new PropertyCollector.ObjectSpec[] { specBuilder.build() }, true);
      return PCUtil.retrieveProperties(_view, new PropertyCollector.FilterSpec[] { filterSpec });
   }

   @Override
   protected List<VcenterDatastoreItem> extractData(PcResult result, String path) {
      return handlePcResult(result, path);
   }

   private List<VcenterDatastoreItem> handlePcResult(PcResult pcResult, String path) {
      // An error recorded for the root's server aborts the whole listing with an internal server
      // error rather than returning a partial list.
      Exception ex = pcResult.getErrorForGuid(_vcRootFolder.getServerGuid());
      if (ex != null) {
         LOGGER.error("Cannot retrieve datastores for node: {} at server: {}.",
               _vcRootFolder.getValue(), _vcRootFolder.getServerGuid(), ex);
         throw RestExceptionsFactory.getInternalServerErrorException(RestExceptionsFactory.ERROR_CODE.NOT_FOUND_DATASTORE_INFO,
               ex, null);
      }
      Collection<ManagedObjectReference> allMorefs = pcResult.getMoRefs();
      // Names are gathered once for every returned object, so path matching and sorting need no
      // further lookups. A null name is stored as is, which Collectors.toMap would reject.
      Map<ManagedObjectReference, String> entityNameByMoRef = allMorefs.stream()
            .collect(HashMap::new, (map, moRef) -> map.put(moRef, (String)pcResult.tryGetProperty(moRef, "name")),
                  HashMap::putAll);

      // The first value is the node the path names, or the root for an empty path, and the second
      // is that node's children.
      Tuple2<ManagedObjectReference, List<ManagedObjectReference>> parentTuple =
            findTargetObjectAndChildrenByPath(pcResult, _vcRootFolder, entityNameByMoRef, path);

      // Order: by storage type, then non-folders before folders, then by name
      return parentTuple.getSecond().stream().filter(this::shouldBeAdded)
            .map(child -> createDatastoreInventoryItem(entityNameByMoRef, parentTuple.getFirst(), child, path, pcResult))
            .sorted(Comparator.comparing(VcenterDatastoreItem::getType,
                                         Comparator.nullsFirst(StorageItemType.getNaturalOrderComparator()))
                  .thenComparing(datastoreItem -> "Folder".equals(VmodlTranslator.stringToMoref(
                        datastoreItem.getId()).getType()) ? 1 : 0)
                  .thenComparing((Function<VcenterDatastoreItem, String>) VcenterObject::getName))
            .collect(Collectors.toList());
   }

   private Tuple2<ManagedObjectReference, List<ManagedObjectReference>> findTargetObjectAndChildrenByPath(
      PcResult pcResult, ManagedObjectReference rootRef, Map<ManagedObjectReference, String> entityNameByMoRef, String path) {
      // For example, " /dc1//storage/ " trims and splits into "", "dc1", "", "storage", and blank
      // filtering leaves dc1 and storage. An empty path or "/" leaves no fragments, so the root's
      // own children are listed.
      List<String> pathFragments = Arrays.stream(path.trim().split("/"))
         .filter(StringUtils::isNotBlank)
         .collect(Collectors.toList());

      ManagedObjectReference currentParent = rootRef;

      List<ManagedObjectReference> children = getUserFriendlyChildren(currentParent, pcResult);

      // A fragment must equal a child's name exactly, case included; when siblings share a name,
      // the first in childEntity order wins.
      for (String pathFragment: pathFragments) {
         currentParent = children.stream()
            .filter(child -> {
               String childName = entityNameByMoRef.get(child);
               return pathFragment.equals(childName);
            })
            .findFirst()
            .orElse(null);

         // An unmatched fragment is reported as a bad request that names the whole path.
         if (currentParent == null) {
            throw RestExceptionsFactory.getBadRequestException(
               RestExceptionsFactory.ERROR_CODE.INVALID_INVENTORY_PATH_QUERY_PARAM, path);
         }

         children = getUserFriendlyChildren(currentParent, pcResult);
      }

      return new Tuple2<>(currentParent, children);
   }

   /**
    * A datacenter is stepped through, not listed: its children are the entries of its datastore
    * folder, so that folder never appears as a path step. Any other type, including Datastore,
    * yields no children, so a path continuing past a datastore fails on the next fragment.
    */
   private List<ManagedObjectReference> getUserFriendlyChildren(ManagedObjectReference parent, PcResult pcResult) {
      ManagedObjectReference[] children = new ManagedObjectReference[0];
      switch (parent.getType()) {
         case "Datacenter":
            ManagedObjectReference datastoreFolder = pcResult.getProperty(parent, "datastoreFolder");
            children = pcResult.getProperty(datastoreFolder, "childEntity");
            break;
         case "StoragePod":
            children = pcResult.getProperty(parent, "childEntity");
            break;
         case "Folder":
            children = pcResult.getProperty(parent, "childEntity");
            break;
      }
      return Arrays.asList(children);
   }

   private VcenterDatastoreItem createDatastoreInventoryItem(Map<ManagedObjectReference, String> entityNameByMoRef,
                                                            ManagedObjectReference parentMoRef,
                                                            ManagedObjectReference childMoRef,
                                                            String path,
                                                            PcResult pcResult) {
      VcenterDatastoreItem datastoreItem = new VcenterDatastoreItem();
      // Common fields are set first. The two type-specific updaters then fill only what matches
      // the child's type, so folder and datacenter items keep no type, capacity or status.
      updateInventoryItem(datastoreItem, entityNameByMoRef, parentMoRef, childMoRef, path);
      updateDatastoreItem(datastoreItem, childMoRef, pcResult);
      updateStoragePodItem(datastoreItem, childMoRef, pcResult);
      return datastoreItem;
   }

   static void updateDatastoreItem(VcenterDatastoreItem datastoreItem, ManagedObjectReference entityMoRef, PcResult pcResult) {
      if (!"Datastore".equals(entityMoRef.getType())) {
         return;
      }
      Datastore.Summary summary = pcResult.getProperty(entityMoRef, "summary");
      ManagedEntity.Status status = pcResult.getProperty(entityMoRef, "overallStatus");

      // Used space is derived as capacity minus freeSpace; for 500 total and 120 free this gives
      // 380 used.
      datastoreItem.setCapacityDetails(getCapacityDetails(summary.freeSpace, summary.capacity));
      datastoreItem.setFileSystemType(getDatastoreFileSystemType(summary));
      datastoreItem.setType(getType(entityMoRef));
      // An inaccessible datastore is reported RED whatever status vCenter gives it.
      datastoreItem.setOverallStatus(getDatastoreOverallStatus(summary.isAccessible(), status));
      datastoreItem.setMaintenanceMode(summary.getMaintenanceMode());
      datastoreItem.setAccessible(summary.isAccessible());
   }

   static void updateStoragePodItem(VcenterDatastoreItem datastoreItem, ManagedObjectReference entityMoRef, PcResult pcResult) {
      if (!"StoragePod".equals(entityMoRef.getType())) {
         return;
      }

      StoragePod.Summary summary = pcResult.getProperty(entityMoRef, "summary");
      ManagedEntity.Status status = pcResult.getProperty(entityMoRef, "overallStatus");

      datastoreItem.setCapacityDetails(getCapacityDetails(summary.freeSpace, summary.capacity));
      datastoreItem.setType(getType(entityMoRef));
      // Unlike datastores, pods have no accessibility check and no fallback for an unmatched
      // status name.
      datastoreItem.setOverallStatus(DatastoreOverallStatus.fromValue(status.name()));
   }

   private static DatastoreCapacityDetails getCapacityDetails(long freeSpace, long capacity) {
      return new DatastoreCapacityDetails()
         .totalCapacity(capacity)
         .usedSpace(capacity - freeSpace);
   }

   private static FileSystemType getDatastoreFileSystemType(Datastore.Summary summary) {
      // An unrecognised summary type falls back to OTHER, whose constant name is then mapped back
      // through fromValue.
      return FileSystemType.fromValue(EnumUtils.tryGet(FileSystemType.class, summary.getType(),
         FileSystemType.OTHER).name());
   }

   private static StorageItemType getType(ManagedObjectReference moRef) {
      if ("Datastore".equals(moRef.getType())) {
         return StorageItemType.DATASTORE;
      } else if ("StoragePod".equals(moRef.getType())) {
         return StorageItemType.STORAGE_POD;
      }
      // Folders and datacenters get null here, which the listing's sort places first.
      return null;
   }

   private static DatastoreOverallStatus getDatastoreOverallStatus(boolean isAccessible, ManagedEntity.Status status) {
      if (!isAccessible) {
         return DatastoreOverallStatus.RED;
      }
      // A status name with no matching DatastoreOverallStatus also becomes RED.
      DatastoreOverallStatus overallStatus = DatastoreOverallStatus.fromValue(status.name());
      if (overallStatus == null) {
         return DatastoreOverallStatus.RED;
      }

      return overallStatus;
   }
}
