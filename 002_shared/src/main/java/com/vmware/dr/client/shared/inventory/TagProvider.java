/*
 * Works out which datastores are marked by tagging as not VR targets. The category name and tag
 * names come from Config. After the inventory service content loads, three asynchronous steps run
 * through a TagManager stub: find the category by name, find its tags whose names are configured,
 * then query the objects attached to those tags. The attached object URIs are turned into
 * references and collected into a set. Empty configuration, a missing category or no matching tags
 * all give an empty array rather than an error.
 */
package com.vmware.dr.client.shared.inventory;

import com.vmware.dr.client.shared.inventory.util.MoRefUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.Stream;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.reactive.impl.Streams;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.client.vmomi.is.InventoryService;
import com.vmware.dr.restapi.topology.impl.init.Config;
import com.vmware.dr.restapi.topology.impl.vmomi.ClientUtils;
import com.vmware.vim.binding.dataservice.tagging.Category;
import com.vmware.vim.binding.dataservice.tagging.CategoryInfo;
import com.vmware.vim.binding.dataservice.tagging.Tag;
import com.vmware.vim.binding.dataservice.tagging.TagInfo;
import com.vmware.vim.binding.dataservice.tagging.TagManager;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.net.URI;
import java.util.Collection;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tag Provider.
 */
public class TagProvider {

   private static final Logger LOGGER = LoggerFactory.getLogger(TagProvider.class);

   /**
    * Finds all datastores which were marked as not VR target via tagging.
    * It finds the tag category and the tags whose names are configured in
    * {@link Config}:
    * {@link Config#getVrDisableDatastoreCategory()}
    * {@link Config#getVrDisableDatastoreTags()}.
    *
    * @param inventoryService -
    *       This needs to be com.vmware.dr.restapi.topology.client.vmomi.is.InventoryService
    * @return Promise with the array of ManagedObjectReference of not VR target datastores.
    */
   public Promise< ManagedObjectReference[]> getVrDisabledDatastoreMoRefs(InventoryService inventoryService) {

      // The configuration is checked before the service is used. When nothing is configured, the
      // method returns with no remote calls, even if the service is null.
      String vrTargetTagCategory = Config.get().getVrDisableDatastoreCategory();
      if (StringUtils.isEmpty(vrTargetTagCategory)) {
         LOGGER.trace("No VR target tag category is specified.");
         return Promises.resolve(new ManagedObjectReference[0]);
      }

      Set<String> vrTargetTags = Config.get().getVrDisableDatastoreTags();
      if (vrTargetTags.size() == 0) {
         LOGGER.trace("No VR target tags are specified.");
         return Promises.resolve(new ManagedObjectReference[0]);
      }

      // A null service is rejected only after both configuration checks pass; Validate throws
      // IllegalArgumentException.
      Validate.notNull(inventoryService, "service");

      Promise< ManagedObjectReference[]> vrTargetsPromise =
            inventoryService.getContent().thenCompose(
                  unused -> {
                     ManagedObjectReference tagManagerRef = ClientUtils.createMoRef("InventoryServiceTagManager", "tagManager", null);
                     TagManager tagManager = (TagManager)inventoryService.createStub(tagManagerRef);

                     Promise< ManagedObjectReference> categoryPromise = findVrTargetCategory(inventoryService, tagManager);
                     // The category lookup feeds the tag lookup. A null category, meaning not
                     // found, gives an empty tag array there.
                     Promise< ManagedObjectReference[]> tagsPromise = categoryPromise.thenCompose(
                           categoryRef -> findVrTargetTags(inventoryService, tagManager, categoryRef));

                     Promise< ManagedObjectReference[]> vrTargetDsArrayPromise = tagsPromise.thenCompose(tagRefs -> {
                        // With no matching tags, no attached-object queries are made.
                        if (ArrayUtils.isEmpty(tagRefs)) {
                           return Promises.resolve(new ManagedObjectReference[0]);
                        }
                        // find the objects which are attached to the tags which we found,
                        // these datastores are disabled for VR
                        Stream<URI> vrTargetDsStream = Streams.just(tagRefs).flatMap(tagRef -> {
                           FuturePromise< URI[]> fpAttached = new FuturePromise<>();
                           tagManager.queryAttachedObjects(tagRef, fpAttached);
                           LOGGER.debug("{} tag objects requested.",
                                 tagRef.getValue());

                           return fpAttached.toStream()
                                 .filter(ArrayUtils::isNotEmpty);
                        })
                              // flatten to single stream
                              .flatMap(Streams::just);

                        // The set drops duplicates. For example, a datastore attached to two
                        // configured tags appears in both URI arrays but yields one entry, as long
                        // as both URIs map to equal references.
                        Promise< Set<ManagedObjectReference>> vrTargetsDsSetPromise = vrTargetDsStream
                              .collect()
                              .thenApply(uris -> uris.stream()
                                    .map(MoRefUtils::createTaggingMoRef)
                                    .collect(Collectors.toSet()));
                        // The array follows the set's iteration order, which is not defined.
                        return vrTargetsDsSetPromise
                              .thenApply(vrTargetsDsColl -> vrTargetsDsColl
                                    .toArray(new ManagedObjectReference[0]));

                     });

                     return vrTargetDsArrayPromise;
                  });

      return vrTargetsPromise;
   }

