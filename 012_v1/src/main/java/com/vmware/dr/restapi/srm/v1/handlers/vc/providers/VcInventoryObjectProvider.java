/*
 * Base class for fetching a single vCenter inventory object and placing it in a user-facing tree.
 * getItem chains the subclass query from getPcResult into extractData. getParentRef maps an object
 * to the parent shown to users, skipping or replacing real parents according to three maps keyed
 * by type that subclasses override. getPathToObject follows those adjusted parents up to
 * _vcRootFolder to build a path. Both helpers read name and parent from the same PcResult, so the
 * query must cover the whole ancestor chain.
 */
package com.vmware.dr.restapi.srm.v1.handlers.vc.providers;

import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.utils.ManagedObjectUtil;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

public abstract class VcInventoryObjectProvider<T> {
   protected final ManagedObjectReference _objectRef;
   protected final ManagedObjectReference _vcRootFolder;
   protected final ServersView _view;

   public VcInventoryObjectProvider(ManagedObjectReference vcRootFolder,
                                    ServersView view,
                                    ManagedObjectReference objectRef) {
      _vcRootFolder = vcRootFolder;
      _view = view;
      _objectRef = objectRef;
   }

   /**
    * Get the VC item by id.
    * @return the promise of the item
    */
   public Promise<T> getItem() {
      // isObjectSupported is not checked here, and extractData receives the query result
      // unchanged.
      return getPcResult().thenApply(this::extractData);
   }

   public abstract boolean isObjectSupported();

   protected abstract Promise<PcResult> getPcResult();

   protected abstract T extractData(PcResult result);

   /**
    *  Get the path to the managed object, for example /dc/path/to/object
    *  NOTE: the datacenter name should be in the path
    * @param result
    * @return the path to the object
    */
   protected String getPathToObject(PcResult result) {
      // Example: a folder vms whose adjusted parent is dc1, which sits directly under the root
      // folder, gives the stack dc1, vms. The empty head then yields "/dc1/vms". The root folder
      // itself returns "/" at once.
      ManagedObjectReference object = _objectRef;
      if (ManagedObjectUtil.areEqual(_vcRootFolder, object)) {
         return "/";
      }

      ManagedObjectReference parent = getParentRef(result, object);
      String name = (String) result.getProperty(object, "name");

      Deque<String> pathStack = new ArrayDeque<>();
      pathStack.addFirst(name);
      // The loop stops at the root folder, whose name never enters the path, or at a null parent.
      while (parent != null) {
         if (ManagedObjectUtil.areEqual(_vcRootFolder, parent)) {
            break;
         }
         object = parent;
         parent = getParentRef(result, object);
         name = (String) result.getProperty(object, "name");

         pathStack.addFirst(name);
      }

      //Add leading slash
      pathStack.addFirst("");

      return StringUtils.join(pathStack, "/");
   }

   /**
    * Get the parent of the object. If object is rootFolder then return null.
    * If parent is hidden then wil return parent of parent.
    * @param object
    */
   protected ManagedObjectReference getParentRef(PcResult pcResult, ManagedObjectReference object) {
      if (ManagedObjectUtil.areEqual(_vcRootFolder, object)) {
         return null;
      }
      // The rules run in order: skip by object-parent type, then skip by parent-grandparent type,
      // then replace. A skip recurses with the parent as the new object, so every rule applies
      // again one level up.
      ManagedObjectReference parent = (ManagedObjectReference) pcResult.getProperty(object, "parent");
      // Returning at the root folder means the root's own parent is never read as a grandparent.
      if (ManagedObjectUtil.areEqual(_vcRootFolder, parent)) {
         return parent;
      }

      //If we should skip the relationship then skip from parent again
      Set<String> skipParent = getSkipDueObjectParentRelation().get(object.getType());
      if (CollectionUtils.isNotEmpty(skipParent) && skipParent.contains(parent.getType())) {
         return getParentRef(pcResult, parent);
      }

      // The grandparent comes from the same result, so the query must also fetch the parent's
      // parent property.
      ManagedObjectReference grandParent =
            (ManagedObjectReference) pcResult.getProperty(parent, "parent");
      Set<String> skipRelations = getSkipDueParentGrandParentRelation().get(parent.getType());
      if (CollectionUtils.isNotEmpty(skipRelations) && skipRelations.contains(grandParent.getType())) {
         return getParentRef(pcResult, parent);
      }

      //If we should replace parent
      Set<String> replaceParent = getReplaceParentRelation().get(object.getType());
      if (CollectionUtils.isNotEmpty(replaceParent) && replaceParent.contains(parent.getType())) {
         return getParentReplacement(pcResult, object, parent);
      }
      return parent;
   }

   /**
    * By default the real parent is kept; a subclass that fills getReplaceParentRelation overrides
    * this to pick the substitute.
    */
   protected ManagedObjectReference getParentReplacement(PcResult pcResult, ManagedObjectReference object,
                                                         ManagedObjectReference parent) {
      return parent;
   }

   /**
    * Get map that represents parents that should be skipped
    */
   protected Map<String, Set<String>> getSkipDueObjectParentRelation() {
      // Keyed by the object's type, each entry holds the parent types to step over. The empty
      // default skips nothing.
      return new HashMap<>();
   }

   /**
    * Get map that represents parent relation that should be skipped.
    * For example Folder -> Folder skip Folder -> Datacenter and get Folder -> Folder
    */
   protected Map<String, Set<String>> getSkipDueParentGrandParentRelation() {
      // Keyed by the parent's type, each entry holds grandparent types. On a match the parent is
      // stepped over and the parent's own adjusted parent is used.
      return new HashMap<>();
   }

   /**
    * Get map that represents parent relations that should be replaced to other parent.
    */
   protected Map<String, Set<String>> getReplaceParentRelation() {
      // Keyed by the object's type, each entry holds the parent types whose match hands the choice
      // to getParentReplacement.
      return new HashMap<>();
   }
}
