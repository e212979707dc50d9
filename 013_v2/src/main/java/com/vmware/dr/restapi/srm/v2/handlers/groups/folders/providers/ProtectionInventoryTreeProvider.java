/*
 * Lists the children of one folder in the protection-group inventory as ProtectionInventoryItem
 * models, finding the folder either by a slash-separated path or by a folder id. Both lookups
 * first run the same property-collector query from _rootFolder. That query returns every folder
 * and both kinds of protection group under the root, with their names and parents, and the target
 * folder is then picked out of that single result. The by-path route also resolves names through a
 * moref-to-name map, and it returns one synthetic root item when the request path is empty or "/".
 * Each child becomes an item typed PROTECTION_GROUP for either group kind and FOLDER otherwise.
 */
package com.vmware.dr.restapi.srm.v2.handlers.groups.folders.providers;

import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.tuple.Tuple2;
import com.vmware.dr.restapi.srm.v2.handlers.shared.providers.AsbtractInventoryTreeProvider;
import com.vmware.dr.restapi.srm.v2.models.ProtectionInventoryItem;
import com.vmware.dr.restapi.srm.v2.models.ProtectionInventoryItemType;
import com.vmware.dr.restapi.srm.v2.utils.SrmL10N;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;
import com.vmware.vim.constants.dr.replication.PROTECTION_GROUP;
import com.vmware.vim.constants.dr.replication.VM_PROTECTION_GROUP;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang.StringUtils;

public class ProtectionInventoryTreeProvider extends AsbtractInventoryTreeProvider {

   public ProtectionInventoryTreeProvider(ManagedObjectReference rootFolder, ServersView view,
                                          String rootFolderPath) {
      super(rootFolder, view, rootFolderPath);
   }

   /**
    * Builds one filter that fetches name, childEntity and parentEntity for DrFolder objects, and
    * the basic-settings name plus parentEntity for both group types, starting from _rootFolder.
    * Nothing is narrowed here, so every call returns the whole tree and callers select the branch
    * they need from the PcResult.
    */
   @Override
   public Promise<PcResult> requestChildren() {
      final PropertyCollector.PropertySpec folderPropertySpec = PCUtil.createPropertySpec(
               "DrFolder", new String[] { "name", "childEntity",
                        "parentEntity" });

      final PropertyCollector.PropertySpec pgPropertySpec = PCUtil.createPropertySpec(
               "DrReplicationProtectionGroup", new String[] {
                        PROTECTION_GROUP.BASIC_SETTINGS_.NAME,
                        "parentEntity" });

      final PropertyCollector.PropertySpec vmPgPropertySpec = PCUtil.createPropertySpec(
               "DrReplicationVmProtectionGroup", new String[] {
                        VM_PROTECTION_GROUP.BASIC_SETTINGS_.NAME,
                        "parentEntity" });

      final ObjectSpecBuilder specBuilder = new ObjectSpecBuilder(_rootFolder);
      // The childEntity traversal descends from the root folder, while the two group traversals
      // follow parentEntity from a group back to its folder.
      final ObjectSpecBuilder.TraversalSpecBuilder rootTraversal = specBuilder.traverseTo("childEntity");
      final ObjectSpecBuilder.TraversalSpecBuilder groupTraversal = rootTraversal.traverseTo(
                                                    "DrReplicationProtectionGroup",
                                                    "parentEntity");
      final ObjectSpecBuilder.TraversalSpecBuilder vmGroupTraversal = rootTraversal.traverseTo(
                                                    "DrReplicationVmProtectionGroup",
                                                    "parentEntity");

      // These loops let the traversals hand off to each other: the childEntity traversal re-enters
      // itself so nested folders below the first level are reached, and it passes control to the
      // group traversals, which pass it back.
      rootTraversal.loopTo(rootTraversal.getName());
      rootTraversal.loopTo(groupTraversal.getName());
      groupTraversal.loopTo(rootTraversal.getName());
      rootTraversal.loopTo(vmGroupTraversal.getName());
      vmGroupTraversal.loopTo(rootTraversal.getName());

      final PropertyCollector.FilterSpec filterSpec = new PropertyCollector.FilterSpec(
               new PropertyCollector.PropertySpec[] { folderPropertySpec, vmPgPropertySpec, pgPropertySpec },
               new PropertyCollector.ObjectSpec[] { specBuilder.build() }, true);

      return PCUtil.retrieveProperties(_view, new PropertyCollector.FilterSpec[] { filterSpec });
   }

