/*
 * Gathers the errors attached anywhere in a tree of DrModel objects into one flat set, and
 * rewrites each error's field path so that it names the field starting from the root. Models are
 * visited by reflection. Each model's own meta is taken and cleared, then every field declared as
 * a List or a DrModel is followed recursively, with list elements named by their index. Because
 * every visited model has its meta cleared, a second call on the same tree finds no errors.
 */
package com.vmware.dr.restapi.infrastructure.protocol.meta;

import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrModel;
import com.vmware.dr.restapi.infrastructure.utils.MixedUtil;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Utility class processes nested metadata errors for {@link DrModel}, extract them to upper level model and populates by correct field names.
 */
public class MetaUtils {
   private static final String JSONPATH_START = "$";
   private static final String JSONPATH_LIST = "$.list";

   /**
    * Extract and merge errors info from the passed object and all child objects and lists.
    *
    * @param drModel          target model to extract errors from
    * @param drModelFieldName parent field name for the passed DrModel
    * @return extracted errors; empty set for a null model, null when there are no errors
    */
   public static Set<MetaError> extractAllMetaErrors(DrModel drModel, String drModelFieldName) {
      if (drModel == null) {
         return Collections.emptySet();
      }
      Metadata meta = new Metadata();
      // Self errors get drModelFieldName as their prefix; inner errors come back already carrying
      // the names from below, plus that same name, or "$" when it is null.
      meta.addErrors(extractSelfMetaErrors(drModel, drModelFieldName));
      meta.addErrors(extractInnerMetaErrors(drModel, drModelFieldName));
      return meta.getErrors();
   }

   /**
    * Extract meta errors info from the passed object, return them and remove all errors data from the passed model.
    *
    * @param drModel          target model to extract errors from
    * @param drModelFieldName parent field name for the passed DrModel
    * @return extracted errors; empty set when there is no metadata, null when it has no errors
    */
   public static Set<MetaError> extractSelfMetaErrors(DrModel drModel, String drModelFieldName) {
      if (drModel == null || drModel.getMeta() == null) {
         return Collections.emptySet();
      }
      Metadata meta = drModel.getMeta();
      // Each error is prefixed before meta is cleared, so the model holds no errors by the time
      // they are returned.
      meta.addParentNameToErrors(drModelFieldName);
      drModel.setMeta(null);
      return meta.getErrors();
   }

   /**
    * Extract and merge meta errors info from inner objects and lists.
    *
    * @param drModel          target model to extract errors from
    * @param drModelFieldName parent name for the passed DrModel.
    * @return extracted errors; empty set for a null model, null when there are no errors
    */
   public static Set<MetaError> extractInnerMetaErrors(DrModel drModel, String drModelFieldName) {
      if (drModel == null) {
         return Collections.emptySet();
      }
      if (drModelFieldName == null) {
         drModelFieldName = JSONPATH_START;
      }

      Metadata meta = new Metadata();
      try {
         // Only the declared field type is checked, so a field declared as Object is not visited
         // even when it holds a list or a model.
         for (Field field : MixedUtil.getInstanceFields(drModel.getClass())) {
            if (List.class.isAssignableFrom(field.getType())) {
               // Lets get read private fields; if this or get fails, the failure lands in the
               // catch below.
               field.setAccessible(true);
               List<?> list = (List<?>) field.get(drModel);
               meta.addErrors(extractAllMetaErrors(list, field.getName()));
            }
            if (DrModel.class.isAssignableFrom(field.getType())) {
               field.setAccessible(true);
               DrModel innerDrModel = (DrModel) field.get(drModel);
               meta.addErrors(extractAllMetaErrors(innerDrModel, field.getName()));
            }
         }
      } catch (Exception | ExceptionInInitializerError ex) {
         // Any failure, including one thrown from a deeper level of the recursion, becomes an
         // internal server error with code EXTRACT_MODEL_METADATA_ERRORS_FAILED.
         throw RestExceptionsFactory
            .getInternalServerErrorException(RestExceptionsFactory.ERROR_CODE.EXTRACT_MODEL_METADATA_ERRORS_FAILED,
                                             ex,
                                             null);
      }
      // Example: for a root call with a null name, where field vms holds a list whose element 0
      // has an error on vmName, the error ends with path ["$", "vms[0]", "vmName"]. "vms[0]" comes
      // from the element's own step and "$" is added here.
      meta.addParentNameToErrors(drModelFieldName);
      return meta.getErrors();
   }

   /**
    * Extract and merge meta errors from the models and nested lists in the passed list, naming each by its index.
    */
   public static Set<MetaError> extractAllMetaErrors(List<?> list, String listFieldName) {
      if (list == null) {
         return Collections.emptySet();
      }
      if (listFieldName == null) {
         listFieldName = JSONPATH_LIST;
      }

      Metadata meta = new Metadata();
      for (int index = 0; index < list.size(); index++) {
         Object indexEntity = list.get(index);
         // Elements that are neither models nor lists, including null elements, are skipped.
         if (indexEntity instanceof DrModel) {
            DrModel innerDrModel = (DrModel) indexEntity;
            Set<MetaError> errors = extractAllMetaErrors(innerDrModel, createIndexName(listFieldName, index));
            meta.addErrors(errors);
         }
         if (indexEntity instanceof List<?>) {
            List<?> innerList = (List<?>) indexEntity;
            // Nested lists extend the name, so element 1 inside element 0 of vms is named
            // "vms[0][1]".
            Set<MetaError> errors = extractAllMetaErrors(innerList, createIndexName(listFieldName, index));
            meta.addErrors(errors);
         }
      }
      return meta.getErrors();
   }

   private static String createIndexName(String listFieldName, int index) {
      return listFieldName + "[" + index + "]";
   }
}
