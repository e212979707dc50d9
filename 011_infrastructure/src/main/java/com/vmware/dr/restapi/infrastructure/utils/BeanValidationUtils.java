/*
 * Runs javax.validation over an object and returns one message per violation, as
 * "'property': message"; an object without violations gives an empty list.
 */
package com.vmware.dr.restapi.infrastructure.utils;

import java.text.MessageFormat;
import java.util.List;
import java.util.stream.Collectors;

import javax.validation.Validation;
import javax.validation.Validator;
import javax.validation.ValidatorFactory;

public class BeanValidationUtils {

   private static final ValidatorFactory VALIDATOR_FACTORY =
         Validation.buildDefaultValidatorFactory();

   public static List<String> getBeanValidationErrors(Object object) {
      Validator validator = VALIDATOR_FACTORY.getValidator();
      return validator.validate(object).stream()
            .map(violation -> MessageFormat.format("''{0}'': {1}",
                  violation.getPropertyPath(), violation.getMessage()))
            .sorted()
            .collect(Collectors.toList());
   }
}
