/*
 * Builds a one-root tree of network entities for network mappings from a single property-collector
 * read of the server behind the root reference. requestChildren first looks up the server's API
 * version so it can decide whether to ask for the port-group backing type, then sends one filter
 * that walks folders and datacenter network folders. extractData passes that result to
 * getInventory, which walks it recursively from the root, drops port groups that should not be
 * mapped, and keeps a node only when shouldBeAdded accepts it with its already-filtered children.
 * The result therefore depends on requestChildren having asked for every property that
 * getInventory reads.
 */
package com.vmware.dr.client.shared.inventory.mappings;

import com.vmware.dr.client.shared.inventory.data.VcInventoryTreeData;
import com.vmware.dr.client.shared.utils.NetworkUtil;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.restapi.infrastructure.data.BooleanDrData;
import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder.TraversalSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.utils.TopologyUtil;
import com.vmware.dr.restapi.infrastructure.utils.VcVmodlUtil;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.restapi.topology.impl.vmomi.version.VersionUtils;
import com.vmware.vim.binding.vim.Tag;
import com.vmware.vim.binding.vim.dvs.DistributedVirtualPortgroup;
import com.vmware.vim.binding.vim.version.v7_0;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector.FilterSpec;
import com.vmware.vim.binding.vmodl.query.PropertyCollector.ObjectSpec;
import com.vmware.vim.binding.vmodl.query.PropertyCollector.PropertySpec;
import com.vmware.vim.constants.vim.dvs.DISTRIBUTED_VIRTUAL_PORTGROUP;
import com.vmware.vim.vmomi.core.types.VmodlVersion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Builds a filtered inventory tree of vc entities (Datacenter -> Network) that can be used to build
 * network mappings. The resulting tree will only contain the elements that could be a part of a
 * mapping.
 */
public class NetworkMappingsVcInventoryTree extends MappingsVcInventoryTree<PcResult> {

   NetworkMappingsVcInventoryTree(ManagedObjectReference rootMoRef, ServersView view,
         ManagedObjectReference[] filteredMoRefs) {
      super(rootMoRef, view, filteredMoRefs);
   }

   @Override
   protected Promise<PcResult> requestChildren() {
      // One property spec per entity type that getInventory visits; each lists exactly the
      // properties read for that type (names, child lists, network folder, switch port groups).
      final PropertySpec folderPropertySpec =
            PCUtil.createPropertySpec("Folder", new String[] { "name", "childEntity" });
      final PropertySpec dcPropertySpec =
            PCUtil.createPropertySpec("Datacenter", new String[] { "name", "networkFolder" });
      final PropertySpec networkPropertySpec =
            PCUtil.createPropertySpec("Network", new String[] { "name" });
      final PropertySpec ovsPropertySpec =
            PCUtil.createPropertySpec("OpaqueNetwork", new String[] { "name" });
      // Both switch types ask for port groups, since getInventory reads "portgroup" on either type
      // to find a switch's children.
      final PropertySpec vmdvsPropSpec =
            PCUtil.createPropertySpec("VmwareDistributedVirtualSwitch",
                  new String[] { "portgroup", "name" });
      final PropertySpec dvsPropSpec =
            PCUtil.createPropertySpec("DistributedVirtualSwitch", new String[] { "portgroup", "name" });

      // The port-group spec depends on the server version, so it is wrapped in a promise that
      // resolves once the version lookup finishes; the other specs are built right away.
      final Promise<PropertySpec> portGroupPropSpecPromise =
            TopologyUtil.getVcVersion(_view, _rootMoRef.getServerGuid())
                  .thenApply((final VmodlVersion vmodlVersion) -> {
            final List<String> props = new ArrayList<>(Arrays.asList("name", "tag"));
            // The backing-type property is only requested from servers that are 7.0-compatible;
            // older servers get a spec with just name and tag.
            if (VersionUtils.isCompatible(vmodlVersion,
                  VersionUtils.getVcVmodlVersion(v7_0.class))) {
               props.add(DISTRIBUTED_VIRTUAL_PORTGROUP.CONFIG_.BACKING_TYPE);
            }
            return PCUtil.createPropertySpec("DistributedVirtualPortgroup",
                  props.toArray(new String[props.size()]));
         });

      // Collection always starts at the server's root folder, not at _rootMoRef; getInventory
      // later starts its walk from _rootMoRef inside the shared result.
      final ManagedObjectReference rootFolder =
            VcVmodlUtil.getRootFolder(_rootMoRef.getServerGuid());
      final ObjectSpecBuilder specBuilder = new ObjectSpecBuilder(rootFolder);
      // Root traversal follows childEntity; the nested one steps from a Datacenter into its
      // networkFolder.
      final TraversalSpecBuilder rootTraversal = specBuilder.traverseTo("childEntity");
      final TraversalSpecBuilder networkTraversal =
            rootTraversal.traverseTo("Datacenter", "networkFolder");

      // These loops let the walk recurse: folder children lead into more folders, into
      // datacenters, and from a datacenter's network folder back into folder traversal, so nested
      // folders at any depth are covered.
      rootTraversal.loopTo(rootTraversal.getName());
      rootTraversal.loopTo(networkTraversal.getName());
      networkTraversal.loopTo(rootTraversal.getName());

      // The filter is assembled only after the version-dependent port-group spec is known, and its
      // retrieval promise is what requestChildren returns.
      return portGroupPropSpecPromise.thenCompose((final PropertySpec dvpgPropSpec) -> {
         final FilterSpec filterSpec = new FilterSpec(
                     new PropertySpec[] {
                           folderPropertySpec, dcPropertySpec, networkPropertySpec,
                           ovsPropertySpec, vmdvsPropSpec, dvsPropSpec, dvpgPropSpec },
                     new ObjectSpec[] { specBuilder.build() }, true);

         return PCUtil.retrieveProperties(_view, new FilterSpec[] { filterSpec });
      });
   }

