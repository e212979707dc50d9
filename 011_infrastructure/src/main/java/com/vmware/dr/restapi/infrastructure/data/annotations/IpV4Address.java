/*
 * Bean Validation constraint: the annotated string, when not null, must be an IPv4 address.
 * IpV4AddressValidator does the check and reports a localized message.
 */
package com.vmware.dr.restapi.infrastructure.data.annotations;

import com.vmware.dr.restapi.infrastructure.data.validator.IpV4AddressValidator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

@Documented
@Constraint(validatedBy = IpV4AddressValidator.class)
@Target({ ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER,
      ElementType.ANNOTATION_TYPE, ElementType.TYPE_USE })
@Retention(RetentionPolicy.RUNTIME)
public @interface IpV4Address {
   String message() default "{com.vmware.dr.restapi.infrastructure.data.annotations.IpV4Address.message}";

   Class<?>[] groups() default {};

   Class<? extends Payload>[] payload() default {};
}
