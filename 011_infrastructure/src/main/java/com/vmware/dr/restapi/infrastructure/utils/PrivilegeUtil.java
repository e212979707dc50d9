/*
 * Text of vCenter privileges for messages, e.g. for "Datastore.FileManagement".
 */
package com.vmware.dr.restapi.infrastructure.utils;

import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.srm.v2.utils.EntityPrivilege;
import com.vmware.dr.restapi.srm.v2.utils.PrivilegeAvailability;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

   /**
    * For each entity, whether the privilege is granted on it; an entity whose availabilities
    * could not be read (null) has it not granted.
    */
   public static Map<MoRefData, Boolean> getPrivilegesMap(
         List<EntityPrivilege> entityPrivileges, String privilegeId) {
      Map<MoRefData, Boolean> result = new HashMap<>();
      for (EntityPrivilege entityPrivilege : entityPrivileges) {
         PrivilegeAvailability[] availabilities =
               entityPrivilege.getPrivilegeAvailabilities();
         result.put(new MoRefData(entityPrivilege.getMoRef()),
               availabilities != null && Arrays.stream(availabilities)
                     .anyMatch(availability -> privilegeId.equals(availability.getPrivilegeId())
                           && availability.isGranted()));
      }
      return result;
   }
}
