/*
 * Lists the Folder and Datacenter children of a vCenter inventory node named by a slash-delimited
 * path. requestChildren builds one property-collector query from the root folder that collects
 * every Folder's name and childEntity and every Datacenter's name and vmFolder. extractData takes
 * that result and walks the path one name at a time from the root. Whenever a Datacenter is
 * matched, its VM folder's children are used as its children. The children of the last matched
 * node are then kept only if they are Folders or Datacenters.
 */
package com.vmware.dr.restapi.srm.v1.handlers.vc.providers;

import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.tuple.Tuple2;
import com.vmware.dr.restapi.srm.v1.models.VcenterServerInventoryItem;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;

public class VmFolderVcInventoryTreeProvider extends VcInventoryTreeProvider<PcResult, VcenterServerInventoryItem> {
   /**
    * shouldBeAdded uses this set to drop any other type found in a childEntity array, so virtual
    * machines are never returned as items.
    */
   private static final Set<String> ALLOWED_RETURN_OBJECT_TYPES = Collections
         .unmodifiableSet(new HashSet<>(Arrays.asList(
                     "Folder",
                     "Datacenter"
                     )));

   public VmFolderVcInventoryTreeProvider(ManagedObjectReference vcRootFolder, ServersView view) {
      super(vcRootFolder, view);
   }

   @Override
   protected Promise<PcResult> requestChildren() {
      /* Retrieve properties */
      PropertyCollector.PropertySpec folderPropertySpec = PCUtil.createPropertySpec("Folder",
            new String[] {
                  "name",
                  "childEntity"
            });
      // The vmFolder property is what getUserFriendlyParent reads to swap a Datacenter for its VM
      // folder, so it must be collected here.
      PropertyCollector.PropertySpec dcPropertySpec = PCUtil.createPropertySpec("Datacenter",
            new String[] {
                  "name",
                  "vmFolder"
            });

      /* Specify object to begin traversal from */
      ObjectSpecBuilder specBuilder = new ObjectSpecBuilder(_vcRootFolder);

      /* Follows tree from Folder.childEntity -> Datacenter.vmFolder loop */
      ObjectSpecBuilder.TraversalSpecBuilder rootTraversal = specBuilder.traverseTo("childEntity");
      // Datacenters are reached only through a Folder's childEntity, and from there the query
      // moves on into the Datacenter's vmFolder.
      ObjectSpecBuilder.TraversalSpecBuilder dcTraversal = rootTraversal.traverseTo("Datacenter", "vmFolder");
      // The three loops make the traversal recursive: childEntity repeats into nested folders,
      // reaches Datacenters from any folder, and continues from a vmFolder back into its
      // childEntity. Without them only the first level below the root would be collected.
      rootTraversal.loopTo(rootTraversal.getName());
      rootTraversal.loopTo(dcTraversal.getName());
      dcTraversal.loopTo(rootTraversal.getName());

      PropertyCollector.FilterSpec filterSpec = new PropertyCollector.FilterSpec(new PropertyCollector.PropertySpec[] {folderPropertySpec, dcPropertySpec}, new PropertyCollector.ObjectSpec[] {specBuilder.build()}, true);

      return PCUtil.retrieveProperties(_view, new PropertyCollector.FilterSpec[] {filterSpec});
   }

   @Override
   protected List<VcenterServerInventoryItem> extractData(PcResult result, String path) {
      return handlePcResult(result, path);
   }

   @Override
   protected boolean shouldBeAdded(ManagedObjectReference moRef) {
      return ALLOWED_RETURN_OBJECT_TYPES.contains(moRef.getType());
   }

