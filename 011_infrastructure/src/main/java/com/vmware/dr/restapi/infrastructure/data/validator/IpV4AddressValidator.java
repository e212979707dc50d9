/*
 * Bean Validation check for the IpV4Address annotation on strings. Null passes, and anything else
 * must be a dotted IPv4 literal per commons-validator, so IPv6 forms such as "::1" are rejected.
 * On failure the default violation is replaced by a localized message keyed invalid.ipV4Address
 * that includes the rejected value.
 */
package com.vmware.dr.restapi.infrastructure.data.validator;

import com.vmware.dr.restapi.infrastructure.data.annotations.IpV4Address;
import com.vmware.dr.restapi.infrastructure.utils.L10N;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.apache.commons.validator.routines.InetAddressValidator;

public class IpV4AddressValidator implements ConstraintValidator<IpV4Address, String> {

   @Override
   public boolean isValid(String object, ConstraintValidatorContext constraintContext) {
      if (object == null) {
         // Narrow interpretation: it's allowed to have null IPv4 addresses.
         return true;
      }

      boolean isValid = InetAddressValidator.getInstance().isValidInet4Address(object);
      if (!isValid) {
         // Disable default message.
         constraintContext.disableDefaultConstraintViolation();
         // Set custom message; the client text is escaped so the template shows it literally.
         constraintContext.buildConstraintViolationWithTemplate(
               L10N.localize("invalid.ipV4Address", MoRefValidator.escapeTemplate(object))).addConstraintViolation();
      }

      return isValid;
   }
}
