/*
 * Lists the children of one node in a vCenter network inventory, where the node is named by a
 * slash-separated path of names. requestChildren fetches the whole network tree in a single
 * property-collector query and ignores the path. handlePcResult then maps every object to its name
 * and walks the path fragments down from _vcRootFolder. It turns the children of the node it
 * reaches into inventory items. getUserFriendlyChildren decides what counts as a child for each
 * object type, and filterChild hides some portgroups.
 */
package com.vmware.dr.restapi.srm.v1.handlers.vc.providers;

import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.tuple.Tuple2;
import com.vmware.dr.restapi.infrastructure.utils.VcVmodlUtil;
import com.vmware.dr.restapi.srm.v1.models.VcenterServerInventoryItem;
import com.vmware.dr.restapi.srm.v2.utils.NetworkUtil;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.vim.Tag;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;

public class NetworkVcInventoryTreeProvider extends VcInventoryTreeProvider<PcResult, VcenterServerInventoryItem> {
   public NetworkVcInventoryTreeProvider(ManagedObjectReference vcRootFolder,
                                         ServersView view) {
      super(vcRootFolder, view);
   }

   @Override
   protected Promise<PcResult> requestChildren() {
      // These properties are read later: name for path matching and item names, childEntity,
      // networkFolder and portgroup for child lookup, and tag for the uplink check in filterChild.
      PropertyCollector.PropertySpec folderPropertySpec = PCUtil.createPropertySpec("Folder", new String[] { "name", "childEntity" });
      PropertyCollector.PropertySpec dcPropertySpec = PCUtil.createPropertySpec("Datacenter", new String[] { "name", "networkFolder" });
      PropertyCollector.PropertySpec networkPropertySpec = PCUtil.createPropertySpec("Network", new String[] { "name" });
      PropertyCollector.PropertySpec ovsPropertySpec = PCUtil.createPropertySpec("OpaqueNetwork", new String[] { "name" });
      PropertyCollector.PropertySpec vmdvsPropSpec = PCUtil.createPropertySpec("VmwareDistributedVirtualSwitch", new String[] { "portgroup", "name" });
      PropertyCollector.PropertySpec dvsPropSpec = PCUtil.createPropertySpec("DistributedVirtualSwitch", new String[] { "portgroup", "name" });
      PropertyCollector.PropertySpec portGroupPropSpec =
            PCUtil.createPropertySpec("DistributedVirtualPortgroup", new String[] { "name", "tag" });

      ManagedObjectReference rootFolder = VcVmodlUtil.getRootFolder(_vcRootFolder.getServerGuid());
      ObjectSpecBuilder specBuilder = new ObjectSpecBuilder(rootFolder);
      // Folders descend through childEntity and datacenters jump to their networkFolder. The three
      // loops let folders nest in folders, reach datacenters at any depth, and continue into the
      // network folder's childEntity, so objects under network folders at any depth are collected.
      ObjectSpecBuilder.TraversalSpecBuilder rootTraversal = specBuilder.traverseTo("childEntity");
      ObjectSpecBuilder.TraversalSpecBuilder networkTraversal = rootTraversal.traverseTo("Datacenter", "networkFolder");
      rootTraversal.loopTo(rootTraversal.getName());
      rootTraversal.loopTo(networkTraversal.getName());
      networkTraversal.loopTo(rootTraversal.getName());

      PropertyCollector.FilterSpec filterSpec =
            new PropertyCollector.FilterSpec(new PropertyCollector.PropertySpec[] { folderPropertySpec, dcPropertySpec, networkPropertySpec,
                                                ovsPropertySpec, vmdvsPropSpec, dvsPropSpec, portGroupPropSpec },
                           new PropertyCollector.ObjectSpec[] { specBuilder.build() },
                           true);

      // No filtering by path happens here, so every call reads the full tree again.
      return PCUtil.retrieveProperties(_view, new PropertyCollector.FilterSpec[] { filterSpec });
   }

   @Override
   protected List<VcenterServerInventoryItem> extractData(PcResult result, String path) {
      return handlePcResult(result, path);
   }

