/*
 * Text of vCenter privileges for messages, e.g. for "Datastore.FileManagement".
 */
package com.vmware.dr.restapi.infrastructure.utils;

public class PrivilegeUtil {

   private static final String PRIVILEGE_KEY_PREFIX = "privilege.";

   /**
    * The localized label of the privilege; null gives null.
    */
   public static String getPrivilegeText(String privilegeId) {
      if (privilegeId == null) {
         return null;
      }
      return L10N.localize(PRIVILEGE_KEY_PREFIX + privilegeId);
   }
}
