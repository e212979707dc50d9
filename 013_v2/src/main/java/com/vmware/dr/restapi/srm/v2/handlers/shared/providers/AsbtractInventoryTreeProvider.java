/*
 * Locates objects in an inventory folder tree held in a property collector result, either by
 * walking a slash-separated path of names down from a root folder or by a folder's id, and builds
 * paths back up from an object to the root. Subclasses supply the property collector request and
 * turn its result into models. The helpers here only read "childEntity", "parentEntity" and name
 * properties from a PcResult, which must already hold them for every object visited.
 */
package com.vmware.dr.restapi.srm.v2.handlers.shared.providers;

import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.restapi.infrastructure.tuple.Tuple2;
import com.vmware.dr.restapi.infrastructure.utils.ManagedObjectUtil;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;

/**
 *  Represents traverse methods for inventory tree
 */
public abstract class AsbtractInventoryTreeProvider {

   protected static final String ROOT_PATH = "/";
   /**
    * Values a caller's path may take to mean the root: null, the empty string and "/".
    */
   protected static final Set<String> ROOT_PATH_SET = Collections.unmodifiableSet(
      new HashSet<>(Arrays.asList(null, StringUtils.EMPTY, ROOT_PATH)));

   //Root folder reference
   protected final ManagedObjectReference _rootFolder;

   //ServersView of the provider
   protected final ServersView _view;

   //Path of root folder
   protected final String _rootFolderPath;

   /**
    * Constructor
    *
    * @param rootFolder Root Folder Ref
    * @param view       - ServersView
    * @param rootPath   - Path to the root folder
    */
   protected AsbtractInventoryTreeProvider(final ManagedObjectReference rootFolder, final ServersView view, final String rootPath) {
      _rootFolder = rootFolder;
      _view = view;
      _rootFolderPath = rootPath;
   }

   // Children PC request
   protected abstract Promise<PcResult> requestChildren();

   // Return children of folder
   protected abstract List<? extends AbstractDrModel> extractData(final PcResult childrenResult, final String path);

   protected abstract List<? extends AbstractDrModel> extractData(final PcResult childrenResult, final String path, final String fieldsParam);

   /**
    * Return target parent folder and children for the path
    *
    * @param childResult         Result of PC
    * @param rootFolder          Ref of rootFolder
    * @param objectsNameProperty Names of the objects by their refs
    * @param path                Path string
    * @return Parent and Children pair
    */
   public Tuple2<ManagedObjectReference, ManagedObjectReference[]> findTargetObjectAndChildrenByPath(PcResult childResult, ManagedObjectReference rootFolder, Map<ManagedObjectReference, String> objectsNameProperty, final String path) {
      // Empty fragments are dropped, so "/A//B/" gives [A, B], while an empty path or "/" gives
      // none and returns the root folder with its children.
      final List<String> splitPath = Arrays.stream(path.split("/")).filter(StringUtils::isNotEmpty).collect(Collectors.toList());

      ManagedObjectReference currentParent = rootFolder;
      ManagedObjectReference[] children = (ManagedObjectReference[]) childResult.getProperty(currentParent, "childEntity");
      ManagedObjectReference parentRefToReturn = rootFolder;
      for (String pathFragment : splitPath) {
         // Matches the fragment against child names; when names repeat, the first child in
         // childEntity order wins.
         currentParent = Arrays.stream(children).filter(child -> {
            String folderName = objectsNameProperty.get(child);
            return pathFragment.equals(folderName);
         }).findFirst().orElse(null);
         // A fragment that matches no child stops the walk with a bad-request error that names the
         // whole path.
         if (currentParent == null) {
            throw RestExceptionsFactory.getBadRequestException(
               RestExceptionsFactory.ERROR_CODE.INVALID_INVENTORY_PATH_QUERY_PARAM, new Object[]{path});
         }
         parentRefToReturn = currentParent;
         // Example: for "/A/B" the loop finds A under the root, then B under A, and returns B with
         // B's children.
         children = (ManagedObjectReference[]) childResult.getProperty(currentParent, "childEntity");
      }
      return new Tuple2<>(parentRefToReturn, children);
   }

   /**
    * Return target parent folder and children for folder by it`s AgnosticId
    *
    * @param childResult Result of PC
    * @param folderId    AgnosticId of folder
    * @return Parent and Children pair
    */
   public Tuple2<ManagedObjectReference, ManagedObjectReference[]> findTargetObjectAndChildrenByFolderId(PcResult childResult, String folderId) {
      // The id is only translated, not checked against the result, so the children are whatever
      // the result holds for that reference.
      final ManagedObjectReference moRef = VmodlTranslator.stringToMoref(folderId);
      final ManagedObjectReference[] children = (ManagedObjectReference[]) childResult.getProperty(moRef, "childEntity");
      return new Tuple2<>(moRef, children);
   }

   /**
    * Prefixes the root folder path and inserts "/" only when parentPath does not already end with
    * it. With root path "R", parent "/a" and name "b" this gives "R/a/b", and with parent "/" it
    * gives "R/b". parentPath must not be null.
    */
   protected String constructPath(final String parentPath, final String folderName) {
      final StringBuilder pathBuilder = new StringBuilder();
      pathBuilder.append(_rootFolderPath);
      pathBuilder.append(parentPath);
      if (!parentPath.endsWith(ROOT_PATH)) pathBuilder.append(ROOT_PATH);
      pathBuilder.append(folderName);
      return pathBuilder.toString();
   }

   /**
    * Builds the path by climbing parentEntity links from the object until the root folder or a
    * missing parent is reached, adding each ancestor's "name" at the front; the root itself is
    * never named.
    */
   public String getPathToObject(final PcResult result, ManagedObjectReference objectReference, final String nameProperty) {

      if (ManagedObjectUtil.areEqual(_rootFolder, objectReference)) {
         return ROOT_PATH;
      }
      ManagedObjectReference parent = (ManagedObjectReference) result.getProperty(objectReference, "parentEntity");

      String name = null;
      // DrFolder objects always use "name"; other types use the caller's nameProperty.
      if (objectReference.getType().equals("DrFolder")) {
         name = (String) result.getProperty(objectReference, "name");
      } else {
         name = (String) result.getProperty(objectReference, nameProperty);
      }

      final Deque<String> pathStack = new ArrayDeque<>();
      pathStack.add(name);
      while (parent != null) {

         if (ManagedObjectUtil.areEqual(_rootFolder, parent)) {
            parent = null;
         } else {
            objectReference = parent;
            parent = (ManagedObjectReference) result.getProperty(objectReference, "parentEntity");
            name = (String) result.getProperty(objectReference, "name");
            pathStack.addFirst(name);
         }
      }
      // Example: with root path "Plans" and object b inside folder a under the root, the stack
      // becomes [Plans, a, b] and joins to "Plans/a/b".
      pathStack.addFirst(_rootFolderPath);
      return StringUtils.join(pathStack, ROOT_PATH);
   }
}