   /**
    * Builds a name lookup for every returned object and resolves the path to a target and its
    * visible children. It keeps the children that pass shouldBeAdded and records the target as
    * each item's parent.
    */
   private List<VcenterServerInventoryItem> handlePcResult(PcResult pcResult, String path) {
      Collection<ManagedObjectReference> allMorefs = pcResult.getMoRefs();
      // Collectors.toMap would throw on a null name, but this collector stores nulls.
      // updateInventoryItem later replaces a null name with a placeholder.
      Map<ManagedObjectReference, String> objectNames = allMorefs.stream()
            .collect(HashMap::new,
                  (map, moRef) -> map.put(moRef, (String) pcResult.tryGetProperty(moRef, "name")),
                  HashMap::putAll);
      Tuple2<ManagedObjectReference, List<ManagedObjectReference>> parentTuple = findTargetObjectAndChildrenByPath(pcResult, _vcRootFolder, objectNames, path);
      return parentTuple.getSecond().stream()
            .filter(this::shouldBeAdded)
            .map(child -> createInventoryItem(objectNames, parentTuple.getFirst(), child, path))
            .collect(Collectors.toList());
   }

   /**
    * Walks the path one name at a time. For example, "/dc1/switchA" matches dc1 among the root's
    * visible children, then switchA among dc1's network-folder children, and returns switchA
    * paired with its non-uplink portgroups. A path of "/" leaves no fragments, so it returns the
    * root with its children.
    */
   private Tuple2<ManagedObjectReference, List<ManagedObjectReference>> findTargetObjectAndChildrenByPath(PcResult pcResult,
         ManagedObjectReference rootRef, Map<ManagedObjectReference, String> objectNames, String path) {
      // Splitting on slashes and dropping empty pieces makes leading, trailing and doubled slashes
      // harmless.
      List<String> pathFragments = Arrays.stream(path.split("/"))
            .filter(StringUtils::isNotEmpty)
            .collect(Collectors.toList());
      ManagedObjectReference currentParent = rootRef;
      List<ManagedObjectReference> children = getUserFriendlyChildren(currentParent, pcResult);
      ManagedObjectReference parentRefToReturn = rootRef;
      for (String fragment : pathFragments) {
         // Only visible children are searched, so a name hidden by filterChild is never matched.
         // When two children share a name, the first one in property order wins.
         currentParent = children.stream()
               .filter(child-> {
                     String name = objectNames.get(child);
                     return fragment.equals(name);
               })
               .findFirst()
               .orElse(null);

         // An unmatched fragment rejects the whole request as a bad request that carries the
         // original path, rather than returning an empty list.
         if (currentParent == null) {
            throw RestExceptionsFactory.getBadRequestException(RestExceptionsFactory.ERROR_CODE.INVALID_INVENTORY_PATH_QUERY_PARAM,
                  new Object[] { path });
         } else {
            parentRefToReturn = currentParent;
         }
         children = getUserFriendlyChildren(currentParent, pcResult);
      }
      return new Tuple2<>(parentRefToReturn, children);
   }

   /**
    * Datacenters expose the childEntity of their networkFolder, both switch types expose their
    * portgroups, and folders expose childEntity. Any other type, such as a plain network, falls
    * through to default with no children and so is a leaf.
    */
   private List<ManagedObjectReference> getUserFriendlyChildren(ManagedObjectReference parent, PcResult pcResult) {
      ManagedObjectReference[] children = new ManagedObjectReference[0];
      switch (parent.getType()) {
         case "Datacenter": {
            ManagedObjectReference networkFolder = (ManagedObjectReference) pcResult.getProperty(parent, "networkFolder");
            children = (ManagedObjectReference[]) pcResult.getProperty(networkFolder, "childEntity");
         } break;
         case "DistributedVirtualSwitch":
            children = (ManagedObjectReference[]) pcResult.getProperty(parent, "portgroup");
            break;
         case "VmwareDistributedVirtualSwitch":
            children = (ManagedObjectReference[]) pcResult.getProperty(parent, "portgroup");
            break;
         case "Folder": {
            children = (ManagedObjectReference[]) pcResult.getProperty(parent, "childEntity");
         } break;

         default:
      }
      return Arrays.stream(children)
            .filter(child -> filterChild(child, parent, pcResult))
            .collect(Collectors.toList());
   }

   /**
    * Uplink portgroups, recognized from their tags, are dropped wherever they appear. Other
    * portgroups are dropped only when listed under a folder or datacenter, so each portgroup
    * appears only beneath its switch.
    */
   private boolean filterChild(ManagedObjectReference child, ManagedObjectReference parent, PcResult pcResult) {
      if ("DistributedVirtualPortgroup".equals(child.getType())) {
         Tag[] tags = (Tag[]) pcResult.getProperty(child, "tag");
         if (NetworkUtil.isUplinkPortgroup(tags)) {
            return false;
         }
      }
      if (("Folder".equals(parent.getType()) || "Datacenter".equals(parent.getType())) &&
          "DistributedVirtualPortgroup".equals(child.getType())) {
         return false;
      }
      return true;
   }
}
