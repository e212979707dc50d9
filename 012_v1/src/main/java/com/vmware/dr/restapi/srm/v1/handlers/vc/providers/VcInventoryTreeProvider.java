/*
 * Base class for listing the children of an inventory node addressed by path. getChildrenByPath
 * normalizes the path, calls the subclass's requestChildren to fetch data and extractData to walk
 * it, and wraps the resulting list in a DrDataList. createInventoryItem and shouldBeAdded are
 * helpers that subclasses call while building items.
 */
package com.vmware.dr.restapi.srm.v1.handlers.vc.providers;

import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.srm.v1.models.VcenterServerInventoryItem;
import com.vmware.dr.restapi.srm.v1.utils.SrmL10N;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * Provider used to get Vc structure by path.
 */
public abstract class VcInventoryTreeProvider<T, U extends VcenterServerInventoryItem> {

   private static final String ROOT_PATH = "/";
   /**
    * The set includes null, so null, "" and "/" all count as the root. Arrays.asList accepts the
    * null element, and so does the HashSet built from it.
    */
   protected static final Set<String> ROOT_PATH_SET = Collections.unmodifiableSet(
         new HashSet<>(Arrays.asList(null, "", ROOT_PATH)));

   protected final ManagedObjectReference _vcRootFolder;
   protected final ServersView _view;

   VcInventoryTreeProvider(ManagedObjectReference vcRootFolder, ServersView view) {
      _vcRootFolder = vcRootFolder;
      _view = view;
   }

   /**
    * Function to request VC for children of object by path.
    * @param path
    * @return the promise of children list of item found by path. Empty if not found
    */
   public Promise<DrDataList<U>> getChildrenByPath(String path) {
      // Normalizing here means extractData always receives a non-null path, which constructPath
      // needs when it calls endsWith.
      String pathToPass = ROOT_PATH_SET.contains(path) ? ROOT_PATH : path;
      return requestChildren()
            .thenApply(pcResult -> extractData(pcResult, pathToPass))
            .thenApply(DrDataList::new);
   }

   protected VcenterServerInventoryItem createInventoryItem(Map<ManagedObjectReference, String> objectNames,
                                                            ManagedObjectReference parentRef,
                                                            ManagedObjectReference childRef,
                                                            String path) {
      VcenterServerInventoryItem item = new VcenterServerInventoryItem();
      updateInventoryItem(item, objectNames, parentRef, childRef, path);
      return item;
   }

   protected VcenterServerInventoryItem updateInventoryItem(VcenterServerInventoryItem item, Map<ManagedObjectReference,
                                                            String> objectNames, ManagedObjectReference parentRef,
                                                            ManagedObjectReference childRef, String path) {
      // The parent id is the node the path resolved to, which need not be the child's real vCenter
      // parent. For example, a datacenter is recorded as the parent of items found in its network
      // folder.
      item.setId(VmodlTranslator.morefToString(childRef));
      item.setParent(VmodlTranslator.morefToString(parentRef));
      String childName = objectNames.get(childRef);
      // A missing or empty name gets a localized placeholder, and that placeholder is also used in
      // the item's path.
      if (StringUtils.isEmpty(childName)) {
         childName = SrmL10N.localize("inventory.errors.nameNotFound");
      }
      item.setName(childName);
      item.setPath(constructPath(path, childName));
      return item;
   }

   /**
    * Joins the parts with exactly one slash unless the parent path already ends with one. For
    * example, "/" and "dc1" give "/dc1", and "/dc1" and "net" give "/dc1/net".
    */
   private String constructPath(String parentPath, String objectName) {
      StringBuilder builder = new StringBuilder();
      builder.append(parentPath);
      if (!parentPath.endsWith("/")) {
         builder.append("/");
      }
      builder.append(objectName);
      return builder.toString();
   }

   /**
    * Should the object be added to result list
    *
    * @param moRef
    */
   protected boolean shouldBeAdded(ManagedObjectReference moRef) {
      // The default keeps every child; subclasses override this to filter by reference.
      return true;
   }

   protected abstract Promise<T> requestChildren();

   protected abstract List<U> extractData(T result, String path);
}
