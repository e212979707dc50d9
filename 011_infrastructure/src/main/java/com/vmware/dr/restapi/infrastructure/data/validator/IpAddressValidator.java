/*
 * Bean Validation check for the IpAddress annotation on strings. Null passes, and any other value
 * must be a well-formed IPv4 or IPv6 literal per commons-validator. On failure the default
 * violation message is replaced with a localized one that includes the rejected text.
 */
package com.vmware.dr.restapi.infrastructure.data.validator;

import com.vmware.dr.restapi.infrastructure.data.annotations.IpAddress;
import com.vmware.dr.restapi.infrastructure.utils.L10N;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.apache.commons.validator.routines.InetAddressValidator;

public class IpAddressValidator implements ConstraintValidator<IpAddress, String> {

   @Override
   public boolean isValid(String object, ConstraintValidatorContext constraintContext) {
      if (object == null) {
         // Narrow interpretation: it's allowed to have null ip addresses.
         return true;
      }

      boolean isValid =
            InetAddressValidator.getInstance().isValidInet4Address(object)
            || InetAddressValidator.getInstance().isValidInet6Address(object);

      if (!isValid) {
         // Disable default message.
         constraintContext.disableDefaultConstraintViolation();
         // Set custom message; the client text is escaped so the template shows it literally.
         constraintContext.buildConstraintViolationWithTemplate(
               L10N.localize("invalid.ipAddress", MoRefValidator.escapeTemplate(object))).addConstraintViolation();
      }
      return isValid;
   }
}
