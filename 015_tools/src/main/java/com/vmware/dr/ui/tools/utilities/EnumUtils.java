package com.vmware.dr.ui.tools.utilities;

/**
 * Enum helpers.
 */
public final class EnumUtils {
   private EnumUtils() {
   }

   /**
    * @return the constant of the enum whose name is the value, ignoring case, or defaultValue if
    *         there is none (or the value is null).
    */
   public static <E extends Enum<E>> E tryGet(Class<E> enumClass, String value, E defaultValue) {
      if (value == null) {
         return defaultValue;
      }
      for (E constant : enumClass.getEnumConstants()) {
         if (constant.name().equals(value)) {
            return constant;
         }
      }
      for (E constant : enumClass.getEnumConstants()) {
         if (constant.name().equalsIgnoreCase(value)) {
            return constant;
         }
      }
      return defaultValue;
   }
}
