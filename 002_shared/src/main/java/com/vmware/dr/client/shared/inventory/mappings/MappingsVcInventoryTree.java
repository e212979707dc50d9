package com.vmware.dr.client.shared.inventory.mappings;

import com.vmware.dr.client.shared.inventory.data.VcInventoryTreeData;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Base class to build Inventory tree for different '*Mapping sections'. Common methods are used to create VcInventoryTreeData objects and filter results.
 * @param <T> the type of some property must be defined for some specific '*Mapping section'
 * @see ResourceMappingsVcInventoryTree
 * @see FolderMappingsVcInventoryTree
 * @see NetworkMappingsVcInventoryTree
 */
public abstract class MappingsVcInventoryTree<T> {

   protected final ManagedObjectReference _rootMoRef;
   protected final ServersView _view;
   /**
    * Null or empty means no filtering; see shouldBeAdded.
    */
   protected final ManagedObjectReference[] _filteredMoRefs;

   MappingsVcInventoryTree(ManagedObjectReference rootMoRef,
                           ServersView view,
                           ManagedObjectReference[] filteredMoRefs) {
      this._rootMoRef = rootMoRef;
      this._view = view;
      this._filteredMoRefs = filteredMoRefs;
   }

   /**
    * Gets all needed properties of all ManagedObject for some '*Mapping sections'
    * @return some type T, contains needed properties for all object
    */
   protected abstract Promise<T> requestChildren();

   /**
    * Processes returned by requestChildren() properties.
    * @return List of VcInventoryTreeData. Using this data building drDataList representing whole inventory tree for some '*Mapping sections'
    */
   protected abstract List<VcInventoryTreeData> extractData(T t);

   /**
    * Runs requestChildren and then extractData on its result, and wraps the returned list in a
    * DrDataList.
    */
   public Promise<DrDataList> getPromiseData() {
      return requestChildren().thenApply(this::extractData)
            .thenApply(DrDataList::new);
   }

   VcInventoryTreeData createVcInventoryTreeData(ManagedObjectReference moRef, String name,
                                                         List<VcInventoryTreeData> children) {
      // Creates the node without additional data.
      return createVcInventoryTreeData(moRef, name, children, null);
   }

   VcInventoryTreeData createVcInventoryTreeData(ManagedObjectReference moRef,
                                                         String name,
                                                         List<VcInventoryTreeData> children,
                                                         DrData additionalData) {
      VcInventoryTreeData listData = new VcInventoryTreeData();
      // The node stores a MoRefData built from moRef, not the ManagedObjectReference itself.
      listData.setMoRef(new MoRefData(moRef));
      listData.setName(name);
      listData.setChildren(children);
      listData.setAdditionalData(additionalData);

      return listData;
   }

   /**
    * Keeps a node when no filter is set, when its moRef is in the filter (compared with equals),
    * or when at least one child was kept. This keeps filtered nodes reachable through their
    * ancestors. Each call scans the filter linearly.
    */
   protected boolean shouldBeAdded(ManagedObjectReference mappingMoRef,
                                 List<VcInventoryTreeData> childrenList) {
      return ArrayUtils.isEmpty(_filteredMoRefs) || Arrays.asList(_filteredMoRefs).contains(mappingMoRef)
            || CollectionUtils.isNotEmpty(childrenList);
   }
}
