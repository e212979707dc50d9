/*
 * Classifies vCenter managed object references as kinds of folder, and builds the root folder
 * reference for a server. Each check first confirms the moref's type is Folder, then looks at its
 * value string.
 */
package com.vmware.dr.restapi.infrastructure.utils;

import com.vmware.dr.restapi.topology.impl.vmomi.ClientUtils;
import com.vmware.vim.binding.vim.Folder;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

public class VcVmodlUtil {
   /**
    * These values are matched as substrings of a moref's value, not as exact values; only the root
    * name is compared exactly.
    */
   private static final String VM_FOLDER_VALUE = "group-v";
   private static final String NETWORK_FOLDER_VALUE = "group-n";
   private static final String HOST_FOLDER_VALUE = "group-h";
   private static final String DATASTORE_FOLDER_VALUE = "group-s";
   private static final String DATACENTER_FOLDER_VALUE = "group-d";
   private static final String VC_CLIENT_FOLDER_ROOT_NAME = "group-d1";

   /**
    * The root is recognised by exact equality with "group-d1", not by substring.
    */
   public static boolean isRootFolder(ManagedObjectReference entity) {
      return ManagedObjectUtil.isOfType(entity, Folder.class)
            && entity.getValue().equals(VC_CLIENT_FOLDER_ROOT_NAME);
   }

   public static ManagedObjectReference getRootFolder(String serverGuid) {
      // The result has type "Folder", the root value and the given server GUID.
      return ClientUtils.createMoRef("Folder", VC_CLIENT_FOLDER_ROOT_NAME, serverGuid);
   }

   public static boolean isNetworkFolder(ManagedObjectReference entity) {
      // The check is contains, not startsWith, so a value such as "group-n7" matches. The &&
      // short-circuits, so getValue is read only for Folder morefs.
      return ManagedObjectUtil.isOfType(entity, Folder.class)
            && entity.getValue().contains(NETWORK_FOLDER_VALUE);
   }

   public static boolean isHostFolder(ManagedObjectReference entity) {
      return ManagedObjectUtil.isOfType(entity, Folder.class)
            && entity.getValue().contains(HOST_FOLDER_VALUE);
   }

   public static boolean isStorageFolder(ManagedObjectReference entity) {
      return ManagedObjectUtil.isOfType(entity, Folder.class)
            && entity.getValue().contains(DATASTORE_FOLDER_VALUE);
   }

   public static boolean isDatacenterFolder(ManagedObjectReference entity) {
      // The root value "group-d1" contains "group-d", so this also returns true for the root
      // folder.
      return ManagedObjectUtil.isOfType(entity, Folder.class)
            && entity.getValue().contains(DATACENTER_FOLDER_VALUE);
   }

   public static boolean isVmFolder(ManagedObjectReference entity) {
      return ManagedObjectUtil.isOfType(entity, Folder.class)
            && entity.getValue().contains(VM_FOLDER_VALUE);
   }
}
