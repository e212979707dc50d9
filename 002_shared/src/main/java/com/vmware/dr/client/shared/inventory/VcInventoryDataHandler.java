/*
 * Answers a request for the direct children of one vCenter inventory node, as a list of
 * InventoryData for a browsing tree. handle checks the parent and picks a query by location type.
 * The folder, resource and network branches each build a PropertyCollector FilterSpec that starts
 * at the parent and walks to its children, then run it through the servers view; storage profiles
 * are fetched by VcInventoryUtil and returned as they are. Each PcResult entry then passes through
 * toInventoryData, which drops objects the tree must not show and attaches status data. The
 * property specs and the reads in toInventoryData must stay in step, since each read expects its
 * property to have been requested.
 */
package com.vmware.dr.client.shared.inventory;

import static com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil.createFilterSpec;
import static com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil.createPropertySpec;
import static com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil.retrieveProperties;
import static com.vmware.dr.restapi.topology.impl.vmomi.version.VersionUtils.getVcVmodlVersion;
import static com.vmware.dr.restapi.topology.impl.vmomi.version.VersionUtils.isCompatible;

import com.vmware.dr.client.shared.data.VcLocationType;
import com.vmware.dr.client.shared.inventory.data.VcInventoryRequestData;
import com.vmware.dr.client.shared.inventory.data.host.HostStatusAdditionalData;
import com.vmware.dr.client.shared.inventory.data.managedEntity.OverallStatusAdditionalData;
import com.vmware.dr.client.shared.inventory.util.VcInventoryUtil;
import com.vmware.dr.client.shared.utils.NetworkUtil;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.restapi.infrastructure.data.BooleanDrData;
import com.vmware.dr.restapi.infrastructure.data.InventoryData;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.FreeRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.FreeHandlerContext;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.utils.ManagedObjectUtil;
import com.vmware.dr.restapi.infrastructure.utils.TopologyUtil;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.vim.binding.vim.ClusterComputeResource;
import com.vmware.vim.binding.vim.Datacenter;
import com.vmware.vim.binding.vim.DistributedVirtualSwitch;
import com.vmware.vim.binding.vim.Folder;
import com.vmware.vim.binding.vim.HostSystem;
import com.vmware.vim.binding.vim.ManagedEntity;
import com.vmware.vim.binding.vim.ResourcePool;
import com.vmware.vim.binding.vim.Tag;
import com.vmware.vim.binding.vim.VirtualApp;
import com.vmware.vim.binding.vim.dvs.DistributedVirtualPortgroup;
import com.vmware.vim.binding.vim.option.OptionValue;
import com.vmware.vim.binding.vim.version.v7_0;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector.FilterSpec;
import com.vmware.vim.binding.vmodl.query.PropertyCollector.PropertySpec;
import com.vmware.vim.constants.vim.HOST_SYSTEM;
import com.vmware.vim.constants.vim.dvs.DISTRIBUTED_VIRTUAL_PORTGROUP;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Obtains inventory data for the browsing tree
 */
@DrInputType(VcInventoryRequestData.class)
public class VcInventoryDataHandler implements FreeRequestHandler {

   @Override
   public Promise<? extends DrData> handle(DrData input, FreeHandlerContext
      context) {
      // The cast relies on input being the type named in @DrInputType.
      VcInventoryRequestData data = (VcInventoryRequestData) input;
      // A null parent is rejected before any query, because every branch below dereferences it:
      // for its type, its server guid or as the traversal root.
      if (data.getParentMoRef() == null) {
         throw new IllegalArgumentException("No parent node passed!");
      }

      Promise<PcResult> requestChildrenPromise;
      // A null location type fails here with a NullPointerException, since a Java switch on a null
      // enum throws.
      switch (data.getVcLocationType()) {
         case folder:
            requestChildrenPromise = getVmFolders(
               data.getParentMoRef(), context.view());
            break;

         // These three modes share one query; toInventoryData tells them apart only when deciding
         // whether to keep hosts under a cluster.
         case host:
         case resourcePool:
         case computeResource:
            requestChildrenPromise = getResourceChildren(
               data.getParentMoRef(), context.view());
            break;

         case network:
            requestChildrenPromise = getNetworkChildren(
                    data.getParentMoRef(), context.view());
            break;

         // Storage profiles skip getDataFromPcResult, because the utility already yields a
         // DrDataList.
         case storageProfile:
            return getStorageProfileChildren(data.getParentMoRef(), context.view());

         default: throw new IllegalStateException(
            "Unknown vcLocationType: " + data.getVcLocationType());
      }
      // The PcResult is first filtered and mapped to InventoryData, then wrapped in a DrDataList
      // for the response.
      return requestChildrenPromise.thenApply(
         pcResult -> getDataFromPcResult(pcResult,
                 data.getParentMoRef(), data.getVcLocationType()))
         .thenApply(DrDataList::new);
   }

