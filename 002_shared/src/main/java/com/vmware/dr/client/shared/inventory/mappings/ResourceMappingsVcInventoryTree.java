/*
 * Builds a one-root tree of compute resources (folders, datacenters, standalone hosts, clusters
 * and resource pools) for resource mappings, from one property-collector read. requestChildren
 * asks for names, child links and status properties along a traversal that covers folders, host
 * folders, compute-resource hosts and nested resource pools. extractData hands the result to
 * getInventory, which walks it recursively from the root. getInventory maps some entities onto a
 * different node or filter reference, then keeps a node only when shouldBeAdded accepts its filter
 * reference together with its filtered children.
 */
package com.vmware.dr.client.shared.inventory.mappings;

import com.vmware.dr.client.shared.inventory.data.VcInventoryTreeData;
import com.vmware.dr.client.shared.inventory.data.host.HostStatusAdditionalData;
import com.vmware.dr.client.shared.inventory.data.managedEntity.OverallStatusAdditionalData;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder.TraversalSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.utils.VcVmodlUtil;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.vim.binding.vim.HostSystem;
import com.vmware.vim.binding.vim.ManagedEntity;
import com.vmware.vim.binding.vim.option.OptionValue;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector.FilterSpec;
import com.vmware.vim.binding.vmodl.query.PropertyCollector.ObjectSpec;
import com.vmware.vim.binding.vmodl.query.PropertyCollector.PropertySpec;
import com.vmware.vim.constants.vim.HOST_SYSTEM;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Builds a filtered inventory tree of vc entities (Datacenter -> ComputeResource, ResourcePool) that can be used to build
 * resource mappings. The resulting tree will only contain the elements that could be a part of a
 * mapping.
 */
public class ResourceMappingsVcInventoryTree extends MappingsVcInventoryTree<PcResult> {

   ResourceMappingsVcInventoryTree(ManagedObjectReference rootMoRef, ServersView view,
         ManagedObjectReference[] filteredMoRefs) {
      super(rootMoRef, view, filteredMoRefs);
   }

   @Override
   protected Promise<PcResult> requestChildren() {
      // Each spec lists the properties getInventory reads for that type; the host spec carries
      // every field that HostStatusAdditionalData is built from.
      final PropertySpec folderPropertySpec =
            PCUtil.createPropertySpec("Folder", new String[] { "name", "childEntity" });
      final PropertySpec dcPropertySpec =
            PCUtil.createPropertySpec("Datacenter", new String[] { "name", "hostFolder" });
      final PropertySpec computeResourcePropertySpec =
            PCUtil.createPropertySpec("ComputeResource",
                  new String[] { "name", "host", "resourcePool" });
      final PropertySpec hostSystemPropertySpec =
            PCUtil.createPropertySpec("HostSystem", new String[] { "name",
                  HOST_SYSTEM.RUNTIME_.CONNECTION_STATE,
                  HOST_SYSTEM.RUNTIME_.POWER_STATE,
                  HOST_SYSTEM.RUNTIME_.IN_MAINTENANCE_MODE,
                  HOST_SYSTEM.RUNTIME_.IN_QUARANTINE_MODE,
                  "overallStatus",
                  HOST_SYSTEM.SUMMARY_.REBOOT_REQUIRED,
                  HOST_SYSTEM.CONFIG_.OPTION });
      // Pools request their own resourcePool list so nested pools can be walked, plus
      // overallStatus for their status data.
      final PropertySpec resourcePoolPropertySpec =
            PCUtil.createPropertySpec("ResourcePool",
                  new String[] { "name", "resourcePool", "overallStatus" });
      final PropertySpec clusterPropertySpec =
            PCUtil.createPropertySpec("ClusterComputeResource",
                  new String[] { "name", "overallStatus" });

      final ManagedObjectReference rootFolder =
            VcVmodlUtil.getRootFolder(_rootMoRef.getServerGuid());
      // Traversal starts at the server's root folder; getInventory later starts from _rootMoRef
      // inside this result.
      final ObjectSpecBuilder specBuilder = new ObjectSpecBuilder(rootFolder);
      final TraversalSpecBuilder rootTraversal = specBuilder.traverseTo("childEntity");
      // Steps from a Datacenter into its hostFolder, where compute resources and clusters sit.
      final TraversalSpecBuilder computeResourceTraversal =
            rootTraversal.traverseTo("Datacenter", "hostFolder");
      // Reaches the hosts of a compute resource, so their runtime, config and summary properties
      // are in the result.
      final TraversalSpecBuilder hostSystemTraversal =
            rootTraversal.traverseTo("ComputeResource", "host");
      // From a compute resource to its root resource pool, then onward from each pool into its
      // child pools.
      final TraversalSpecBuilder computeResourcePoolTraversal =
            rootTraversal.traverseTo("ComputeResource", "resourcePool");
      final TraversalSpecBuilder resourcePoolPoolTraversal =
            computeResourcePoolTraversal.traverseTo("ResourcePool", "resourcePool");

      // These loops link the traversals so the walk can recurse through nested folders and pools;
      // without them the collector would stop one level below each step.
      rootTraversal.loopTo(rootTraversal.getName());
      rootTraversal.loopTo(computeResourceTraversal.getName());
      rootTraversal.loopTo(computeResourcePoolTraversal.getName());
      rootTraversal.loopTo(resourcePoolPoolTraversal.getName());
      computeResourceTraversal.loopTo(rootTraversal.getName());
      computeResourcePoolTraversal.loopTo(rootTraversal.getName());
      hostSystemTraversal.loopTo(rootTraversal.getName());
      // Self-loops on the pool traversals let nested resource pools of any depth be collected.
      computeResourcePoolTraversal.loopTo(computeResourcePoolTraversal.getName());
      resourcePoolPoolTraversal.loopTo(resourcePoolPoolTraversal.getName());

      final FilterSpec filterSpec =
         new FilterSpec(
            new PropertySpec[] {
               folderPropertySpec,
               dcPropertySpec,
               computeResourcePropertySpec,
               hostSystemPropertySpec,
               resourcePoolPropertySpec,
               clusterPropertySpec
            },
            new ObjectSpec[] { specBuilder.build() }, true);
      return PCUtil.retrieveProperties(_view, new FilterSpec[] { filterSpec });
   }

