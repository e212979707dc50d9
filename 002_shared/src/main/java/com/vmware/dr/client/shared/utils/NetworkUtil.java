/*
 * Answers networking questions about vCenter networks through property-collector reads on a
 * ServersView, and returns the answers as promises. The uplink checks read each portgroup's "tag"
 * property and look for the uplink system tag key. The NSX checks keep only distributed portgroups
 * and consult the vCenter version once. They read the backing type only when the server is
 * 7.0-compatible. retrieveNetworksNamesAndHierarchy groups refs by server and builds one traversal
 * filter per server, so a single read collects each network together with its parent folders (and
 * its switch, for distributed portgroups). It then maps every returned object to its name and
 * parent, in the form that Utils.buildFolderTreeData walks.
 */
package com.vmware.dr.client.shared.utils;

import com.vmware.dr.client.shared.SharedL10N;
import com.vmware.dr.client.shared.data.FolderMappingData;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.utils.TopologyUtil;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.restapi.infrastructure.utils.IndexUtils;
import com.vmware.dr.restapi.topology.impl.vmomi.version.VersionUtils;
import com.vmware.vim.binding.vim.Tag;
import com.vmware.vim.binding.vim.dvs.DistributedVirtualPortgroup;
import com.vmware.vim.binding.vim.version.v7_0;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;
import com.vmware.vim.constants.vim.dvs.DISTRIBUTED_VIRTUAL_PORTGROUP;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.Validate;

/**
 * Contains utility methods related to networking.
 */
public class NetworkUtil {

   /**
    * Key of the system tag that marks a portgroup as a distributed switch uplink portgroup. Only
    * Tag.key is compared.
    */
   public static final String UPLINK_PG_TAG = "SYSTEM/DVS.UPLINKPG";


   /**
    * Checks if a provided network interface is an uplink portgroup.
    *
    * @param view Topology view
    * @return promise resolving when we know whether the provided network is
    * an uplink portgroup
    */
   public static Promise<Boolean> isUplinkPortgroup(
         ManagedObjectReference dvPgRef, ServersView view) {
      Promise<Tag[]> tagsPromise =
            PCUtil.retrieveProperty(view, dvPgRef, "tag");
      // The method reference resolves to the Tag[] overload below, which decides from the
      // retrieved tags alone.
      return tagsPromise.thenApply(NetworkUtil::isUplinkPortgroup);
   }


   /**
    * Calculates whether one of the provided portgroups is an uplink portgroup.
    *
    * @param view Topology view
    * @return promise resolving when we know whether one of the provided
    * networks is an uplink portgroup
    */
   public static Promise<Boolean> hasUplinkPortgroup(
         Set<ManagedObjectReference> dvPgRefs, ServersView view) {
      // A null set fails at once. An empty set still goes to the property collector and then
      // resolves false, because anyMatch over no refs is false.
      Validate.notNull(dvPgRefs);
      Promise<PcResult> tagsPromise =
            PCUtil.retrieveProperties(view, dvPgRefs, new String[] {"tag"});
      // Each returned ref's "tag" property is checked with the Tag[] overload. A null tag value
      // counts as not uplink. anyMatch stops at the first uplink portgroup it finds.
      return tagsPromise
            .thenApply(pcResult -> pcResult.getMoRefs().stream()
                  .map(moRef -> (Tag[]) pcResult.tryGetProperty(moRef, "tag"))
                  .anyMatch(NetworkUtil::isUplinkPortgroup));
   }

   public static boolean isUplinkPortgroup(Tag[] tags) {
      // False for a null or empty array. Otherwise true as soon as one tag's key equals
      // UPLINK_PG_TAG.
      return ArrayUtils.isNotEmpty(tags)
            && Arrays.stream(tags)
                  .anyMatch(tag -> UPLINK_PG_TAG.equals(tag.key));
   }

