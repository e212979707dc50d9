/*
 * Turns a VM folder or datacenter into an inventory item with its id, name, user-facing parent and
 * path. getPcResult gathers name and parent for the object and for every Folder or Datacenter
 * above it, which is the data getParentRef and getPathToObject need. The skip map steps over a
 * parent folder that sits directly under a datacenter, so the datacenter is reported as the
 * parent. That intermediate folder is also left out of the path.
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

public class VmFolderVcInventoryObjectProvider extends VcInventoryObjectProvider<VcenterServerInventoryItem>{

   private static final Set<String> SUPPORTED_OBJECT_TYPES = Collections.unmodifiableSet(
         new HashSet<>(Arrays.asList(
               "Folder", "Datacenter")));

   private static final Map<String, Set<String>> SKIP_PARENT_TO_GRANDPARENT_MAP = createSkipMap();

   /**
    * Keyed by the parent's type and holding grandparent types: a Folder parent whose own parent is
    * a Datacenter is stepped over.
    */
   private static Map<String, Set<String>> createSkipMap() {
      Map<String, Set<String>> skipParentToGrandparent = new HashMap<>();
      skipParentToGrandparent.put("Folder", new HashSet<>(Arrays.asList("Datacenter")));
      return Collections.unmodifiableMap(skipParentToGrandparent);
   }

   public VmFolderVcInventoryObjectProvider(ManagedObjectReference vcRootFolder,
                                     ServersView view,
                                     ManagedObjectReference objectRef) {
      super(vcRootFolder, view, objectRef);
   }

   @Override
   public boolean isObjectSupported() {
      // Datacenters are always accepted and a Folder only when VcVmodlUtil.isVmFolder agrees;
      // every other type is rejected.
      if (!SUPPORTED_OBJECT_TYPES.contains(_objectRef.getType())) {
         return false;
      }
      if ("Folder".equals(_objectRef.getType())) {
         return VcVmodlUtil.isVmFolder(_objectRef);
      }
      return true;
   }

   @Override
   protected Promise<PcResult> getPcResult() {
      PropertyCollector.PropertySpec folderPropertySpec = PCUtil.createPropertySpec("Folder", new String[] { "name", "parent" });
      PropertyCollector.PropertySpec dcPropertySpec = PCUtil.createPropertySpec("Datacenter", new String[] { "name", "parent" });

      ObjectSpecBuilder specBuilder = new ObjectSpecBuilder(_objectRef);
      // Looping the parent traversal onto itself climbs to the top of the hierarchy, so all
      // ancestors arrive in a single result.
      ObjectSpecBuilder.TraversalSpecBuilder parentTraversal = specBuilder.traverseTo("parent");
      parentTraversal.loopTo(parentTraversal.getName());

      PropertyCollector.FilterSpec filterSpec =
            new PropertyCollector.FilterSpec(new PropertyCollector.PropertySpec[] { folderPropertySpec, dcPropertySpec },
                  new PropertyCollector.ObjectSpec[] { specBuilder.build() },
                  true);

      return PCUtil.retrieveProperties(_view, new PropertyCollector.FilterSpec[] { filterSpec });
   }

   @Override
   protected VcenterServerInventoryItem extractData(PcResult result) {
      VcenterServerInventoryItem inventoryItem = new VcenterServerInventoryItem();
      inventoryItem.setId(VmodlTranslator.morefToString(_objectRef));
      String name = (String)result.getProperty(_objectRef, "name");
      inventoryItem.setName(name);
      // Example: for folder vms whose parent folder sits directly under dc1, that folder's
      // grandparent is a Datacenter. getParentRef therefore recurses, and the parent becomes dc1.
      inventoryItem.setParent(VmodlTranslator.morefToString(getParentRef(result, _objectRef)));
      String path = getPathToObject(result);
      inventoryItem.setPath(path);
      return inventoryItem;
   }

   @Override
   protected Map<String, Set<String>> getSkipDueParentGrandParentRelation() {
      return SKIP_PARENT_TO_GRANDPARENT_MAP;
   }
}