   /**
    * Finds the tag category with the name configured in
    * {@link Config#getVrDisableDatastoreCategory()}.
    *
    * @return category ref
    */
   private Promise< ManagedObjectReference> findVrTargetCategory(InventoryService service,
         TagManager tagManager) {

      // The name is read again from Config instead of being passed in by the caller.
      String vrTargetCategory = Config.get().getVrDisableDatastoreCategory();

      FuturePromise<ManagedObjectReference[]> fpCategories = new FuturePromise<>();
      tagManager.enumerateCategories(null, fpCategories);

      // Each category gets its own getInfo call. Only categories whose name equals the configured
      // one pass the filter, and each is mapped back to its reference.
      return fpCategories.thenCompose(catRefs -> {
         LOGGER.debug("{} tag categories found:", catRefs.length);
         Stream<ManagedObjectReference> catStream = Streams.just(catRefs)
               .flatMap(catRef -> {
                  FuturePromise<CategoryInfo> fpCatInfo = new FuturePromise<>();
                  Category category = (Category)service.createStub(catRef);
                  category.getInfo(fpCatInfo);
                  LOGGER.debug("{} category info requested.",
                        catRef.getValue());

                  return fpCatInfo.toStream()
                        .filter(catInfo -> vrTargetCategory.equals(catInfo.getName()))
                        .map(unused -> catRef);
               });

         // next() takes the first match. After materialize, there are three outcomes: a match
         // resolves to it, a stream that ended without a match resolves to null, and any other
         // failure is rejected again.
         return catStream.next().materialize().thenCompose(result -> {
            if (result.isSuccessful()) {
               LOGGER.debug("Tag category {} found.", vrTargetCategory);
               return Promises.resolve(result.getResult());
            } else if ((Object) result.getError() instanceof Stream.StreamCompleteException) {
               LOGGER.debug("Tag category {} does not exist.", vrTargetCategory);
               // This null reaches findVrTargetTags, which then returns an empty array.
               return Promises.resolve(null);
            } else {
               LOGGER.debug("Search for category {} failed.", vrTargetCategory, result.getError());
               return Promises.reject(result.getError());
            }
         });
      });
   }

   /**
    * Finds the tags of a given category whose names are configured in
    * {@link Config#getVrDisableDatastoreTags()}.
    *
    * @return tag refs
    */
   private Promise< ManagedObjectReference[]> findVrTargetTags(InventoryService service,
         TagManager tagManager, ManagedObjectReference category) {
      // Null here means the category search found nothing.
      if (category == null) {
         return Promises.resolve(new ManagedObjectReference[0]);
      }

      // Checked again here, so this method returns an empty array by itself if the configured set
      // is empty.
      Set<String> disableTags = Config.get().getVrDisableDatastoreTags();
      if (disableTags.isEmpty()) {
         return Promises.resolve(new ManagedObjectReference[0]);
      }

      FuturePromise<ManagedObjectReference[]> fpTags = new FuturePromise<>();
      tagManager.queryTagsByCategory(category, fpTags);

      // Unlike the category search, this step keeps every matching tag, not only the first.
      return fpTags.thenCompose(jsTagRefs -> {
         ManagedObjectReference[] tagRefs = jsTagRefs;
         LOGGER.debug("{} tags found in category {}:", tagRefs.length, category);
         Stream<ManagedObjectReference> tagStream = Streams.just(tagRefs)
               .flatMap(tagRef -> {
                  FuturePromise<TagInfo> fpTagInfo = new FuturePromise<>();
                  Tag tag = (Tag)service.createStub(tagRef);
                  tag.getInfo(fpTagInfo);
                  LOGGER.debug("{} tag info requested.", tagRef.getValue());

                  return fpTagInfo.toStream()
                        .filter(tagInfo -> disableTags.contains(tagInfo.getName()))
                        .map(unused -> tagRef);
               });

         // collect gathers every tag that passes. For example, if the category has tags A, B and C
         // and the configured set is {A, C}, two references result.
         Promise<Collection<ManagedObjectReference>> resultPromise = tagStream.collect();
         return resultPromise.thenApply(result -> {
            // An empty result is only logged. It resolves to an empty array, which the caller
            // treats as no disabled datastores.
            if (result.size() == 0) {
               LOGGER.debug("None of {} was found.", disableTags);
            }

            return result.toArray(new ManagedObjectReference[0]);
         });
      });
   }
}
