/*
 * Replacement of the vendor library's hms VirtualMachine, written from this project's callers: a
 * replicated VM on the replication management server, its disk space needs, and the replication
 * spec of one vCenter VM.
 */
package com.vmware.vim.binding.hms;

import com.vmware.vim.binding.pbm.profile.ProfileId;
import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.core.Future;

public interface VirtualMachine extends ManagedObject {

   /** Space one disk of the replica needs on its target. */
   class DiskSpaceRequirementInfo extends DynamicData {
      private static final long serialVersionUID = 1L;

      public int deviceKey;
      public long spaceRequirement;

      public int getDeviceKey() {
         return deviceKey;
      }
   }

   /**
    * Replication spec of one vCenter VM: the VM, where its configuration files go, its storage
    * policy, the disks to replicate and the device keys of the disks left out.
    */
   class VcReplicationVmSpec extends DynamicData {
      private static final long serialVersionUID = 1L;

      public ManagedObjectReference vm;
      public DatastorePath configFileLocation;
      public ProfileId storageProfileId;
      public Disk[] disks;
      public int[] excludedDisks;

      public ManagedObjectReference getVm() {
         return vm;
      }

      public Disk[] getDisks() {
         return disks;
      }

      public int[] getExcludedDisks() {
         return excludedDisks;
      }
   }

   void getDisksSpaceRequirementInfo(Future<DiskSpaceRequirementInfo[]> result);
}