   /**
    * Resolves path, already stripped of the /protection-groups prefix, to a target and its
    * children, using names from getMorefToNameMap. The target must be a DrFolder or a bad-request
    * error is thrown. This check runs before the root branch, so even a root request needs path to
    * resolve to a folder. originalPath is the caller's unmodified path and only decides whether
    * the root item is returned.
    */
   @Override
   protected List<ProtectionInventoryItem> extractData(PcResult result, String path,
                                                       String originalPath) {
      final Map<ManagedObjectReference, String> objectNames = getMorefToNameMap(result);
      final Tuple2<ManagedObjectReference, ManagedObjectReference[]> parentTuple =
               findTargetObjectAndChildrenByPath(result, _rootFolder, objectNames, path);
      ManagedObjectReference first = parentTuple.getFirst();
      if (!first.getType().equals("DrFolder")) {
         throw RestExceptionsFactory
                  .getBadRequestException(
                           RestExceptionsFactory.ERROR_CODE.SRM_INVENTORY_INVALID_NOT_A_FOLDER,
                           first);
      }
      ManagedObjectReference[] second = parentTuple.getSecond();

      // Only a null, empty or "/" original path yields the synthetic root. Any other path, even
      // one that getChildrenByPath mapped to "/", lists the children of the resolved folder. The
      // root item carries the real _rootFolder id, but its name and path are fixed strings.
      if (originalPath == null || originalPath.equals("") || originalPath.equals("/")) {
         ProtectionInventoryItem rootProtectionInventoryItem = new ProtectionInventoryItem();
         rootProtectionInventoryItem.setType(ProtectionInventoryItemType.FOLDER);
         rootProtectionInventoryItem.setName("Protection Root Folder");
         rootProtectionInventoryItem.setPath("/protection-groups");
         rootProtectionInventoryItem.setId(VmodlTranslator.morefToString(_rootFolder));
         return Arrays.asList(rootProtectionInventoryItem);
      } else {
         // Each child becomes an item whose path is built from the stripped request path plus the
         // child's name.
         return Arrays.stream(second)
                  .map(child -> createInventoryItem(first, child, path, result))
                  .collect(Collectors.toList());
      }
   }

   /**
    * Looks up the folder by id in the same full-tree result and lists its children. Unlike the
    * path variant, there is no DrFolder check and no synthetic root item, and item paths are
    * derived from the result rather than from a request path.
    */
   @Override
   protected List<ProtectionInventoryItem> extractData(PcResult result, String folderId) {
      final Tuple2<ManagedObjectReference, ManagedObjectReference[]> parentTuple =
               findTargetObjectAndChildrenByFolderId(result, folderId);
      ManagedObjectReference first = parentTuple.getFirst();
      ManagedObjectReference[] second = parentTuple.getSecond();
      return Arrays.stream(second)
               .map(child -> createInventoryItem(first, child, result))
               .collect(Collectors.toList());
   }

   /**
    * Maps each DrFolder and DrReplicationProtectionGroup reference in the result to its name,
    * read with tryGetProperty from "name" for folders and from the basic-settings name for
    * groups. DrReplicationVmProtectionGroup references are not
    * included. The two per-type maps are merged with putAll, and because a reference has only one
    * type, their keys never collide.
    */
   private Map<ManagedObjectReference, String> getMorefToNameMap(PcResult result) {
      Collection<ManagedObjectReference> allMorefs = result.getMoRefs();
      // Add folders
      Stream<ManagedObjectReference> folders =
               allMorefs.stream()
                        .filter(folder -> folder.getType().equals(
                                 "DrFolder"));
      Stream<ManagedObjectReference> groups =
               allMorefs.stream().filter(
                        folder -> folder.getType().equals(
                                 "DrReplicationProtectionGroup"));
      Map<ManagedObjectReference, String> objectNames =
               folders.collect(HashMap::new,
                        (map, moRef) ->
                        map.put(moRef, (String)result.tryGetProperty(moRef, "name")),
                        HashMap::putAll);
      Map<ManagedObjectReference, String> objectNamesGroups =
               groups.collect(HashMap::new,
                        (map, moRef) -> map.put(moRef, (String)result.tryGetProperty(moRef,
                                 PROTECTION_GROUP.BASIC_SETTINGS_.NAME)),
                        HashMap::putAll);
      objectNames.putAll(objectNamesGroups);
      return objectNames;
   }

