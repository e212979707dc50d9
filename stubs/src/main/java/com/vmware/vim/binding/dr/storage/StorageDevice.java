/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.storage.StorageDevice,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.storage;

import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.MethodFault;

/**
 * One replicated device with its group, peer, role and faults; stretchedStorage is primitive, so
 * it defaults to false.
 */
public class StorageDevice extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String id;
   public String name;
   public String groupId;
   public String groupName;
   public String peerId;
   public String peerName;
   public String targetKey;
   public StorageDeviceRole role;
   public boolean stretchedStorage;
   public Boolean staticSitePreference;
   public MethodFault queryDetailsFault;
   public MethodFault queryReplicationSettingsFault;

   public String getId() {
      return id;
   }

   public void setId(String id) {
      this.id = id;
   }

   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public String getGroupName() {
      return groupName;
   }

   public boolean isStretchedStorage() {
      return stretchedStorage;
   }

   public void setStretchedStorage(boolean stretchedStorage) {
      this.stretchedStorage = stretchedStorage;
   }
}