   /**
    * Calculates whether some of the provided dvPortgroups are backed by NSX.
    *
    * @param view Topology view
    * @return map of <dvPortGroup , isNsxBacked> info, containing entries only
    * for the distributed virtual portgroups; all of them are reported as not
    * NSX backed for vc versions older than 7.
    */
   public static Promise<Map<ManagedObjectReference, Boolean>> areNsxBacked(
         Set<ManagedObjectReference> dvPgRefs, ServersView view) {
      // A null or empty set resolves immediately with an empty map and makes no server call.
      if (CollectionUtils.isEmpty(dvPgRefs)) {
         return Promises.resolve(Collections.emptyMap());
      }

      // Only refs typed DistributedVirtualPortgroup are kept. Other networks, such as standard
      // networks, get no entry in the result map at all.
      Set<ManagedObjectReference> filteredDvPgRefs = dvPgRefs.stream()
         .filter(moRef -> "DistributedVirtualPortgroup".equals(moRef.getType()))
         .collect(Collectors.toSet());
      if (filteredDvPgRefs.isEmpty()) {
         return Promises.resolve(Collections.emptyMap());
      }
      // One version lookup decides the path for all refs: the vCenter of whichever ref the set
      // yields first.
      return TopologyUtil
         .getVcVersion(view, filteredDvPgRefs.iterator().next().getServerGuid())
         .thenCompose(vmodlVersion -> {
            // On a vCenter that is not 7.0-compatible, every kept ref maps to false without
            // reading the backing type.
            if (!VersionUtils.isCompatible(vmodlVersion,
                  VersionUtils.getVcVmodlVersion(v7_0.class))) {
               return Promises.resolve(
                     filteredDvPgRefs.stream().collect(Collectors.toMap(Function.identity(), dvPgRef -> false)));
            }
            // A single batched read fetches the config backing type for all kept refs.
            Promise<PcResult> backingResultPromise = PCUtil.retrieveProperties(
                  view, filteredDvPgRefs, new String[] { DISTRIBUTED_VIRTUAL_PORTGROUP.CONFIG_.BACKING_TYPE });
            return backingResultPromise
               .thenApply(pcResult -> filteredDvPgRefs
                  .stream()
                  .collect(Collectors.toMap(
                        Function.identity(),
                        dvPgRef -> DistributedVirtualPortgroup.BackingType.nsx.toString().equals(
                              pcResult.tryGetProperty(
                                    dvPgRef,
                                    DISTRIBUTED_VIRTUAL_PORTGROUP.CONFIG_.BACKING_TYPE)))));
         });
   }

   /**
    * Checks if a provided network interface is backed by NSX.
    *
    * @param view Topology view
    * @return promise resolving when we know whether the provided network is
    * backed by NSX
    */
   public static Promise<Boolean> isNsxBacked(
         ManagedObjectReference dvPgRef, ServersView view) {
      // A null ref resolves false without calling areNsxBacked.
      if (dvPgRef == null) {
         return Promises.resolve(false);
      }
      return NetworkUtil.areNsxBacked(Collections.singleton(dvPgRef), view)
            .thenApply(res -> res.containsKey(dvPgRef) && res.get(dvPgRef));
   }

   /** Retrieves the names and hierarchies of the provided networks. */
   public static Promise<Map<MoRefData, FolderMappingData>>
   retrieveNetworksNamesAndHierarchy(ServersView view, Set<ManagedObjectReference> moRefs) {
      // An empty set resolves immediately with an empty map. A null set throws here.
      if (moRefs.isEmpty()) {
         return Promises.resolve(Collections.emptyMap());
      }

      // The refs are grouped by server guid so that each server gets its own filter spec.
      Map<String, List<ManagedObjectReference>> serverGuidToMoRefMap =
            IndexUtils.indexByGuid(moRefs);

      List<PropertyCollector.FilterSpec> filterSpecs = new ArrayList<>(serverGuidToMoRefMap.size());
      // The guid key is not needed once the refs are grouped. Only the per-server list feeds
      // createFilterSpec.
      serverGuidToMoRefMap.forEach((unused, moRefsByServer) ->
            filterSpecs.add(createFilterSpec(moRefsByServer)));

      // All per-server filter specs go into one retrieval, and the combined result is flattened by
      // processNetworksData.
      return PCUtil
            .retrieveProperties(view,
                  filterSpecs.toArray(new PropertyCollector.FilterSpec[filterSpecs.size()]))
            .thenApply(NetworkUtil::processNetworksData);
   }

