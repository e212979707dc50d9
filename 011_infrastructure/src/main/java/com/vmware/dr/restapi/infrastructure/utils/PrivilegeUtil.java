/*
 * Text of vCenter privileges for messages, e.g. for "Datastore.FileManagement".
 */
package com.vmware.dr.restapi.infrastructure.utils;

public class PrivilegeUtil {

   private static final String PRIVILEGE_KEY_PREFIX = "privilege.";

   /**
    * The localized label of the privilege, or the privilege id when the bundle has no label for
    * it; null gives null.
    */
   public static String getPrivilegeText(String privilegeId) {
      if (privilegeId == null) {
         return null;
      }
      String key = PRIVILEGE_KEY_PREFIX + privilegeId;
      String text = L10N.localize(key);
      return key.equals(text) ? privilegeId : text;
   }
}
