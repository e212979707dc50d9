/*
 * Replacement of the vendor library's hms Disk, written from this project's callers: the
 * replication settings of one virtual disk (device key, destination, storage policy, disk type,
 * seed use).
 */
package com.vmware.vim.binding.hms;

import com.vmware.vim.binding.pbm.profile.ProfileId;
import com.vmware.vim.binding.vmodl.DynamicData;

public class Disk extends DynamicData {
   private static final long serialVersionUID = 1L;

   public int deviceKey;
   public DatastorePath destination;
   public ProfileId storageProfileId;
   public String virtualDiskType;
   public Boolean useOfflineCopy;
   public boolean skipDiskUuidValidation;

   public int getDeviceKey() {
      return deviceKey;
   }

   public void setDeviceKey(int deviceKey) {
      this.deviceKey = deviceKey;
   }

   public DatastorePath getDestination() {
      return destination;
   }

   public void setDestination(DatastorePath destination) {
      this.destination = destination;
   }

   public ProfileId getStorageProfileId() {
      return storageProfileId;
   }

   public void setStorageProfileId(ProfileId storageProfileId) {
      this.storageProfileId = storageProfileId;
   }

   public void setVirtualDiskType(String virtualDiskType) {
      this.virtualDiskType = virtualDiskType;
   }
}
