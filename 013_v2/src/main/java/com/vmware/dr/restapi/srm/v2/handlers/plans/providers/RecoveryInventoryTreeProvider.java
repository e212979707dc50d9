/*
 * Builds the folder and recovery-plan inventory tree under a root folder for the REST API.
 * requestChildren issues one property-collector query that walks from the root through every
 * nested folder and plan, gathering names and parent links. The extractData overloads then locate
 * a target folder in that result, by path or by id, and turn its direct children into
 * RecoveryInventoryItem objects. getChildrenByPath and getChildrenByFolderId are the entry points;
 * both always query first and extract second. Names are resolved through a moref-to-name map
 * rebuilt from each result.
 */
package com.vmware.dr.restapi.srm.v2.handlers.plans.providers;

import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.tuple.Tuple2;
import com.vmware.dr.restapi.srm.v2.handlers.shared.providers.AsbtractInventoryTreeProvider;
import com.vmware.dr.restapi.srm.v2.models.RecoveryInventoryItem;
import com.vmware.dr.restapi.srm.v2.models.RecoveryInventoryItemType;
import com.vmware.dr.restapi.srm.v2.utils.SrmL10N;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;
import com.vmware.vim.constants.dr.recovery.RECOVERY_PLAN;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang.StringUtils;

/**
 * Relies on the inherited _rootFolder, _view and lookup helpers for finding the target object and
 * computing paths.
 */
public class RecoveryInventoryTreeProvider extends AsbtractInventoryTreeProvider {

   public RecoveryInventoryTreeProvider(ManagedObjectReference rootFolder, ServersView view, String rootFolderPath) {
      super(rootFolder, view, rootFolderPath);
   }

   @Override
   public Promise<PcResult> requestChildren() {
      // create the PropertySpec specifying which properties we are interested in. We want the name and the child
      // objects/entities of the folder we are fetching the list of objects from
      final PropertyCollector.PropertySpec folderPropertySpec = PCUtil.createPropertySpec("DrFolder",
             new String[]{"name", "childEntity", "parentEntity"});
      // Plans expose their name under RECOVERY_PLAN.INFO_.NAME rather than "name", which is why
      // getMorefToNameMap reads folders and plans separately.
      final PropertyCollector.PropertySpec dcPropertySpec = PCUtil.createPropertySpec("DrRecoveryRecoveryPlan",
              new String[]{RECOVERY_PLAN.INFO_.NAME, "parentEntity"});

      // create an ObjectSpec + TraversalSpec that will take us to the folder's childEntity property
      final ObjectSpecBuilder specBuilder = new ObjectSpecBuilder(_rootFolder);
      final ObjectSpecBuilder.TraversalSpecBuilder rootTraversal =  specBuilder.traverseTo("childEntity");
      final ObjectSpecBuilder.TraversalSpecBuilder planTraversal = rootTraversal.traverseTo("DrRecoveryRecoveryPlan", "parentEntity");

      // make sure every level of nested objects is traversed - e.g. folder A may contain folder B which may contain
      // recovery plans ...
      rootTraversal.loopTo(rootTraversal.getName());
      rootTraversal.loopTo(planTraversal.getName());
      // Together these three loops make the walk recursive across folders and plans. Without them,
      // only the root folder's direct children would be collected, and deeper paths could not be
      // resolved.
      planTraversal.loopTo(rootTraversal.getName());

      // construct the predicate that will filter objects during the traversal
      final PropertyCollector.FilterSpec filterSpec = new PropertyCollector.FilterSpec(
              new PropertyCollector.PropertySpec[]{folderPropertySpec, dcPropertySpec},
              new PropertyCollector.ObjectSpec[]{specBuilder.build()}, true
      );
      // One round trip returns every folder and plan under the root, so extraction needs no
      // further server calls.
      return PCUtil.retrieveProperties(_view, new PropertyCollector.FilterSpec[]{filterSpec});
   }

   /**
    * path has already had "/recovery-plans" removed. originalPath is the caller's raw value and is
    * used only to detect a request for the root.
    */
   @Override
   protected List<RecoveryInventoryItem> extractData(PcResult result, String path, String originalPath) {
      Map<ManagedObjectReference, String> objectNames = getMorefToNameMap(result);

      // First find the object pointed at by path
      final Tuple2<ManagedObjectReference, ManagedObjectReference[]> parentTuple = findTargetObjectAndChildrenByPath(result, _rootFolder, objectNames, path);

      // And now repeat the data transformations for it's children
      // Also do a sanity check and fail if the found item is not a folder
      final ManagedObjectReference first = parentTuple.getFirst();
      // Children can be listed only for a folder; a path that resolves to a recovery plan is
      // rejected as a bad request.
      if (!first.getType().equals("DrFolder")) {
         throw RestExceptionsFactory.getBadRequestException(RestExceptionsFactory.ERROR_CODE.SRM_INVENTORY_INVALID_NOT_A_FOLDER, new Object[]{first});
      }

      final ManagedObjectReference[] second = parentTuple.getSecond();

      // If there is no path then we want to return the root recovery folder
      if (originalPath == null || originalPath.equals("") || originalPath.equals("/")) {
         final RecoveryInventoryItem rootRecoveryInventoryItem = new RecoveryInventoryItem();
         rootRecoveryInventoryItem.setType(RecoveryInventoryItemType.FOLDER);
         rootRecoveryInventoryItem.setName("Recovery Root Folder");
         rootRecoveryInventoryItem.setPath("/recovery-plans");
         rootRecoveryInventoryItem.setId(VmodlTranslator.morefToString(_rootFolder));

         return Arrays.asList(rootRecoveryInventoryItem);
      }

      // Each child's path is built from the requested path plus the child's name.
      final List<RecoveryInventoryItem> collect = Arrays.stream(second)
              .map(child -> createInventoryItem(objectNames, first, child, path))
              .collect(Collectors.toList());

      return collect;
   }