   /** Creates filter spec based on the given server moRefs. */
   private static PropertyCollector.FilterSpec createFilterSpec(List<ManagedObjectReference> moRefsByServer) {
      List<PropertyCollector.ObjectSpec> objectSpecList = moRefsByServer.stream().map(networkMoRef -> {
         ObjectSpecBuilder specBuilder = new ObjectSpecBuilder(networkMoRef);
         // The walk starts at the network's parent. From there the Folder "parent" traversal loops
         // back to itself by name, so the collector keeps climbing through nested folders until
         // the parent is no longer a Folder.
         ObjectSpecBuilder.TraversalSpecBuilder traversalSpecBuilder =
               specBuilder.traverseTo("parent");
         ObjectSpecBuilder.TraversalSpecBuilder folderToParentSpecBuilder = traversalSpecBuilder.
               traverseTo("Folder", "parent");

         folderToParentSpecBuilder.loopTo(folderToParentSpecBuilder.getName());
         // A distributed portgroup's folder chain runs through its switch. So its switch and the
         // switch's parent are collected as well, and getNetworkParent can link the portgroup to
         // the switch.
         if (networkMoRef.getType().equals("DistributedVirtualPortgroup")) {
            // Case of Distributed PortGroup
            specBuilder.traverseTo(
                  DISTRIBUTED_VIRTUAL_PORTGROUP.CONFIG_.DISTRIBUTED_VIRTUAL_SWITCH)
                  .traverseTo("parent");
         }
         return specBuilder.build();
      }).collect(Collectors.toList());

      // Every ManagedEntity reached reports its parent and name. Distributed portgroups
      // additionally report their switch reference.
      return PCUtil.createFilterSpec(
            objectSpecList,
            new PropertyCollector.PropertySpec[] {
                  PCUtil.createPropertySpec("ManagedEntity",
                        new String[] { "parent", "name" }),
                  PCUtil.createPropertySpec("DistributedVirtualPortgroup",
                        new String[] {
                              DISTRIBUTED_VIRTUAL_PORTGROUP.CONFIG_.DISTRIBUTED_VIRTUAL_SWITCH,
                              "name" }) });
   }

   /** Processes pcResult data to folderMappingData containing name and parent. */
   private static Map<MoRefData, FolderMappingData>
   processNetworksData(PcResult pcResult) {
      // The map holds every object the traversal returned, not just the requested networks. The
      // folders, switches and other parents are included, which lets a caller follow parent links
      // upward through the map.
      return pcResult.getMoRefs().stream()
            .collect(Collectors.toMap(MoRefData::new, moRef -> {
               String name = (String) pcResult.tryGetProperty(moRef, "name");
               if (name == null) {
                  // A missing name is replaced by the localized not-found text, formatted with the
                  // ref's value.
                  name = SharedL10N.localize("resourceName.notFound", moRef.getValue());
               }
               return new FolderMappingData(name, getNetworkParent(moRef, pcResult));
            }));
   }

   /** Return parent moRef for network based on its moRef. */
   private static ManagedObjectReference getNetworkParent(
         ManagedObjectReference moRef, PcResult pcResult) {
      ManagedObjectReference result = null;
      // For a distributed portgroup, the switch is preferred over the "parent" property as the
      // hierarchy parent. "parent" is used when the switch reference is absent, and for all other
      // network types.
      if (moRef.getType().equals("DistributedVirtualPortgroup")) {
         result = (ManagedObjectReference) pcResult.tryGetProperty(moRef,
               DISTRIBUTED_VIRTUAL_PORTGROUP.CONFIG_.DISTRIBUTED_VIRTUAL_SWITCH);
      }
      return result != null
            ? result
            : (ManagedObjectReference) pcResult.tryGetProperty(moRef, "parent");
   }

}
