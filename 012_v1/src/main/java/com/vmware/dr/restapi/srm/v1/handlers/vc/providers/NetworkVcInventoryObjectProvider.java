/*
 * Builds the inventory item, holding id, name, parent and path, for one network-related vCenter
 * object. isObjectSupported limits which objects are handled: network types, datacenters, and only
 * those folders that are datacenter or network folders. getPcResult fetches the object and its
 * ancestry in one property-collector request, and extractData fills the item from that result. The
 * two relation tables and getParentReplacement change how the ancestry is read: a distributed port
 * group held in a folder is given the switch that owns it as its parent.
 */
package com.vmware.dr.restapi.srm.v1.handlers.vc.providers;

import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.utils.VcVmodlUtil;
import com.vmware.dr.restapi.srm.v1.models.VcenterServerInventoryItem;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Performs traversal of the underlying tree and builds
 * an inventory object path for the most specific object (intermediate or leaf)
 * in it that is supported by this provider.
 */
public class NetworkVcInventoryObjectProvider extends VcInventoryObjectProvider<VcenterServerInventoryItem> {

   /**
    * Object types outside this set make isObjectSupported return false.
    */
   private static final Set<String> SUPPORTED_OBJECT_TYPES = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
         "Folder",
         "Datacenter",
         "Network",
         "OpaqueNetwork",
         "VmwareDistributedVirtualSwitch",
         "DistributedVirtualSwitch",
         "DistributedVirtualPortgroup")));

   /**
    * Maps an object type to the parent types that may be swapped by getParentReplacement. Port
    * groups list folders, datacenters and networks, but getParentReplacement itself acts only on
    * folder parents.
    */
   private static Map<String, Set<String>> REPLACE_PARENT_RELATIONS;

   /**
    * Maps an object type to the parent types returned by getSkipDueObjectParentRelation; only a
    * VmwareDistributedVirtualSwitch with a Folder parent is listed.
    */
   private static Map<String, Set<String>> SKIP_OBJECT_TO_PARENT_RELATIONS;

   static {
      Map<String, Set<String>> replaceParentRelations = new HashMap<>();

      replaceParentRelations.put("DistributedVirtualPortgroup",
            Collections.unmodifiableSet(new HashSet<>(Arrays.asList("Folder", "Datacenter", "Network", "OpaqueNetwork"))));

      Map<String, Set<String>> skipObjectToParent = new HashMap<>();
      skipObjectToParent.put("VmwareDistributedVirtualSwitch",
            Collections.unmodifiableSet(new HashSet<>(Collections.singletonList("Folder"))));

      // Both maps and their sets are unmodifiable, so the overrides hand out the shared instances
      // directly.
      REPLACE_PARENT_RELATIONS = Collections.unmodifiableMap(replaceParentRelations);
      SKIP_OBJECT_TO_PARENT_RELATIONS = Collections.unmodifiableMap(skipObjectToParent);
   }

   public NetworkVcInventoryObjectProvider(ManagedObjectReference vcRootFolder, ServersView view,
                                           ManagedObjectReference objectRef) {
      super(vcRootFolder, view, objectRef);
   }

   @Override
   public boolean isObjectSupported() {
      if (!SUPPORTED_OBJECT_TYPES.contains(_objectRef.getType())) {
         return false;
      }
      // A folder is accepted only when VcVmodlUtil judges the reference to be a datacenter or
      // network folder.
      if ("Folder".equals(_objectRef.getType())) {
         return VcVmodlUtil.isDatacenterFolder(_objectRef) || VcVmodlUtil.isNetworkFolder(_objectRef);
      }
      return true;
   }

   @Override
   protected Promise<PcResult> getPcResult() {
      // Parent is requested for every type so the ancestry can be followed. Folders add
      // childEntity and switches add portgroup, which getParentReplacement reads to find a port
      // group's owning switch.
      PropertyCollector.PropertySpec folderPropertySpec = PCUtil
            .createPropertySpec("Folder", new String[] { "name", "parent", "childEntity" });
      PropertyCollector.PropertySpec dcPropertySpec = PCUtil
            .createPropertySpec("Datacenter", new String[] { "name", "parent" });
      PropertyCollector.PropertySpec networkPropertySpec = PCUtil
            .createPropertySpec("Network", new String[] { "name", "parent" });
      PropertyCollector.PropertySpec ovsPropertySpec = PCUtil
            .createPropertySpec("OpaqueNetwork", new String[] { "name", "parent" });
      PropertyCollector.PropertySpec vmdvsPropSpec = PCUtil
            .createPropertySpec("VmwareDistributedVirtualSwitch",
                                new String[] { "portgroup", "name", "parent" });
      PropertyCollector.PropertySpec dvsPropSpec = PCUtil
            .createPropertySpec("DistributedVirtualSwitch", new String[] { "portgroup", "name", "parent" });
      PropertyCollector.PropertySpec portGroupPropSpec = PCUtil
            .createPropertySpec("DistributedVirtualPortgroup", new String[] { "name", "tag", "parent" });

      ObjectSpecBuilder specBuilder = new ObjectSpecBuilder(_objectRef);
      // The walk starts at the object and climbs parent links repeatedly. From any ancestor folder
      // it also descends into childEntity and climbs again from there, so switches sitting beside
      // a port group in its folder come back with their portgroup lists.
      ObjectSpecBuilder.TraversalSpecBuilder parentTraversal = specBuilder.traverseTo("parent");
      ObjectSpecBuilder.TraversalSpecBuilder parentEntityTraversal = parentTraversal.traverseTo("parent");
      ObjectSpecBuilder.TraversalSpecBuilder folderChildrenTraversal = parentTraversal.traverseTo("Folder", "childEntity");
      parentTraversal.loopTo(parentTraversal.getName());
      parentTraversal.loopTo(parentEntityTraversal.getName());
      parentTraversal.loopTo(folderChildrenTraversal.getName());
      folderChildrenTraversal.loopTo(parentTraversal.getName());
      parentEntityTraversal.loopTo(parentEntityTraversal.getName());

      PropertyCollector.FilterSpec filterSpec = new PropertyCollector.FilterSpec(
            new PropertyCollector.PropertySpec[] {folderPropertySpec, dcPropertySpec, networkPropertySpec, ovsPropertySpec,
                  vmdvsPropSpec, dvsPropSpec, portGroupPropSpec},
            new PropertyCollector.ObjectSpec[] { specBuilder.build() }, true);
      return PCUtil.retrieveProperties(_view, new PropertyCollector.FilterSpec[] { filterSpec });
   }

   @Override
   protected VcenterServerInventoryItem extractData(PcResult result) {
      VcenterServerInventoryItem inventoryItem = new VcenterServerInventoryItem();
      // The id is the string form of the requested reference, so the same object always yields the
      // same id.
      inventoryItem.setId(VmodlTranslator.morefToString(_objectRef));
      String name = result.getProperty(_objectRef, "name");
      inventoryItem.setName(name);

      ManagedObjectReference parentRef = getParentRef(result, _objectRef);
      inventoryItem.setParent(VmodlTranslator.morefToString(parentRef));

      // The path is assembled from the ancestry in the result, with the parent replacements
      // applied.
      String path = getPathToObject(result);

      inventoryItem.setPath(path);
      return inventoryItem;
   }

   @Override
   protected Map<String, Set<String>>  getReplaceParentRelation() {
      return REPLACE_PARENT_RELATIONS;
   }

   @Override
   protected ManagedObjectReference getParentReplacement(PcResult pcResult, ManagedObjectReference object,
                                                         ManagedObjectReference parent) {
      // For example, take a port group whose parent folder holds switches A and B, where only B
      // lists the port group in portgroup; it is reported as a child of B. If no switch in the
      // folder lists it, the result is null.
      if ("DistributedVirtualPortgroup".equals(object.getType()) && "Folder".equals(parent.getType())) {
         ManagedObjectReference[] folderChildren = pcResult.getProperty(parent, "childEntity");
         return Arrays.stream(folderChildren)
               .filter(child -> "VmwareDistributedVirtualSwitch".equals(child.getType()) ||
                     "DistributedVirtualSwitch".equals(child.getType()))
               .filter(child -> {
                  ManagedObjectReference[] portgroup = pcResult.getProperty(child, "portgroup");
                  return Arrays.asList(portgroup).contains(object);
               })
               .findFirst()
               .orElse(null);
      }
      // Every other object and parent pair keeps its real parent.
      return parent;
   }

   @Override
   protected Map<String, Set<String>> getSkipDueObjectParentRelation() {
      return SKIP_OBJECT_TO_PARENT_RELATIONS;
   }
}
