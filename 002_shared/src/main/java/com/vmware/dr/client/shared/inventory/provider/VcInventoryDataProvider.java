/*
 * Queries a vCenter's property collector through a VcServersView to turn sets of managed object
 * references into display data: names (sometimes taken from a parent object), network paths joined
 * with " > ", or the enclosing datacenter. Each public method returns an already resolved empty
 * map for null or empty input. Otherwise it builds a PropertySpec per object type of interest, an
 * ObjectSpec per reference with traversals up the parent chain, and a single FilterSpec, then maps
 * every input reference to a value read from the combined PcResult. A failed retrieval is rethrown
 * by handlePcError inside the promise chain, while per-item read failures in the name and path
 * lookups are logged and give null or empty values.
 */
package com.vmware.dr.client.shared.inventory.provider;

import com.vmware.dr.client.shared.SharedL10N;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.PromiseResult;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder.TraversalSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.utils.ManagedObjectUtil;
import com.vmware.dr.restapi.topology.client.view.vc.VcServersView;
import com.vmware.vim.binding.vim.ClusterComputeResource;
import com.vmware.vim.binding.vim.ComputeResource;
import com.vmware.vim.binding.vim.Datacenter;
import com.vmware.vim.binding.vim.Folder;
import com.vmware.vim.binding.vim.ResourcePool;
import com.vmware.vim.binding.vim.dvs.DistributedVirtualPortgroup;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector.FilterSpec;
import com.vmware.vim.binding.vmodl.query.PropertyCollector.ObjectSpec;
import com.vmware.vim.binding.vmodl.query.PropertyCollector.PropertySpec;
import com.vmware.vim.constants.vim.dvs.DISTRIBUTED_VIRTUAL_PORTGROUP;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VcInventoryDataProvider {

   /**
    * Result row for one requested reference; it has only getters and a package-private
    * constructor. In the name lookup, ref is the requested reference while name, type and
    * parentRef may describe a substituted parent; in the datacenter lookup, ref is the datacenter
    * found, or the input reference when there is none.
    */
   public static class VcInventoryItemData {

      private ManagedObjectReference _ref;
      /**
       * Null when the item's properties could not be read from the property collector result.
       */
      private String _name;
      /**
       * Can differ from the type of ref when the name was taken from a parent datacenter, cluster
       * or host.
       */
      private String _morefType;
      /**
       * Set only when the name came from a parent object; otherwise null, including after a read
       * failure.
       */
      private ManagedObjectReference _parentRef;

      VcInventoryItemData(ManagedObjectReference ref, String name, String morefType,
                          ManagedObjectReference parentRef) {
         _ref = ref;
         _name = name;
         _morefType = morefType;
         _parentRef = parentRef;
      }

      public ManagedObjectReference getRef() {
         return _ref;
      }

      public String getName() {
         return _name;
      }

      public String getMorefType() {
         return _morefType;
      }

      public ManagedObjectReference getParentRef() {
         return _parentRef;
      }
   }

   private static final Logger LOGGER = LoggerFactory.getLogger(VcInventoryDataProvider.class);

   /**
    * Gets the inventory items names
    *
    * @param view - VcServersView object of the vCenter.
    * @param itemRefs - Moref's of the requested objects.
    * @return - Promise object which resolves to a map of moref object and the corresponding inventory
    *           item data object.
    */
   public Promise<Map<ManagedObjectReference, VcInventoryItemData>> getInventoryItemsNames(
               VcServersView view, Set<ManagedObjectReference> itemRefs) {
      // Returning early skips the property collector call and also guarantees handlePcError later
      // has at least one element to read a server GUID from.
      if (itemRefs == null || itemRefs.isEmpty()) {
         return Promises.resolve(Collections.emptyMap());
      }

      // "parent" is requested only for resource pools and folders, because getInventoryData looks
      // upward only for those two types; "host" lets a standalone compute resource report its
      // host. The network types are named by string rather than by class.
      PropertySpec resPoolPropSpec = PCUtil.createPropertySpec(ResourcePool.class.getSimpleName(),
                  new String[] { "name", "parent" });
      PropertySpec computeResourcePropSpec = PCUtil.createPropertySpec(
                  ComputeResource.class.getSimpleName(), new String[] { "name", "host" });
      PropertySpec folderPropSpec = PCUtil.createPropertySpec(Folder.class.getSimpleName(),
                  new String[] { "name", "parent" });
      PropertySpec datacenterPropSpec = PCUtil
                  .createPropertySpec(Datacenter.class.getSimpleName(), new String[] { "name" });
      PropertySpec networkPropSpec = PCUtil
                  .createPropertySpec("Network", new String[] { "name" });
      PropertySpec ovsPropSpec = PCUtil.createPropertySpec("OpaqueNetwork",
                  new String[] { "name" });
      PropertySpec dvsPropSpec = PCUtil.createPropertySpec(
                  "DistributedVirtualSwitch", new String[] { "name" });
      PropertySpec vmdvsPropSpec = PCUtil.createPropertySpec(
                  "VmwareDistributedVirtualSwitch", new String[] { "name" });
      PropertySpec portGroupPropSpec = PCUtil.createPropertySpec(
                  DistributedVirtualPortgroup.class.getSimpleName(), new String[] { "name", "tag" });

      // Each ObjectSpec starts at the reference itself, and the "parent" traversal brings the
      // parent's name and host into the same result, which getInventoryData needs for its
      // substitutions.
      ObjectSpec[] objectSpecs = itemRefs.stream().map(itemRef -> {
         ObjectSpecBuilder specBuilder = new ObjectSpecBuilder(itemRef, false);

         // Go up to the parent.
         specBuilder.traverseTo("parent");

         return specBuilder.build();
      }).toArray(ObjectSpec[]::new);

      // Build FilterSpec object.
      FilterSpec filterSpec = new FilterSpec(
                  new PropertySpec[] { resPoolPropSpec, computeResourcePropSpec, folderPropSpec,
                              datacenterPropSpec, networkPropSpec, ovsPropSpec, dvsPropSpec,
                              vmdvsPropSpec, portGroupPropSpec },
                  objectSpecs, true);
      // Use PC to query for the required data.
      return PCUtil.retrieveProperties(view, new FilterSpec[] { filterSpec }).materialize().thenApply(promiseResult -> {
         // handlePcError always throws, so on failure this stage fails and getResult below is
         // never reached.
         if (!promiseResult.isSuccessful()) {
            handlePcError(promiseResult, itemRefs);
         }

         PcResult pcResult = promiseResult.getResult();

         // Keys come from the input set, so toMap sees no duplicate keys and every requested
         // reference gets an entry even if its properties were missing.
         return itemRefs.stream()
                     .collect(Collectors.toMap(Function.identity(),
                                 itemRef -> getInventoryData(itemRef, pcResult)));
      });
   }

   /**
    * Gets the network paths for the given networks
    *
    * @param view - VcServersView object of the vCenter.
    * @param itemRefs - Moref's of the requested objects. Supported objects: Network, DVPG
    * @return - Promise object which resolves to a map of network object and the corresponding path.
    */
   public Promise<Map<ManagedObjectReference, String>> getNetworkPaths(VcServersView view,
                                                                       Set<ManagedObjectReference> itemRefs) {
      if (itemRefs == null || itemRefs.isEmpty()) {
         return Promises.resolve(Collections.emptyMap());
      }

      PropertySpec folderPropSpec = PCUtil.createPropertySpec(Folder.class.getSimpleName(),
               new String[] { "name", "parent" });
      PropertySpec datacenterPropSpec = PCUtil.createPropertySpec(Datacenter.class.getSimpleName(),
               new String[] { "name" });
      // Unlike the name lookup, the network types also fetch "parent" here, because the path is
      // built by walking upward from the network itself.
      PropertySpec networkPropSpec = PCUtil.createPropertySpec("Network",
               new String[] { "name", "parent" });
      PropertySpec ovsPropSpec = PCUtil.createPropertySpec("OpaqueNetwork",
               new String[] { "name", "parent" });
      PropertySpec dvsPropSpec = PCUtil.createPropertySpec(
               "DistributedVirtualSwitch", new String[] { "name", "parent" });
      PropertySpec vmdvsPropSpec = PCUtil.createPropertySpec(
               "VmwareDistributedVirtualSwitch", new String[] { "name", "parent" });
      // Port groups fetch their switch reference instead of "parent", since their path is built
      // starting from the switch.
      PropertySpec portGroupPropSpec = PCUtil.createPropertySpec(
                DistributedVirtualPortgroup.class.getSimpleName(),
                new String[] { "name",
                               DISTRIBUTED_VIRTUAL_PORTGROUP.CONFIG_.DISTRIBUTED_VIRTUAL_SWITCH,
                               "tag" });

      // Create the required traversal spec. Network/OVS -> parent, DVPG -> dvs -> parent.
      ObjectSpec[] objectSpecs = itemRefs.stream().map(itemRef -> {
         ObjectSpecBuilder specBuilder = new ObjectSpecBuilder(itemRef, false);

         // Port group chain: port group to its switch, then from either switch type to its parent,
         // then from folder to folder.
         if (ManagedObjectUtil.isOfType(itemRef, DistributedVirtualPortgroup.class)) {
            // Create the control specs for DVPGs.
            TraversalSpecBuilder baseTrav =
                     specBuilder.traverseTo(DISTRIBUTED_VIRTUAL_PORTGROUP.CONFIG_.DISTRIBUTED_VIRTUAL_SWITCH, false);
            TraversalSpecBuilder parentDvsTraversal =
                     baseTrav.traverseTo("DistributedVirtualSwitch", "parent", false);
            TraversalSpecBuilder parentVmDvsTraversal =
                     baseTrav.traverseTo("VmwareDistributedVirtualSwitch", "parent", false);
            TraversalSpecBuilder parentFolderTrav = parentDvsTraversal.traverseTo(Folder.class.getSimpleName(), "parent", false);

            // Looping the folder traversal back to its own name makes it repeat, so nested folders
            // are followed up to the datacenter and each one's name and parent are returned.
            parentFolderTrav.loopTo(parentFolderTrav.getName());
            // The VMware switch's parent step joins the same repeating folder traversal instead of
            // defining its own.
            parentVmDvsTraversal.loopTo(parentFolderTrav.getName());
         } else {
            // Create the control specs for networks and ovs.
            TraversalSpecBuilder baseTrav = specBuilder.traverseTo("parent", false);
            TraversalSpecBuilder parentTrav = baseTrav.traverseTo(Folder.class.getSimpleName(), "parent", false);

            // Same self-loop for plain and opaque networks, whose chain runs network, parent, then
            // repeated folder parents.
            parentTrav.loopTo(parentTrav.getName());
         }

         return specBuilder.build();
      }).toArray(ObjectSpec[]::new);

      // Build FilterSpec object.
      FilterSpec filterSpec = new FilterSpec(
               new PropertySpec[] { folderPropSpec, datacenterPropSpec, networkPropSpec,
                           ovsPropSpec, dvsPropSpec, vmdvsPropSpec, portGroupPropSpec },
               objectSpecs, true);

      // Use PC to query for the required data.
      return PCUtil.retrieveProperties(view, new FilterSpec[] { filterSpec }).materialize().thenApply(promiseResult -> {
         if (!promiseResult.isSuccessful()) {
            handlePcError(promiseResult, itemRefs);
         }

         PcResult pcResult = promiseResult.getResult();

         // getNetworkPath turns read failures into an empty string, so a missing item yields ""
         // rather than a failed promise.
         return itemRefs.stream()
                  .collect(Collectors.toMap(Function.identity(),
                        itemRef -> getNetworkPath(itemRef, pcResult)));
      });
   }

   /**
    * Returns the datacenters the provided objects belong in.
    * Supported object types for moRef: Folder, Datacenter.
    *
    * @param view - VcServersView object of the vCenter.
    * @param folderRefs - The moRef's of the objects to use.
    * @return - Promise object which resolves to a map of folder moRef to the corresponding
    *           Datacenter inventory item. In case the provided np folder or vm folder is not in
    *           a datacenter, a VcInventoryItemData with empty name and it's original moRef and type
    *           will be provided in the result map.
    */
   public Promise<Map<ManagedObjectReference, VcInventoryItemData>> getDatacenters(
               VcServersView view, Set<ManagedObjectReference> folderRefs) {
      if (folderRefs == null || folderRefs.isEmpty()) {
         return Promises.resolve(Collections.emptyMap());
      }

      PropertySpec folderPropSpec = PCUtil.createPropertySpec(Folder.class.getSimpleName(),
                  new String[] { "name", "parent" });
      PropertySpec datacenterPropSpec = PCUtil
                  .createPropertySpec(Datacenter.class.getSimpleName(), new String[] { "name" });

      // A type outside Folder and Datacenter throws from this lambda while the array is built, so
      // getDatacenters throws at once instead of returning a failed promise.
      ObjectSpec[] objectSpecs = folderRefs.stream().map(folderRef -> {
         ObjectSpecBuilder specBuilder = new ObjectSpecBuilder(folderRef, false);

         if (ManagedObjectUtil.isOfType(folderRef, Folder.class)) {
            // Only folders need the self-looping parent traversal; a datacenter reference needs no
            // traversal because its own name is enough.
            TraversalSpecBuilder parentFolderTrav = specBuilder.traverseTo("parent", false);
            parentFolderTrav.loopTo(parentFolderTrav.getName());
         } else if (!ManagedObjectUtil.isOfType(folderRef, Datacenter.class)) {
            String localizedError = SharedL10N
                        .localize("illegal.input.argument.unsupported.moref.type.error", folderRef.getType());
            RuntimeException e = new RuntimeException(localizedError);

            LOGGER.error("Invalid moref type. Only Datacenters and folders are supported.", e);

            throw e;
         }

         return specBuilder.build();
      }).toArray(ObjectSpec[]::new);

      FilterSpec filterSpec = new FilterSpec(
                  new PropertySpec[] { folderPropSpec, datacenterPropSpec }, objectSpecs, true);

      // Use PC to query for the required data.
      return PCUtil.retrieveProperties(view, new FilterSpec[] { filterSpec }).materialize().thenApply(promiseResult -> {
         if (!promiseResult.isSuccessful()) {
            handlePcError(promiseResult, folderRefs);
         }

         PcResult pcResult = promiseResult.getResult();

         // Unlike the other two lookups, errors from getDatacenterInventoryItem are not caught per
         // item, so one unexpected parent type fails the whole promise.
         return folderRefs.stream()
                     .collect(Collectors.toMap(Function.identity(),
                                 folderRef -> getDatacenterInventoryItem(folderRef, pcResult)));
      });
   }

   /**
    * Chooses the display name by type: a folder directly under a datacenter shows the datacenter's
    * name, a resource pool under a cluster shows the cluster, one under a standalone compute
    * resource shows that resource's name with its first host's type and reference, and anything
    * else shows its own name.
    */
   private VcInventoryItemData getInventoryData(ManagedObjectReference itemRef,
               PcResult pcResult) {
      String itemName;
      String itemMorefType;
      ManagedObjectReference parentRef = null;

      try {
         if (ManagedObjectUtil.isOfType(itemRef, Folder.class)) {
            // If the item is a Folder, we should show the name of the Datacenter instead when our
            // parent is a Datacenter.
            ManagedObjectReference parentFolder = (ManagedObjectReference) pcResult
                        .getProperty(itemRef, "parent");

            if (ManagedObjectUtil.isOfType(parentFolder, Datacenter.class)) {
               itemName = (String) pcResult.getProperty(parentFolder, "name");
               itemMorefType = parentFolder.getType();
               parentRef = parentFolder;
            } else {
               itemName = (String) pcResult.getProperty(itemRef, "name");
               itemMorefType = itemRef.getType();
            }
         } else if (ManagedObjectUtil.isOfType(itemRef, ResourcePool.class)) {
            // If the item is a ResourcePool, we should show the name of the Compute Resource
            // instead.
            ManagedObjectReference parentResPool = (ManagedObjectReference) pcResult
                        .getProperty(itemRef, "parent");

            // The cluster test comes first so clusters take this branch instead of the generic
            // compute-resource branch below.
            if (ManagedObjectUtil.isOfType(parentResPool, ClusterComputeResource.class)) {
               itemName = (String) pcResult.getProperty(parentResPool, "name");
               itemMorefType = parentResPool.getType();
               parentRef = parentResPool;
            } else if (ManagedObjectUtil.isOfType(parentResPool, ComputeResource.class)) {
               // Example: pool "Resources" under standalone resource "host-a" gives name "host-a",
               // the host's type, and the host as parentRef. An empty or absent host array throws
               // here and falls into the catch below.
               ManagedObjectReference[] parentHosts = (ManagedObjectReference[]) pcResult
                           .getProperty(parentResPool,
                                       "host");
               ManagedObjectReference parentHost = parentHosts[0]; // Only one host for Resource Pool
                                                                   // parent.

               itemName = (String) pcResult.getProperty(parentResPool, "name");
               itemMorefType = parentHost.getType();
               parentRef = parentHost;
            } else { // We don't have parent of this Resource Pool.
               itemName = (String) pcResult.getProperty(itemRef, "name");
               itemMorefType = itemRef.getType();
            }
         } else {
            itemName = (String) pcResult.getProperty(itemRef, "name");
            itemMorefType = itemRef.getType();
         }
      } catch (Exception e) {
         // Might fail if the properties for the moref are not in the result.
         itemName = null;
         itemMorefType = null;

         LOGGER.warn("Exception while getting data for item: {}. Cause message: {}.", itemRef,
                     e.getLocalizedMessage());
      }

      return new VcInventoryItemData(itemRef, itemName, itemMorefType, parentRef);
   }

   /**
    * For a port group, the walk starts at its switch with the port group name as the seed, so the
    * switch and its folders come before it; any other item starts with an empty seed and adds its
    * own name first.
    */
   private String getNetworkPath(ManagedObjectReference itemRef, PcResult pcResult) {
      String itemPath;

      try {
         if (ManagedObjectUtil.isOfType(itemRef, DistributedVirtualPortgroup.class)) {
            ManagedObjectReference dvsSwitch = (ManagedObjectReference) pcResult.getProperty(itemRef,
                     DISTRIBUTED_VIRTUAL_PORTGROUP.CONFIG_.DISTRIBUTED_VIRTUAL_SWITCH);
            String itemName = (String) pcResult.getProperty(itemRef, "name");

            // Example: port group "PG1" on switch "DVS1" in folder "network" under datacenter
            // "DC1" gives getPath(DVS1, "PG1"), then "DVS1 > PG1", then "DC1 > DVS1 > PG1".
            itemPath = getPath(dvsSwitch, pcResult, itemName);
         } else {
            // Example: network "VM Network" in folder "network" under "DC1" gives "DC1 > VM
            // Network"; the folder sitting directly under the datacenter is never added.
            itemPath = getPath(itemRef, pcResult, "");
         }
      } catch (Exception e) {
         // Might fail if the properties for the moref are not in the result.
         itemPath = "";

         LOGGER.warn("Exception while getting data for item: {}. Cause message: {}.", itemRef,
                     e.getLocalizedMessage());
      }

      return itemPath;
   }

   /**
    * Recursive walk up "parent" links, one call per ancestor, prepending each level's name to
    * childPath; an object whose parent is the datacenter contributes only the datacenter's name,
    * not its own.
    */
   private String getPath(ManagedObjectReference itemRef, PcResult pcResult, String childPath) {
      ManagedObjectReference parent = (ManagedObjectReference) pcResult.getProperty(itemRef, "parent");

      // Reached the top of the path.
      if (parent == null) {
         // For a network without a parent this is still the empty seed; for a port group it is
         // just the port group name.
         return childPath;
      }

      // Reached DC - return path.
      if (ManagedObjectUtil.isOfType(parent, Datacenter.class)) {
         String dcName = (String) pcResult.getProperty(parent, "name");
         return String.format("%s > %s", dcName, childPath);
      }

      String itemName = (String) pcResult.getProperty(itemRef, "name");
      // The blank check keeps the first segment from getting a trailing " > " when the seed is
      // empty.
      childPath = StringUtils.isBlank(childPath)
               ? itemName
               : String.format("%s > %s", itemName, childPath);

      // Go up to the parent.
      return getPath(parent, pcResult, childPath);
   }

   private void handlePcError(PromiseResult promiseResult,
               Set<ManagedObjectReference> itemRefs) {
      // The message uses the server GUID of whichever reference the set's iterator yields first;
      // the set cannot be empty because every caller returns early on empty input.
      String vcGuid = itemRefs.iterator().next().getServerGuid();
      String localizedError = SharedL10N.localize("propertyCollector.dataRetrieval.error", vcGuid);
      // The promise's error is kept as the cause, and throwing inside thenApply makes the returned
      // promise fail.
      RuntimeException e = new RuntimeException(localizedError, promiseResult.getError());

      LOGGER.error("Error retrieving data from PC.", e);

      throw e;
   }

   private VcInventoryItemData getDatacenterInventoryItem(ManagedObjectReference itemRef,
               PcResult pcResult) {
      ManagedObjectReference dc = getDatacenter(itemRef, pcResult);
      // A folder with no datacenter ancestor, such as one whose chain ends at a null parent, still
      // gets an entry: its own reference and type with an empty name.
      if (dc == null) {
         return new VcInventoryItemData(itemRef, "", itemRef.getType(), null);
      }

      // The entry's ref is the datacenter rather than the input folder, and its parentRef is
      // always null.
      return new VcInventoryItemData(dc, (String) pcResult.getProperty(dc, "name"), dc.getType(), null);
   }

   /**
    * Follows folder parents recursively until a datacenter is reached; a datacenter input is
    * returned as is. Example: a VM folder whose parent is a datacenter returns that datacenter
    * after one step.
    */
   private ManagedObjectReference getDatacenter(ManagedObjectReference itemRef,
               PcResult pcResult) {
      if (ManagedObjectUtil.isOfType(itemRef, Folder.class)) {
         ManagedObjectReference parentFolder = (ManagedObjectReference) pcResult
                     .getProperty(itemRef, "parent");

         // If the folder has no parent, then there is no Datacenter parent.
         if (parentFolder == null) {
            return null;
         }

         return getDatacenter(parentFolder, pcResult);
      } else if (ManagedObjectUtil.isOfType(itemRef, Datacenter.class)) {
         return itemRef;
      }

      // Any other type, whether the input or an ancestor, is treated as unexpected and fails the
      // whole lookup.
      String localizedError = SharedL10N
                  .localize("propertyCollector.unexpected.object.type.error", itemRef.getType());
      RuntimeException e = new RuntimeException(localizedError);

      LOGGER.error("Invalid parent object type", e);

      throw e;
   }
}
