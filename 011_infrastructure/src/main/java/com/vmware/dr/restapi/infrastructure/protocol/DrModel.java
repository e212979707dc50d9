/*
 * Payloads that carry Metadata. Default helpers create the metadata on demand and append MetaError
 * entries built from error codes or from raw strings.
 */
package com.vmware.dr.restapi.infrastructure.protocol;

import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.meta.MetaError;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;
import com.vmware.dr.restapi.infrastructure.utils.MixedUtil;

import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.Validate;

public interface DrModel extends DrData {

   public Metadata getMeta();

   public void setMeta(final Metadata meta);

   /**
    * Sets the metadata and returns this, cast unchecked to the caller's type, so calls can be
    * chained.
    */
   public default<T extends DrModel> T meta(final Metadata meta) {
      setMeta(meta);
      return (T) this;
   }


   default void addMetaErrors(Collection<MetaError> errors) {
      // Null elements are dropped first; if MixedUtil.toNonNullElements yields null, nothing is
      // added and no Metadata is created.
      errors = MixedUtil.toNonNullElements(errors);

      if (errors != null) {
         if (getMeta() == null) {
            setMeta(new Metadata());
         }
         getMeta().addErrors(errors);
      }
   }

   default void addMetaError(MetaError error) {
      // List.of rejects null, so a null error throws NullPointerException here instead of being
      // filtered out.
      addMetaErrors(List.of(error));
   }

   default void addMetaError(RestExceptionsFactory.ERROR_CODE exErrorCode, String field) {
      Validate.notNull(exErrorCode, "exErrorCode");
      addMetaError(exErrorCode, null, field);
   }

   default void addMetaError(RestExceptionsFactory.ERROR_CODE exErrorCode, Object[] params, String field) {
      Validate.notNull(exErrorCode, "exErrorCode");
      addMetaError(exErrorCode.getCode(), exErrorCode.getMsg(params), field);
   }

   default void addMetaError(RestExceptionsFactory.ERROR_CODE exErrorCode, Object[] params, String message, String field) {
      Validate.notNull(exErrorCode, "exErrorCode");
      // The extra message is appended right after the formatted code message, with no separator; a
      // null message adds nothing.
      addMetaError(exErrorCode.getCode(), exErrorCode.getMsg(params) + (message == null ? "" : message), field);
   }


   default void addMetaError(String code, String message, String field) {
      addMetaError((new MetaError()).code(code).message(message).fieldPath(field));
   }
}
