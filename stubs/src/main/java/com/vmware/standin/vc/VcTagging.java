/*
 * Stand-in of vCenter's inventory service (not a real one), answered at the vCenter's address:
 * its service instance and the tag manager over the tags of the state (VcStandInState.tags), each
 * in a category and attached to datastores. Categories and tags are referenced by their position
 * (category-N, tag-N); attached objects are reported as "urn:vmomi:Datastore:<id>:GLOBAL".
 */
package com.vmware.standin.vc;

import com.vmware.vim.binding.dataservice.tagging.CategoryInfo;
import com.vmware.vim.binding.dataservice.tagging.TagInfo;
import com.vmware.vim.binding.is.ServiceInstanceContent;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

class VcTagging {

   private static final String CATEGORY_TYPE = "InventoryServiceCategory";
   private static final String TAG_TYPE = "InventoryServiceTag";

   private final List<VcStandInState.Tag> _tags;
   /** The category names, in the order the tags name them first. */
   private final List<String> _categories = new ArrayList<>();
   private final ServiceInstanceObject _serviceInstance = new ServiceInstanceObject();
   private final TagManagerObject _tagManager = new TagManagerObject();

   VcTagging(List<VcStandInState.Tag> tags) {
      _tags = tags;
      for (VcStandInState.Tag tag : tags) {
         if (!_categories.contains(tag.category)) {
            _categories.add(tag.category);
         }
      }
   }

   /** The object of the reference, or null if it is none of the inventory service's. */
   Object getManagedObject(ManagedObjectReference ref) {
      if ("IsServiceInstance".equals(ref.getType()) && "ServiceInstance".equals(ref.getValue())) {
         return _serviceInstance;
      }
      if ("InventoryServiceTagManager".equals(ref.getType()) && "tagManager".equals(ref.getValue())) {
         return _tagManager;
      }
      int category = index(ref, CATEGORY_TYPE, "category-", _categories.size());
      if (category >= 0) {
         return new CategoryObject(_categories.get(category));
      }
      int tag = index(ref, TAG_TYPE, "tag-", _tags.size());
      return tag >= 0 ? new TagObject(_tags.get(tag)) : null;
   }

   private static int index(ManagedObjectReference ref, String type, String prefix, int size) {
      if (!type.equals(ref.getType()) || ref.getValue() == null || !ref.getValue().startsWith(prefix)) {
         return -1;
      }
      try {
         int index = Integer.parseInt(ref.getValue().substring(prefix.length()));
         return index < size ? index : -1;
      } catch (NumberFormatException e) {
         return -1;
      }
   }

   public class ServiceInstanceObject {
      /**
       * This stub returns a new, empty ServiceInstanceContent with no field set, whereas a real
       * service instance fills its content with references to its managers.
       */
      public ServiceInstanceContent retrieveContent() {
         return new ServiceInstanceContent();
      }
   }

   public class TagManagerObject {
      public ManagedObjectReference[] enumerateCategories(Object filter) {
         ManagedObjectReference[] result = new ManagedObjectReference[_categories.size()];
         for (int i = 0; i < result.length; i++) {
            result[i] = new ManagedObjectReference(CATEGORY_TYPE, "category-" + i);
         }
         return result;
      }

      public ManagedObjectReference[] queryTagsByCategory(ManagedObjectReference category) {
         int index = index(category, CATEGORY_TYPE, "category-", _categories.size());
         List<ManagedObjectReference> result = new ArrayList<>();
         for (int i = 0; i < _tags.size(); i++) {
            if (index >= 0 && _categories.get(index).equals(_tags.get(i).category)) {
               result.add(new ManagedObjectReference(TAG_TYPE, "tag-" + i));
            }
         }
         return result.toArray(new ManagedObjectReference[0]);
      }

      public URI[] queryAttachedObjects(ManagedObjectReference tag) {
         int index = index(tag, TAG_TYPE, "tag-", _tags.size());
         if (index < 0) {
            return new URI[0];
         }
         return _tags.get(index).datastores.stream()
               .map(id -> URI.create("urn:vmomi:Datastore:" + id + ":GLOBAL"))
               .toArray(URI[]::new);
      }
   }

   public static class CategoryObject {
      private final String _name;

      CategoryObject(String name) {
         _name = name;
      }

      public CategoryInfo getInfo() {
         CategoryInfo info = new CategoryInfo();
         info.name = _name;
         return info;
      }
   }

   public static class TagObject {
      private final VcStandInState.Tag _tag;

      TagObject(VcStandInState.Tag tag) {
         _tag = tag;
      }

      public TagInfo getInfo() {
         TagInfo info = new TagInfo();
         info.name = _tag.name;
         return info;
      }
   }
}
