/*
 * Bean Validation constraint: the annotated string, when not null, must be an IPv4 or IPv6 address.
 * IpAddressValidator does the check and reports a localized message.
 */
package com.vmware.dr.restapi.infrastructure.data.annotations;

import com.vmware.dr.restapi.infrastructure.data.validator.IpAddressValidator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

@Documented
@Constraint(validatedBy = IpAddressValidator.class)
@Target({ ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER,
      ElementType.ANNOTATION_TYPE, ElementType.TYPE_USE })
@Retention(RetentionPolicy.RUNTIME)
public @interface IpAddress {
   String message() default "{com.vmware.dr.restapi.infrastructure.data.annotations.IpAddress.message}";

   Class<?>[] groups() default {};

   Class<? extends Payload>[] payload() default {};
}
