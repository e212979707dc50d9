/*
 * String helpers for the REST API's JSON naming.
 */
package com.vmware.dr.restapi.infrastructure.utils;

import com.google.common.base.CaseFormat;

public class DrStringUtils {

   /**
    * Turns a Java property name into the API's snake_case name, e.g. "vmName" becomes "vm_name";
    * text without upper-case letters, such as "vms[0]" or "$", is returned as it is. Null stays
    * null.
    */
   public static String camelToSnake(String value) {
      if (value == null) {
         return null;
      }
      return CaseFormat.LOWER_CAMEL.to(CaseFormat.LOWER_UNDERSCORE, value);
   }
}