   @Override
   protected List<VcInventoryTreeData> extractData(final PcResult pcResult) {
      // The whole tree hangs off one root node built from _rootMoRef; it can be null when
      // shouldBeAdded rejects the root.
      return Collections.singletonList(getInventory(_rootMoRef, pcResult));
   }

   /**
    * Recursively builds the node for parentRef. refToPass is the entity the node shows and is
    * named after, and refToFilter is what shouldBeAdded checks. They differ for datacenters, which
    * are checked by their host folder, and for compute resources and clusters, which are checked
    * by their root resource pool.
    */
   private VcInventoryTreeData getInventory(final ManagedObjectReference parentRef,
         final PcResult pcResult) {
      ManagedObjectReference[] children = null;
      ManagedObjectReference refToPass = parentRef;
      ManagedObjectReference refToFilter = parentRef;
      DrData additionalData = null;
      switch (parentRef.getType()) {
      case "Folder":
         children = ((ManagedObjectReference[]) pcResult.getProperty(parentRef, "childEntity"));
         break;
      // The datacenter stays the node, but its children come from the host folder and the filter
      // check uses that folder.
      case "Datacenter":
         final ManagedObjectReference hostFolder =
               (ManagedObjectReference) pcResult.getProperty(parentRef, "hostFolder");
         refToFilter = hostFolder;
         children = ((ManagedObjectReference[]) pcResult.getProperty(hostFolder, "childEntity"));
         break;
      // A standalone compute resource is shown as its first host: name and status come from
      // hosts[0]. Its children are the pools under its root resource pool, so the root pool itself
      // never becomes a node.
      case "ComputeResource":
         final ManagedObjectReference[] hosts =
               (ManagedObjectReference[]) pcResult.getProperty(parentRef, "host");
         refToPass = hosts[0];
         final ManagedObjectReference hostResourcePool =
               (ManagedObjectReference) pcResult.getProperty(parentRef, "resourcePool");
         refToFilter = hostResourcePool;
         children = (ManagedObjectReference[]) pcResult.getProperty(hostResourcePool, "resourcePool");
         // Status data for the standalone host; the three boolean fields are unboxed straight from
         // the result.
         additionalData = new HostStatusAdditionalData(
                  (HostSystem.ConnectionState) pcResult.getProperty(refToPass,
                        HOST_SYSTEM.RUNTIME_.CONNECTION_STATE),
                  (ManagedEntity.Status) pcResult.getProperty(refToPass, "overallStatus"),
                  (HostSystem.PowerState) pcResult.getProperty(refToPass,
                        HOST_SYSTEM.RUNTIME_.POWER_STATE),
                  (OptionValue[]) pcResult.getProperty(refToPass,
                        HOST_SYSTEM.CONFIG_.OPTION),
                  (boolean) pcResult.getProperty(refToPass,
                        HOST_SYSTEM.RUNTIME_.IN_MAINTENANCE_MODE),
                  (boolean) pcResult.getProperty(refToPass,
                        HOST_SYSTEM.RUNTIME_.IN_QUARANTINE_MODE),
                  (boolean) pcResult.getProperty(refToPass,
                        HOST_SYSTEM.SUMMARY_.REBOOT_REQUIRED));
         break;
      // A cluster stays the node; its children are the child pools of its root resource pool, and
      // that root pool is what shouldBeAdded checks.
      case "ClusterComputeResource":
         final ManagedObjectReference clusterResourcePool =
               (ManagedObjectReference) pcResult.getProperty(parentRef, "resourcePool");
         refToFilter = clusterResourcePool;
         children = (ManagedObjectReference[]) pcResult.getProperty(clusterResourcePool, "resourcePool");
         // refToPass is still the cluster here, so the status read is the cluster's own
         // overallStatus.
         additionalData = new OverallStatusAdditionalData(
               (ManagedEntity.Status) pcResult.getProperty(refToPass, "overallStatus"));
         break;
      // Plain pools are their own node and filter reference; their children are their nested
      // pools.
      case "ResourcePool":
         children = (ManagedObjectReference[]) pcResult.getProperty(parentRef, "resourcePool");
         additionalData = new OverallStatusAdditionalData(
            (ManagedEntity.Status) pcResult.getProperty(refToPass, "overallStatus"));
         break;
      }

      List<VcInventoryTreeData> childrenList = null;
      if (children != null) {
         // Children are built first and null results dropped, so shouldBeAdded sees only kept
         // subtrees; types with no case (hosts, for example) keep a null child list.
         childrenList = Arrays.stream(children)
            .map(entity -> getInventory(entity, pcResult))
            .filter(Objects::nonNull)
            .collect(Collectors.toList());
      }
      // The check uses refToFilter, but the node is built from refToPass. Example: for a
      // standalone compute resource with hosts [h1], the check runs on its root pool, while the
      // node is h1, named after h1 and carrying h1's status data.
      if (shouldBeAdded(refToFilter, childrenList)) {
         return createVcInventoryTreeData(refToPass,
            (String) pcResult.getProperty(refToPass, "name"), childrenList, additionalData);
      } else {
         return null;
      }
   }
}
