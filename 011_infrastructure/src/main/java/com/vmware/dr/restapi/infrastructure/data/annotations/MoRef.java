/*
 * Bean Validation constraint for a managed object reference written as type:value:serverGuid, on a
 * String or StringDrData. types lists the accepted types (empty accepts any type the VMODL type
 * map knows), allowNullServerGuid accepts type:value, and inUrl marks a reference taken from the
 * URL, whose failure ValidationExceptionMapper answers with 404 instead of 400.
 */
package com.vmware.dr.restapi.infrastructure.data.annotations;

import com.vmware.dr.restapi.infrastructure.data.validator.MoRefValidator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

@Documented
@Constraint(validatedBy = MoRefValidator.class)
@Target({ ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER,
      ElementType.ANNOTATION_TYPE, ElementType.TYPE_USE })
@Retention(RetentionPolicy.RUNTIME)
public @interface MoRef {
   String message() default "{com.vmware.dr.restapi.infrastructure.data.annotations.MoRef.message}";

   Class<?>[] groups() default {};

   Class<? extends Payload>[] payload() default {};

   String[] types() default {};

   boolean allowNullServerGuid() default false;

   boolean inUrl() default false;
}