   /**
    * Get vm containers(folders)
    * @param parentRef ManagedObjectReference - parent object
    * @param view servers view
    * @return Promise of containers
    */
   private Promise<PcResult> getVmFolders(ManagedObjectReference parentRef,
          ServersView view) {
      PropertySpec folderPropSpec = createPropertySpec("Folder",
         new String[]{"name"});
      PropertySpec dcPropSpec = createPropertySpec("Datacenter",
         new String[]{"name"});

      // The traversal starts at the parent; a Datacenter is entered through its vmFolder, and any
      // other parent is walked by its childEntity.
      ObjectSpecBuilder specBuilder = new ObjectSpecBuilder(parentRef, true);
      if (ManagedObjectUtil.isOfType(parentRef, Datacenter.class)) {
         // folders in the datacenter
         specBuilder
            .traverseTo("vmFolder", true)
            .traverseTo("childEntity");
      } else {
         // sub-folders of a folder
         specBuilder.traverseTo("childEntity");
      }

      // Only Folder and Datacenter property specs are given, and only their names are read.
      FilterSpec filterSpec = createFilterSpec(specBuilder.build(),
         new PropertySpec[]{folderPropSpec, dcPropSpec});

      return retrieveProperties(view, new FilterSpec[]{filterSpec});
   }

