package com.vmware.dr.client.shared.inventory.mappings;

import com.vmware.dr.client.shared.inventory.data.VcInventoryTreeData;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.utils.VcVmodlUtil;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Handles '*Mapping sections' with the Folder mapping type
 */
public class FolderMappingsVcInventoryTree extends MappingsVcInventoryTree<PcResult> {

   FolderMappingsVcInventoryTree(ManagedObjectReference rootMoRef,
                                 ServersView view,
                                 ManagedObjectReference[] filteredMoRefs) {
      super(rootMoRef, view, filteredMoRefs);
   }

   /**
    * Gets properties "name" and "childEntity" of all Folders
    * and properties "name" and "vmFolder" of all Datacenters
    * @return PcResult, contains needed properties for all objects
    */
   @Override
   protected Promise<PcResult> requestChildren() {
      // define PropertySpec to retrieve properties "name" and "childEntity" for Folder
      PropertyCollector.PropertySpec folderPropertySpec = PCUtil.createPropertySpec("Folder",
            new String[] { "name", "childEntity" });
      // define PropertySpec to retrieve properties "name" and "vmFolder" for Datacenter
      PropertyCollector.PropertySpec dcPropertySpec = PCUtil.createPropertySpec("Datacenter",
            new String[] { "name", "vmFolder" });

      // Traversal starts at the root folder of the server owning _rootMoRef, not at _rootMoRef, so
      // every folder and datacenter on that server is fetched.
      ManagedObjectReference rootFolder = VcVmodlUtil.getRootFolder(_rootMoRef.getServerGuid());
      ObjectSpecBuilder specBuilder = new ObjectSpecBuilder(rootFolder);
      // Folder.childEntity can reach datacenters, whose vmFolder leads back to folders. The loops
      // let the spec recurse through nested folders and datacenters to any depth.
      ObjectSpecBuilder.TraversalSpecBuilder rootTraversal = specBuilder.traverseTo("childEntity");
      ObjectSpecBuilder.TraversalSpecBuilder dcTraversal = rootTraversal.traverseTo("Datacenter", "vmFolder");
      rootTraversal.loopTo(rootTraversal.getName());
      rootTraversal.loopTo(dcTraversal.getName());
      dcTraversal.loopTo(rootTraversal.getName());

      PropertyCollector.FilterSpec filterSpec = new PropertyCollector.FilterSpec(
            new PropertyCollector.PropertySpec[] { folderPropertySpec, dcPropertySpec },
            new PropertyCollector.ObjectSpec[] { specBuilder.build() },
            true);

      return PCUtil.retrieveProperties(_view, new PropertyCollector.FilterSpec[] { filterSpec });
   }


   /**
    * Builds the inventory tree starting at the root.
    */
   @Override
   protected List<VcInventoryTreeData> extractData(PcResult pcResult) {
      // Always a one-element list. The element is null when the root is a VM or vApp, or when the
      // filter drops it.
      VcInventoryTreeData vcInventoryTreeData = getInventory(_rootMoRef, pcResult);
      return Collections.singletonList(vcInventoryTreeData);
   }

   /**
    * Builds children before deciding on the parent, so a node is kept when any descendant is kept.
    */
   private VcInventoryTreeData getInventory(ManagedObjectReference parentRef, PcResult pcResult) {
      // VM, vApp can not be a parent in Folder mapping
      if ("VirtualMachine".equals(parentRef.getType()) || "VirtualApp".equals(parentRef.getType())) {
         return null;
      }

      ManagedObjectReference moRefToPass = parentRef;
      // A datacenter's children are read from its vmFolder. The node still gets the datacenter's
      // moRef and name, so the VM folder never appears as a node of its own.
      if ("Datacenter".equals(parentRef.getType())) {
         // to get property "vmFolder" only
         moRefToPass = (ManagedObjectReference) pcResult
               .getProperty(parentRef, "vmFolder");
      }

      // to get property "childEntity"
      ManagedObjectReference[] children = (ManagedObjectReference[])
            pcResult.getProperty(moRefToPass, "childEntity");

      // Stays null when the object has no childEntity property; shouldBeAdded treats that as
      // having no kept children.
      List<VcInventoryTreeData> childrenList = null;
      if (children != null) {
         childrenList = Arrays.stream(children)
               .map(entity -> getInventory(entity, pcResult))
               .filter(Objects::nonNull)
               .collect(Collectors.toList());
      }

      // The filter is checked against moRefToPass, so for a datacenter the vmFolder moRef is what
      // must be listed.
      if (shouldBeAdded(moRefToPass, childrenList)) {
         return createVcInventoryTreeData(parentRef, (String) pcResult.getProperty(parentRef, "name"),
                                          childrenList);
      }

      return null;
   }

}
