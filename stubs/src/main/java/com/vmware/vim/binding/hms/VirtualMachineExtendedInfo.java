/*
 * Replacement of the vendor library's hms VirtualMachineExtendedInfo, written from this project's
 * callers: a VM of a replication group with its replicated disks, where its configuration files
 * are replicated to and its target storage policy.
 */
package com.vmware.vim.binding.hms;

import com.vmware.vim.binding.pbm.profile.ProfileId;
import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

public class VirtualMachineExtendedInfo extends DynamicData {
   private static final long serialVersionUID = 1L;

   public ManagedObjectReference vm;
   public Disk[] disks;
   public DatastorePath configFileLocation;
   public ProfileId storageProfileId;

   public ManagedObjectReference getVm() {
      return vm;
   }

   public Disk[] getDisks() {
      return disks;
   }

   public DatastorePath getConfigFileLocation() {
      return configFileLocation;
   }

   public ProfileId getStorageProfileId() {
      return storageProfileId;
   }
}