   /**
    * Get compute resources(hosts/clusters/resource pools/applications)
    * @param parentRef ManagedObjectReference - parent object
    * @param view servers view
    * @return Promise of compute resources
    */
   private Promise<PcResult> getResourceChildren(ManagedObjectReference parentRef,
       ServersView view) {
      PropertySpec folderPropSpec = createPropertySpec("Folder",
         new String[]{"name"});
      // "parent" is read in toInventoryData to hide cluster hosts under a Datacenter or Folder. The
      // remaining host properties feed HostStatusAdditionalData. A property read there must also
      // be listed here.
      PropertySpec hostPropSpec = createPropertySpec("HostSystem",
         new String[]{"parent",
         "name",
         HOST_SYSTEM.RUNTIME_.CONNECTION_STATE,
         HOST_SYSTEM.RUNTIME_.POWER_STATE,
         HOST_SYSTEM.RUNTIME_.IN_MAINTENANCE_MODE,
         HOST_SYSTEM.RUNTIME_.IN_QUARANTINE_MODE,
         "overallStatus",
         HOST_SYSTEM.SUMMARY_.REBOOT_REQUIRED,
         HOST_SYSTEM.CONFIG_.OPTION});
      PropertySpec dcPropSpec = createPropertySpec("Datacenter",
         new String[]{"name"});
      PropertySpec rpPropSpec = createPropertySpec("ResourcePool",
         new String[]{"name",
         "owner",
         "overallStatus"});
      PropertySpec computeResourcePropSpec = createPropertySpec(
         "ComputeResource", new String[]{"name",
         "host"});
      PropertySpec clusterPropSpec = createPropertySpec(
         "ClusterComputeResource", new String[]{"name",
            "overallStatus"});
      PropertySpec vAppPropSpec = createPropertySpec("VirtualApp",
              new String[]{"name", "owner"});


      // Example for a Datacenter parent: hostFolder, then childEntity (clusters, standalone
      // compute resources, folders), then each ComputeResource's host list. This also yields the
      // hosts of clusters and the standalone ComputeResource wrappers; toInventoryData hides both,
      // so a standalone host shows in place of its wrapper. For a HostSystem parent the walk goes
      // host, parent compute resource, its resourcePool, then that pool's child pools. A parent of
      // another type gets no traversal step.
      ObjectSpecBuilder specBuilder = new ObjectSpecBuilder(parentRef, true);
      if (ManagedObjectUtil.isOfType(parentRef, Datacenter.class)) {
         // compute resources in the host folder and their hosts
         specBuilder
            .traverseTo("hostFolder", true)
            .traverseTo("childEntity")
            .traverseTo("ComputeResource", "host");
      } else if (ManagedObjectUtil.isOfType(parentRef,
            ClusterComputeResource.class)) {
         // compute resource (host or resource pool)
         specBuilder
            .traverseTo("resourcePool", true)
            .traverseTo("resourcePool");
         // hosts
         specBuilder.traverseTo("host");
      } else if (ManagedObjectUtil.isOfType(parentRef,
            HostSystem.class)) {
         // resource pools
         specBuilder
            .traverseTo("parent", true)
            .traverseTo("ComputeResource",
               "resourcePool", true)
            .traverseTo("ResourcePool",
               "resourcePool");
      } else if (ManagedObjectUtil.isOfType(parentRef,
            ResourcePool.class)) {
         // sub-resource pools
         specBuilder.traverseTo("resourcePool");
      } else if (ManagedObjectUtil.isOfType(parentRef,
              VirtualApp.class)) {
         // sub-virtual apps
         specBuilder.traverseTo("resourcePool");
      } else if (ManagedObjectUtil.isOfType(parentRef, Folder.class)) {
         // folders might contain cluster compute resources and subfolders
         specBuilder
            .traverseTo("childEntity")
            .traverseTo("ComputeResource", "host");
      }

      // All seven specs go into one filter, so one round trip returns every kind of child these
      // traversals can reach.
      FilterSpec filterSpec = createFilterSpec(specBuilder.build(),
         new PropertySpec[]{folderPropSpec, dcPropSpec, hostPropSpec,
            rpPropSpec, computeResourcePropSpec, clusterPropSpec, vAppPropSpec});

      return retrieveProperties(view, new FilterSpec[]{filterSpec});
   }


   /**
    * Get networks, dvpgs and dvses
    * @param parentRef ManagedObjectReference - parent object
    * @param view servers view
    * @return Promise of networks
    */
   private Promise<PcResult> getNetworkChildren(ManagedObjectReference parentRef, ServersView view) {
      PropertySpec folderPropSpec = createPropertySpec("Folder",
         new String[]{"name"});
      PropertySpec dcPropSpec = createPropertySpec("Datacenter",
         new String[]{"name"});
      PropertySpec networkPropSpec = createPropertySpec("Network",
         new String[]{"name"});
      PropertySpec ovsPropSpec = createPropertySpec("OpaqueNetwork",
         new String[]{"name"});
      PropertySpec dvsPropSpec = createPropertySpec("DistributedVirtualSwitch",
         new String[]{"name"});
      PropertySpec vmdvsPropSpec = createPropertySpec("VmwareDistributedVirtualSwitch",
              new String[]{"name"});

      // The portgroup spec depends on the server's VMODL version, so it is built asynchronously.
      // Example: at 7.0 or later it asks for name, tag and backing type; below 7.0 it asks for
      // name and tag only.
      Promise<PropertySpec> portGroupPropSpecPromise =
              TopologyUtil.getVcVersion(view, parentRef.getServerGuid())
              .thenApply(vmodlVersion -> {
                 List<String> props = new ArrayList<>(Arrays.asList("name", "tag"));
                 // the backing type is only requested from vCenter 7.0 on
                 if (isCompatible(vmodlVersion, getVcVmodlVersion(v7_0.class))) {
                    props.add(DISTRIBUTED_VIRTUAL_PORTGROUP.CONFIG_.BACKING_TYPE);
                 }
                 return createPropertySpec("DistributedVirtualPortgroup",
                         props.toArray(new String[props.size()]));
              });

      // This builder is captured by the lambda below and is built only after the version lookup
      // resolves.
      ObjectSpecBuilder specBuilder = new ObjectSpecBuilder(parentRef, true);
      if (ManagedObjectUtil.isOfType(parentRef, Datacenter.class)) {
         // folders in the datacenter
         specBuilder
            .traverseTo("networkFolder", true)
            .traverseTo("childEntity");
      } else if (ManagedObjectUtil.isOfType(parentRef,
              DistributedVirtualSwitch.class)) {
         // dvpgs in the dvs
         specBuilder.traverseTo("portgroup");
      } else if (ManagedObjectUtil.isOfType(parentRef, Folder.class)) {
         // items in the folder
         specBuilder.traverseTo("childEntity");
      }

      // thenCompose chains the property retrieval onto the version lookup, so the query runs only
      // once the portgroup spec is known.
      return portGroupPropSpecPromise.thenCompose(portGroupPropSpec -> {
         FilterSpec filterSpec = createFilterSpec(specBuilder.build(),
                 new PropertySpec[]{folderPropSpec, dcPropSpec, networkPropSpec,
                         ovsPropSpec, dvsPropSpec, vmdvsPropSpec, portGroupPropSpec});

         return retrieveProperties(view, new FilterSpec[]{filterSpec});
      });
   }