   /**
    * Handles property collector result for VM folders inventory tree. "path" parameter
    * is the inventory path query parameter, specified by the client, which specifies the
    * node to fetch the children from, delimited by '/' symbol.
    * Each path fragment corresponds to the inventory name of the child object.
    * The last path fragment must resolve to a Datacenter or Folder object - we fetch the
    * children of that object.
    * To make the inventory path user-friendly, for a Datacenter we fetch the children
    * of its VMs folder, as if that folder was the datacenter itself.
    * In case the query path is "/", we still fetch the tree from the root folder, even
    * though it is not valid for the method semantics
    * @param pcResult - for VM folders
    * @param path
    * @return list of corresponding inventory items corresponding to valid child items,
    *         that contain path information set
    */
   private List<VcenterServerInventoryItem> handlePcResult(PcResult pcResult, String path) {
      Collection<ManagedObjectReference> allMorefs = pcResult.getMoRefs();
      // The three-argument collect is used because put accepts a null name, which Collectors.toMap
      // would reject, if tryGetProperty yields no name for an object.
      Map<ManagedObjectReference, String> objectNames = allMorefs
            .stream()
            .collect(
               HashMap::new,
               (map, moRef) -> map.put(moRef, (String) pcResult.tryGetProperty(moRef, "name")),
               HashMap::putAll
            );

      /* parentTuple is (current object; list of its children) */
      Tuple2<ManagedObjectReference, ManagedObjectReference[]> parentTuple = findTargetObjectAndChildrenByPath(pcResult, _vcRootFolder, objectNames, path);

      // The parent given to each item is the matched Datacenter or Folder, not the VM folder that
      // was substituted for a Datacenter. Paths therefore stay in the user-facing form.
      return Arrays.stream(parentTuple.getSecond())
            .filter(this::shouldBeAdded)
            .map(child -> createInventoryItem(objectNames, parentTuple.getFirst(), child, path))
            .collect(Collectors.toList());
   }

   /**
    * The method checks if the path is valid. If so, it returns: the ManagedObjectReference
    * obtained by parsing the path (a Folder or a Datacenter) and the list of its children.
    * If the path is invalid, RestExceptionsFactory.getBadRequestException is thrown
    */
   private Tuple2<ManagedObjectReference, ManagedObjectReference[]> findTargetObjectAndChildrenByPath(PcResult pcResult,
         ManagedObjectReference rootRef, Map<ManagedObjectReference, String> objectNames, String path) {
      // Empty fragments are dropped, so "/", "" and "//" all give no fragments and return the root
      // folder's children. For example, "/DC1/Prod/" becomes ["DC1", "Prod"].
      List<String> pathFragments = Arrays.stream(path.split("/"))
            .filter(StringUtils::isNotEmpty)
            .collect(Collectors.toList());

      ManagedObjectReference currentParent = rootRef;
      ManagedObjectReference[] children = (ManagedObjectReference[]) pcResult.getProperty(currentParent, "childEntity");
      ManagedObjectReference parentRefToReturn = rootRef;

      for (String fragment : pathFragments) {
         // Only the current children are searched, using an exact, case-sensitive comparison. If
         // two siblings share a name, the first one in array order is chosen.
         currentParent = Arrays.stream(children)
               .filter(child -> {
                  String name = objectNames.get(child);
                  return fragment.equals(name);
               })
               .findFirst()
               .orElse(null);

         // A fragment with no matching child rejects the whole request as a bad request, naming
         // the full path.
         if (currentParent == null) {
            throw RestExceptionsFactory.getBadRequestException(RestExceptionsFactory.ERROR_CODE.INVALID_INVENTORY_PATH_QUERY_PARAM, new Object[] {path});
         }

         // The matched object is kept before the Datacenter substitution, because this is the
         // parent that handlePcResult reports.
         parentRefToReturn = currentParent;
         /* A Datacenter's children are taken from its VM folder */
         currentParent = getUserFriendlyParent(currentParent, pcResult);
         // For the example "/DC1", this line reads DC1's vmFolder.childEntity, and the method
         // returns (DC1, those children).
         children = (ManagedObjectReference[]) pcResult.getProperty(currentParent, "childEntity");
      }

      return new Tuple2<>(parentRefToReturn, children);
   }

   /**
    * The method returns ManagedObjectReference for the object specified by the
    * parameter objectRef.
    * If input objectRef is for the Folder object, then objectRef is returned.
    * If input objectRef is for the Datacenter object, then objectRef's vmFolder property
    * is returned (Folder type)
    */
   private ManagedObjectReference getUserFriendlyParent(ManagedObjectReference objectRef, PcResult pcResult) {
      // Any type other than Datacenter, such as Folder, is returned unchanged.
      if ("Datacenter".equals(objectRef.getType())) {
         objectRef = (ManagedObjectReference) pcResult.getProperty(objectRef, "vmFolder");
      }

      return objectRef;
   }
}
