package com.vmware.dr.restapi.infrastructure.data.validator;

import com.vmware.dr.restapi.infrastructure.data.annotations.IpV6Address;
import com.vmware.dr.restapi.infrastructure.utils.L10N;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.apache.commons.validator.routines.InetAddressValidator;

public class IpV6AddressValidator implements ConstraintValidator<IpV6Address, String> {

   @Override
   public boolean isValid(String object, ConstraintValidatorContext constraintContext) {
      if (object == null) {
         // Narrow interpretation: it's allowed to have null IPv6 addresses.
         return true;
      }

      boolean isValid = InetAddressValidator.getInstance().isValidInet6Address(object);
      if (!isValid) {
         // Disable default message.
         constraintContext.disableDefaultConstraintViolation();
         // Set custom message; the client text is escaped so the template shows it literally.
         constraintContext.buildConstraintViolationWithTemplate(
               L10N.localize("invalid.ipV6Address", MoRefValidator.escapeTemplate(object))).addConstraintViolation();
      }

      return isValid;
   }
}