   /**
    * Builds the item for one child when the listing was requested by path. Both group types read
    * their name from the PROTECTION_GROUP basic-settings name property and are typed
    * PROTECTION_GROUP. Anything else is treated as a folder and uses "name".
    */
   private ProtectionInventoryItem createInventoryItem(ManagedObjectReference parentRef,
                                                       ManagedObjectReference childRef,
                                                       String path, PcResult result) {
      ProtectionInventoryItem protectionInventoryItem = new ProtectionInventoryItem();
      protectionInventoryItem.setId(VmodlTranslator.morefToString(childRef));
      protectionInventoryItem.setParent(VmodlTranslator.morefToString(parentRef));

      String childName = "";
      final String type = childRef.getType();

      if (type.equals("DrReplicationProtectionGroup") ||
          type.equals("DrReplicationVmProtectionGroup")) {
         childName = (String) result.getProperty(childRef, PROTECTION_GROUP.BASIC_SETTINGS_.NAME);
         protectionInventoryItem.setType((ProtectionInventoryItemType.PROTECTION_GROUP));
      } else {
         childName = (String) result.getProperty(childRef, "name");
         protectionInventoryItem.setType(ProtectionInventoryItemType.FOLDER);
      }

      // A null or empty name is replaced by a localized placeholder, so the item and its path
      // always get a non-empty name segment.
      if (StringUtils.isEmpty(childName)) {
         childName = SrmL10N.localize("inventory.errors.nameNotFound");
      }

      protectionInventoryItem.setName(childName);
      // The child's path extends the request path, which is the caller's path with
      // /protection-groups removed.
      protectionInventoryItem.setPath(constructPath(path, childName));
      return protectionInventoryItem;
   }

   /**
    * Does the same mapping as the path-based overload, but for lookups by folder id, where there
    * is no request path. The item's path is therefore computed from the collected tree with
    * getPathToObject.
    */
   private ProtectionInventoryItem createInventoryItem(ManagedObjectReference parentRef,
                                                       ManagedObjectReference childRef,
                                                       PcResult result) {
      ProtectionInventoryItem protectionInventoryItem = new ProtectionInventoryItem();
      protectionInventoryItem.setId(VmodlTranslator.morefToString(childRef));
      protectionInventoryItem.setParent(VmodlTranslator.morefToString(parentRef));

      String childName = "";
      final String type = childRef.getType();

      if (childRef.getType().equals("DrReplicationProtectionGroup") ||
          childRef.getType().equals("DrReplicationVmProtectionGroup")) {
         childName = (String) result.getProperty(childRef, PROTECTION_GROUP.BASIC_SETTINGS_.NAME);
         protectionInventoryItem.setType(ProtectionInventoryItemType.PROTECTION_GROUP);
      } else {
         childName = (String) result.getProperty(childRef, "name");
         protectionInventoryItem.setType(ProtectionInventoryItemType.FOLDER);
      }

      if (StringUtils.isEmpty(childName)) {
         childName = SrmL10N.localize("inventory.errors.nameNotFound");
      }

      protectionInventoryItem.setName(childName);

      protectionInventoryItem
               .setPath(getPathToObject(result, childRef, PROTECTION_GROUP.BASIC_SETTINGS_.NAME));
      return protectionInventoryItem;
   }

   /**
    * A path in ROOT_PATH_SET is first normalized to "/". For example,
    * "/protection-groups/Site/Gold" becomes "/Site/Gold" for the lookup, while the original string
    * is kept for the root test in extractData. Only a leading /protection-groups is removed.
    */
   public Promise<List<ProtectionInventoryItem>> getChildrenByPath(String path) {
      String pathToPass = ROOT_PATH_SET.contains(path) ? "/" : path;
      String pathToPassWithoutProtectionGroups = StringUtils.removeStart(pathToPass, "/protection-groups");
      return requestChildren().thenApply(
               pcResult -> extractData(pcResult, pathToPassWithoutProtectionGroups, path));
   }

   /**
    * Issues a fresh full-tree query on every call, then resolves the children of the folder
    * identified by folderId.
    */
   public Promise<List<ProtectionInventoryItem>> getChildrenByFolderId(String folderId) {
      return requestChildren().thenApply(
               pcResult -> extractData(pcResult, folderId));
   }
}
