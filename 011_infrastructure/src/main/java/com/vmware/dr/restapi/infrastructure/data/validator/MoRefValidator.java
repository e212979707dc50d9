/*
 * Checks that a String or StringDrData holds a managed object reference written as
 * type:value:serverGuid, with the GUID optional when the annotation allows it. initialize copies
 * the annotation's accepted types and GUID rule into fields. isValid unwraps the input, delegates
 * to isValidMoRef and swaps the default violation for a localized message. A reference passes when
 * its shape fits, its type is listed (if a list is given), and it is either a task recognised by
 * TasksFacade or a type the vmodl type map knows.
 */
package com.vmware.dr.restapi.infrastructure.data.validator;

import com.vmware.dr.restapi.infrastructure.data.StringDrData;
import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.tasks.TasksFacade;
import com.vmware.dr.restapi.infrastructure.utils.L10N;
import com.vmware.dr.restapi.topology.impl.vmomi.ClientUtils;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.core.types.VmodlType;
import com.vmware.vim.vmomi.core.types.VmodlTypeMap;

import java.util.Arrays;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.apache.commons.lang.ArrayUtils;

public class MoRefValidator implements ConstraintValidator<MoRef, Object> {

   private final static String MOREF_PARTS_SEPARATOR = ":";

   /**
    * Null or empty means any type is accepted. isValidMoRef reads these fields, so initialize must
    * run before it.
    */
   private String[] _morefTypes = null;

   private boolean _allowNullServerGuid = false;

   @Override
   public void initialize(MoRef morefAnnotation) {
      _morefTypes = morefAnnotation.types();
      _allowNullServerGuid = morefAnnotation.allowNullServerGuid();
   }

   @Override
   public boolean isValid(Object object, ConstraintValidatorContext constraintContext) {
      if (object == null) {
         // Narrow interpretation: it's allowed to have null morefs.
         return true;
      }

      // Any other input type is thrown rather than reported as a violation, since the annotation
      // is on the wrong kind of field.
      if (!(object instanceof StringDrData) && !(object instanceof String)) {
         // MoRef validator should only be used with StringDrData and String.
         throw new RuntimeException("MoRef annotation cannot be used to validate object " +
               "of type '" + object.getClass() + "'.");
      }

      String stringValue = (object instanceof StringDrData)
            ? ((StringDrData) object).getValue()
            : (String)object;

      boolean isValid = isValidMoRef(stringValue);
      if (!isValid) {
         // disable default message
         constraintContext.disableDefaultConstraintViolation();
         // set custom message
         constraintContext.buildConstraintViolationWithTemplate(
               L10N.localize("invalid.moref", escapeTemplate(stringValue))).addConstraintViolation();
      }
      return isValid;
   }

   public boolean isValidMoRef(String stringValue) {
      // String.split drops trailing empty parts, so "T:v:" yields two parts, the same as "T:v".
      String[] taskParts = stringValue.split(MOREF_PARTS_SEPARATOR);
      if (_allowNullServerGuid) {
         if (taskParts.length != 2 && taskParts.length != 3) {
            return false;
         }
      } else {
         if (taskParts.length != 3) {
            return false;
         }
      }

      String type = taskParts[0];
      String value = taskParts[1];
      // With two parts the GUID is null, which the length check above allows only when
      // allowNullServerGuid is set.
      String serverGuid = taskParts.length == 3 ? taskParts[2] : null;
      ManagedObjectReference testMoRef = ClientUtils.createMoRef(type, value, serverGuid);

      if (ArrayUtils.isNotEmpty(_morefTypes)) {
         // The match is exact and case-sensitive against the type of the built reference.
         boolean isAcceptedType = Arrays.stream(_morefTypes).anyMatch(s -> s.equals(testMoRef.getType()));
         if (!isAcceptedType) {
            return false;
         }
      }
      boolean isManagedTask = TasksFacade.isManagedTask(testMoRef);
      if (isManagedTask) {
         return true;
      } else {
         // The lookup uses the raw type text from the input, so an unknown type name fails even
         // when the other parts are well formed.
         VmodlType vmodlType = VmodlTypeMap.Factory.getTypeMap().getVmodlType(type);
         if (vmodlType == null) {
            // The moref type is not a type of any supported managed object.
            return false;
         }
      }
      return true;
   }

   /**
    * Escapes message template characters so that the text is shown literally.
    */
   static String escapeTemplate(String text) {
      return text.replaceAll("([\\\\{}$])", "\\\\$1");
   }
}