   /**
    * Get SPBM storage profiles
    * @param parentRef ManagedObjectReference - parent object
    * @param view servers view
    * @return Promise of resolved profiles
    */
   private Promise<DrDataList> getStorageProfileChildren(
      ManagedObjectReference parentRef, ServersView view) {
      // Only a Folder parent gets a profile lookup; any other type resolves at once to an empty
      // list, with no query.
      return parentRef.getType().equals("Folder")
         ? VcInventoryUtil.retrieveStorageProfiles(parentRef, view)
         : Promises.resolve(DrDataList.empty());
   }

   private List<InventoryData> getDataFromPcResult(PcResult pcResult,
              ManagedObjectReference parentRef, VcLocationType type) {
      // toInventoryData returns null for skipped objects, and those are filtered out here; the
      // remaining order follows pcResult.getMoRefs().
      return pcResult.getMoRefs().stream()
         .map(moRef -> toInventoryData(moRef, pcResult,
             parentRef, type))
         .filter(Objects::nonNull)
         .collect(Collectors.toList());
   }

   /**
    * Create the InventoryData instance from PcResult
    * @param moRef ManagedObjectReference - mo ref
    * @param pcResult PcResult instance for collecting data
    * @param parentRef ManagedObjectReference - parent object
    * @param type VcLocationType of request
    * @return initialized InventoryData, or null if the object is skipped
    */
   private InventoryData toInventoryData(ManagedObjectReference moRef,
        PcResult pcResult, ManagedObjectReference parentRef, VcLocationType type) {
      // The reference passed on to the client is the one returned by the query.
      ManagedObjectReference moRefToPass = moRef;
      ManagedObjectReference parent;

      // Stays null unless one of the type checks below sets status or backing data.
      DrData additionalData = null;

      if ("Datacenter".equals(parentRef.getType()) || "Folder".equals(parentRef.getType())) {
         // PropertyCollector also returns the hosts of the traversed compute resources,
         // so hosts in clusters and the compute resources themselves are excluded

         if ("HostSystem".equals(moRef.getType())) {
            // Relies on "parent" being in the HostSystem property spec. Only the Datacenter and
            // Folder branches traverse to hosts through compute resources.
            parent = (ManagedObjectReference) pcResult.getProperty(moRef, "parent");
            // A host whose parent is a cluster is shown under the cluster, not under the
            // Datacenter or Folder.
            if ("ClusterComputeResource".equals(parent.getType())) {
               // this is a child host -> skip it
               return null;
            }
         }
         // A ComputeResource is the standalone wrapper of one host; its host is shown in its
         // place.
         if ("ComputeResource".equals(moRef.getType())) {
            // compute resources should not be displayed -> skip it
            return null;
         }
      }
      // Under a host node, a pool or vApp owned by a cluster is dropped, so only the pools of a
      // standalone compute resource remain.
      if ("HostSystem".equals(parentRef.getType()) &&
         ("ResourcePool".equals(moRef.getType()) || "VirtualApp".equals(moRef.getType()))) {
         parent = (ManagedObjectReference) pcResult.getProperty(moRef, "owner");
         if ("ClusterComputeResource".equals(parent.getType())) {
            // skipping root resource pool in tree
            return null;
         }
      }

      if ("DistributedVirtualPortgroup".equals(moRef.getType())) {
         // Portgroups are checked in every mode, since a network traversal can reach them from a
         // DVS, a folder or a datacenter.
         Tag[] tags = (Tag[]) pcResult.getProperty(moRef, "tag");
         if (NetworkUtil.isUplinkPortgroup(tags)) {
            return null;
         }
         // tryGetProperty is used because the backing type is requested only from vCenter 7.0 on;
         // below that no portgroup matches here.
         if (DistributedVirtualPortgroup.BackingType.nsx.toString().equals(
                 pcResult.tryGetProperty(moRef, DISTRIBUTED_VIRTUAL_PORTGROUP.CONFIG_.BACKING_TYPE))) {
            // A true flag marks an NSX-backed portgroup; other portgroups keep null additional
            // data.
            additionalData = new BooleanDrData(true);
         }
      }

      if ("Folder".equals(parentRef.getType()) || "Datacenter".equals(parentRef.getType())) {
         if ("DistributedVirtualPortgroup".equals(moRef.getType())) {
            // DVPortgroups are shown under DVS -> skip it
            return null;
         }
         if ("ComputeResource".equals(moRef.getType())) {
            // compute resources like sub-clusters
            // should not be displayed -> skip it
            return null;
         }
      }

      // With the folder, resourcePool or network types, a host under a cluster is dropped.
      if ("ClusterComputeResource".equals(parentRef.getType()) &&
         VcLocationType.computeResource != type &&
         VcLocationType.host != type &&
         "HostSystem".equals(moRef.getType())) {
         // hosts of a cluster are only listed in host and compute resource modes
         return null;
      }

      // This replaces any value set earlier; pools and clusters carry their overall status.
      if ("ResourcePool".equals(moRef.getType()) ||
          "ClusterComputeResource".equals(moRef.getType())) {
         additionalData = new OverallStatusAdditionalData(
            (ManagedEntity.Status) pcResult.getProperty(moRef, "overallStatus"));
      }
      if ("HostSystem".equals(moRef.getType())) {
         // Each cast relies on its property being in hostPropSpec.
         additionalData = new HostStatusAdditionalData(
            (HostSystem.ConnectionState) pcResult.getProperty(moRef, HOST_SYSTEM.RUNTIME_.CONNECTION_STATE),
            (ManagedEntity.Status) pcResult.getProperty(moRef, "overallStatus"),
            (HostSystem.PowerState) pcResult.getProperty(moRef, HOST_SYSTEM.RUNTIME_.POWER_STATE),
            (OptionValue[]) pcResult.getProperty(moRef, HOST_SYSTEM.CONFIG_.OPTION),
            (Boolean) pcResult.getProperty(moRef, HOST_SYSTEM.RUNTIME_.IN_MAINTENANCE_MODE),
            (Boolean) pcResult.getProperty(moRef, HOST_SYSTEM.RUNTIME_.IN_QUARANTINE_MODE),
            (Boolean) pcResult.getProperty(moRef, HOST_SYSTEM.SUMMARY_.REBOOT_REQUIRED)
         );
      }
      InventoryData listData = new InventoryData();
      listData.setMoRef(new MoRefData(moRefToPass));
      // Every property spec in this class asks for "name", so each kept object can be given one.
      listData.setName((String) pcResult.getProperty(moRef, "name"));
      listData.setAdditionalData(additionalData);
      return listData;
   }
}
