/*
 * Turns internal model objects into API response objects. A single entity is built from a blank
 * instance supplied by the implementation's no-argument createResponseEntity. Every instance field
 * of the source model is copied into it by reflection, and errors are attached after that. A list
 * response wraps a data list and gets a metadata block only when non-null errors or paging
 * information are present. Implementations supply just the two blank creators, and the default
 * methods do the filling.
 */
package com.vmware.dr.restapi.infrastructure.protocol.response;

import com.vmware.dr.restapi.infrastructure.datasource.DrPagedResponse;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.protocol.meta.MetaError;
import com.vmware.dr.restapi.infrastructure.protocol.meta.MetaLinks;
import com.vmware.dr.restapi.infrastructure.protocol.meta.MetadataList;
import com.vmware.dr.restapi.infrastructure.utils.MixedUtil;

import java.lang.reflect.Field;
import java.util.Collection;

import org.apache.commons.lang3.Validate;

/**
 * DR response factory interface.
 */
public interface DrResponseFactory<T extends DrModel> {

   /**
    * Creates a response entity object from a {@link DrModel} object.
    */
   default <U extends T> U createResponseEntity(DrModel drModel, Collection<MetaError> metaErrors) {
      Validate.notNull(drModel, "drModel");
      // The copy below uses Field objects taken from drModel's class, so the blank entity must be
      // an instance of every class that declares one of them; otherwise Field.set fails and the
      // call ends in the internal-server-error exception.
      U drResponseEntity = createResponseEntity();
      initResponseEntityWith(drResponseEntity, drModel);
      drResponseEntity.addMetaErrors(metaErrors);
      return drResponseEntity;
   }

   /**
    * Creates a response entity object from the concrete {@link DrModel}.
    */
   <U extends T> U createResponseEntity();

   /**
    * Initializes a response entity object from a {@link DrModel} object.
    */
   default <U extends T> void initResponseEntityWith(U drResponseEntity, DrModel drModel) {
      try {
         for (Field field : MixedUtil.getInstanceFields(drModel.getClass())) {
            // Needed so private and protected fields can be read and written. The copy is shallow,
            // so the entity shares any mutable field values with drModel.
            field.setAccessible(true);
            field.set(drResponseEntity, field.get(drModel));
         }
      } catch (final Exception | ExceptionInInitializerError ex) {
         // Any reflective failure, including an error from a static initializer, is reported as an
         // internal server error with the CREATE_RESPONSE_ENTITY_FAILED code, and the half-filled
         // entity is dropped.
         throw RestExceptionsFactory.getInternalServerErrorException(
            RestExceptionsFactory.ERROR_CODE.CREATE_RESPONSE_ENTITY_FAILED, ex, null);
      }
   }

   /**
    * Creates a {@link DrResponseList} object from a {@link DrDataList} object.
    */
   default DrResponseList<T> createResponseList(
      DrDataList<T> drDataList,
      Collection<MetaError> metaErrors,
      DrPagedResponse<T> pagedResponse) {
      Validate.notNull(drDataList, "drDataList");
      DrResponseList<T> drResponseList = createResponseList();
      drResponseList.setData(drDataList);
      MetadataList metaData = null;
      // The parameter is replaced by the normalized collection, and error metadata exists only
      // when that result is non-null.
      metaErrors = MixedUtil.toNonNullElements(metaErrors);
      if (metaErrors != null) {
         metaData = new MetadataList();
         metaData.setErrors(metaErrors);
      }
      if (pagedResponse != null) {
         // Paging needs metadata even without errors, so it is created here if the error branch
         // did not create it.
         if (metaData == null) {
            metaData = new MetadataList();
         }

         metaData
            .total(pagedResponse.getTotalRecords())
            .offset(pagedResponse.getOffset())
            .limit(pagedResponse.getLimit())
            .links(new MetaLinks().next(pagedResponse.getPageLinks().next)
                                  .self(pagedResponse.getPageLinks().self)
                                  .previous(pagedResponse.getPageLinks().previous));
      }
      // Meta stays null when the normalized errors are null and pagedResponse is null.
      drResponseList.setMeta(metaData);
      return drResponseList;
   }

   /**
    * Creates {@link DrResponseList} object from {@link DrModel}.
    */
   DrResponseList<T> createResponseList();
}