   /**
    * Folder-id variant. Child paths are derived by walking the query result from each child, so
    * they do not depend on any caller-supplied path.
    */
   @Override
   protected List<RecoveryInventoryItem> extractData(PcResult result, String folderId) {
      // Initial setup of the map needed for name resolving
      Map<ManagedObjectReference, String> objectNames = getMorefToNameMap(result);

      // First find the object pointed at by the folder id
      final Tuple2<ManagedObjectReference, ManagedObjectReference[]> parentTuple = findTargetObjectAndChildrenByFolderId(result, folderId);

      // And now repeat the data transformations for it's children
      final ManagedObjectReference first = parentTuple.getFirst();
      final ManagedObjectReference[] second = parentTuple.getSecond();

      final List<RecoveryInventoryItem> collect = Arrays.stream(second)
              .map(child -> createInventoryItem(objectNames, first, child, result))
              .collect(Collectors.toList());

      return collect;
   }

   /**
    * Folders are named from "name" and plans from the plan info name. Because each map holds only
    * one object type, putAll never overwrites an entry.
    */
   private Map<ManagedObjectReference, String> getMorefToNameMap(PcResult result) {
      final Collection<ManagedObjectReference> allMorefs = result.getMoRefs();
      final Stream<ManagedObjectReference> folders = allMorefs.stream()
              .filter(folder -> folder.getType().equals("DrFolder"));

      final Stream<ManagedObjectReference> plans = allMorefs.stream()
              .filter(folder -> folder.getType().equals("DrRecoveryRecoveryPlan"));

      // The three-argument collect into a HashMap accepts null names, whereas Collectors.toMap
      // would throw on a null value. A null name is later replaced by a localized placeholder.
      final Map<ManagedObjectReference, String> objectNames = folders
              .collect(HashMap::new, (map, moRef) -> map.put(moRef, (String) result.tryGetProperty(moRef, "name")), HashMap::putAll);
      final Map<ManagedObjectReference, String> objectNamesPlans = plans
              .collect(HashMap::new, (map, moRef) -> map.put(moRef, (String) result.tryGetProperty(moRef, RECOVERY_PLAN.INFO_.NAME)), HashMap::putAll);

      objectNames.putAll(objectNamesPlans);
      return objectNames;
   }

   /**
    * Path-based variant: the child's path is built from the request path rather than looked up.
    */
   private RecoveryInventoryItem createInventoryItem(
           Map<ManagedObjectReference, String> objectNames, ManagedObjectReference parentRef, ManagedObjectReference childRef, String path) {
      final RecoveryInventoryItem item = new RecoveryInventoryItem();

      item.setId(VmodlTranslator.morefToString(childRef));
      item.setParent(VmodlTranslator.morefToString(parentRef));

      String childName = objectNames.get(childRef);
      // isEmpty also covers a null returned when the child has no entry in the map.
      if (StringUtils.isEmpty(childName)) {
         childName = SrmL10N.localize("inventory.errors.nameNotFound");
      }
      item.setName(childName);
      item.setPath(constructPath(path, childName));

      // Objects of any other type are left without an item type.
      if (childRef.getType().equals("DrFolder")) {
         item.setType(RecoveryInventoryItemType.FOLDER);
      } else if (childRef.getType().equals("DrRecoveryRecoveryPlan")) {
         item.setType(RecoveryInventoryItemType.RECOVERY_PLAN);
      }

      return item;
   }

   /**
    * Id-based variant: the path comes from getPathToObject over the query result, using the plan
    * info name property for plans.
    */
   private RecoveryInventoryItem createInventoryItem(
           Map<ManagedObjectReference, String> objectNames, ManagedObjectReference parentRef, ManagedObjectReference childRef, PcResult result) {
      final RecoveryInventoryItem item = new RecoveryInventoryItem();

      item.setId(VmodlTranslator.morefToString(childRef));
      item.setParent(VmodlTranslator.morefToString(parentRef));

      String childName = objectNames.get(childRef);
      if (StringUtils.isEmpty(childName)) {
         childName = SrmL10N.localize("inventory.errors.nameNotFound");
      }
      item.setName(childName);
      item.setPath(getPathToObject(result, childRef, RECOVERY_PLAN.INFO_.NAME));

      if (childRef.getType().equals("DrFolder")) {
         item.setType(RecoveryInventoryItemType.FOLDER);
      } else if (childRef.getType().equals("DrRecoveryRecoveryPlan")) {
         item.setType(RecoveryInventoryItemType.RECOVERY_PLAN);
      }

      return item;
   }

   public Promise<List<RecoveryInventoryItem>> getChildrenByPath(String path){
      // Root aliases are normalized to "/", and then "/recovery-plans" is removed, so
      // "/recovery-plans/Folder A" is looked up as "/Folder A". The raw path is still passed along
      // for root detection.
      String pathToPass = ROOT_PATH_SET.contains(path) ? "/" : path;
      String pathToPassWithoutRecoveryPlans = StringUtils.removeStart(pathToPass, "/recovery-plans");
      return requestChildren().thenApply(pcResult -> extractData(pcResult, pathToPassWithoutRecoveryPlans, path));
   }

   /**
    * Issues the same full-tree query as the path variant and then selects the folder by its id.
    */
   public Promise<List<RecoveryInventoryItem>> getChildrenByFolderId(String folderId) {
      return requestChildren().thenApply(pcResult -> extractData(pcResult, folderId));
   }
}