   @Override
   protected List<VcInventoryTreeData> extractData(final PcResult pcResult) {
      // The root is passed as its own parent, so a root that is itself a port group is never
      // removed by the folder/datacenter parent check.
      final VcInventoryTreeData vcInventoryTreeData = getInventory(_rootMoRef, pcResult, _rootMoRef);

      return Collections.singletonList(vcInventoryTreeData);
   }

   @Override
   VcInventoryTreeData createVcInventoryTreeData(
         final ManagedObjectReference moRef, final String name,
         final List<VcInventoryTreeData> children) {
      return super.createVcInventoryTreeData(moRef, name, children);
   }

   private VcInventoryTreeData getInventory(
         final ManagedObjectReference moRef,
         final PcResult pcResult,
         final ManagedObjectReference parentRef) {
      // Stays null unless the node is an NSX-backed port group; it is attached to the node as
      // extra data.
      BooleanDrData data = null;
      if (DistributedVirtualPortgroup.class.getSimpleName().equals(moRef.getType())) {
         // Uplink port groups are dropped before any other check, even when they are reached
         // through a switch.
         Tag[] tags = (Tag[]) pcResult.getProperty(moRef, "tag");
         // VDS-uplink port group should not be added into inventory tree
         if (NetworkUtil.isUplinkPortgroup(tags)) {
            return null;
         }
         // Read with tryGetProperty because the property was requested only from 7.0-compatible
         // servers.
         final Object backingType = pcResult.tryGetProperty(
               moRef, DISTRIBUTED_VIRTUAL_PORTGROUP.CONFIG_.BACKING_TYPE);
         if (DistributedVirtualPortgroup.BackingType.nsx.toString().equals(backingType)) {
            data = new BooleanDrData(true);
         }
      }
      // Skip portgroup if it is directly under a Datacenter.networkFolder or Folder
      if (("Folder".equals(parentRef.getType()) ||
            "Datacenter".equals(parentRef.getType())) &&
            DistributedVirtualPortgroup.class.getSimpleName().equals(moRef.getType())
      ) {
         // Port groups listed under a folder or a datacenter's network folder are dropped here.
         // They are kept only when reached through a switch's portgroup list, so each one appears
         // under its switch. Example: a port group that is a child of a datacenter's network
         // folder is dropped, but the same one listed in a switch's portgroup property is kept.
         return null;
      }

      ManagedObjectReference[] children = null;
      // Only folders, datacenters and the two switch types have children; networks, opaque
      // networks and port groups stay leaves with a null child list.
      switch (moRef.getType()) {
      case "Folder":
         children = (ManagedObjectReference[]) pcResult.getProperty(moRef, "childEntity");
         break;
      case "Datacenter":
         // A datacenter's children are the entries of its network folder; the folder itself gets
         // no node, and the datacenter is passed on as their parent.
         ManagedObjectReference networkFolder =
               (ManagedObjectReference) pcResult.getProperty(moRef, "networkFolder");
         children = (ManagedObjectReference[]) pcResult.getProperty(networkFolder, "childEntity");
         break;
      case "DistributedVirtualSwitch":
         children = (ManagedObjectReference[]) pcResult.getProperty(moRef, "portgroup");
         break;
      case "VmwareDistributedVirtualSwitch":
         children = (ManagedObjectReference[]) pcResult.getProperty(moRef, "portgroup");
         break;
      }
      List<VcInventoryTreeData> childrenList = null;
      if (children != null) {
         // Children are built first and nulls removed, so rejected port groups and rejected
         // subtrees never appear and shouldBeAdded sees only the kept children.
         childrenList = Arrays.stream(children)
                        .map(entity -> getInventory(entity, pcResult, moRef))
                        .filter(Objects::nonNull)
                        .collect(Collectors.toList());
      }
      // Data is attached after creation; for anything other than an NSX-backed port group it is
      // set to null.
      if (shouldBeAdded(moRef, childrenList)) {
         final VcInventoryTreeData vcInventoryTreeData = createVcInventoryTreeData(moRef,
               (String) pcResult.getProperty(moRef, "name"), childrenList);
         vcInventoryTreeData.setData((DrData) data);
         return vcInventoryTreeData;
      } else {
         return null;
      }
   }
}
