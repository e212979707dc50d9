/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.replication.VmProtectionGroup,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.replication;

import com.vmware.vim.binding.dr.vvolProvider.VmInfo;
import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.MethodFault;
import com.vmware.vim.vmomi.core.Future;

public interface VmProtectionGroup extends ProtectionGroup {
   void getSettings(Future<Settings> result);
   /** Read through the property collector: the group's VMs, provider, details and VM tasks. */
   void getProtectedVm(Future<ManagedObjectReference[]> result);
   void getProvider(Future<ManagedObjectReference> result);
   void getProviderDetails(Future<ProtectionGroup.ReplicationProviderGroupDetails> result);
   void getProtectVmsTaskList(Future<VmTask[]> result);
   void getUnprotectVmsTaskList(Future<ProtectedVmTask[]> result);
   void getRepairVmsTaskList(Future<ProtectedVmTask[]> result);
   void reconfigure(Settings settings, Future<ManagedObjectReference> result);
   void protectVms(VmProtectionSpec[] specs, Future<VmTask[]> result);
   void unprotectVms(ManagedObjectReference[] protectedVms, Future<ProtectedVmTask[]> result);
   void queryProtectionData(QueryProtectionDataSpec spec, Future<GroupProtectionData> result);
   void queryVmMirrorOptions(ManagedObjectReference[] vms, Future<ManagedObjectReference> result);

   public static class Settings extends DynamicData {
      private static final long serialVersionUID = 1L;

      public String name;
      public String description;
      public String changeVersion;
      public ProtectionGroup.ReplicationProviderGroupSettings providerSettings;

      public String getName() {
         return name;
      }

      public void setName(String name) {
         this.name = name;
      }

      public String getDescription() {
         return description;
      }

      public void setDescription(String description) {
         this.description = description;
      }

      public String getChangeVersion() {
         return changeVersion;
      }

      public void setChangeVersion(String changeVersion) {
         this.changeVersion = changeVersion;
      }

      /**
       * providerSettings gets a getter but no setter in this stub, unlike the library class, which
       * gives each field of Settings both.
       */
      public ProtectionGroup.ReplicationProviderGroupSettings getProviderSettings() {
         return providerSettings;
      }
   }

   public static class QueryProtectionDataSpec extends DynamicData {
      private static final long serialVersionUID = 1L;

      public boolean allProtectedVms;
      public ManagedObjectReference[] protectedVms;
   }

   public static class GroupProtectionData extends DynamicData {
      private static final long serialVersionUID = 1L;

      public ProtectionGroup.State state;
      public ProtectionGroup.ReplicationProviderGroupDetails providerDetails;
      public ProtectionGroup.Peer peer;
      public VmProtectionData[] protectedVmData;
      public VmTask[] protectVmsTaskList;
      public ProtectedVmTask[] unprotectVmsTaskList;
      public ProtectedVmTask[] repairVmsTaskList;

      public ProtectionGroup.State getState() {
         return state;
      }
   }

   public static class VmProtectionData extends DynamicData {
      private static final long serialVersionUID = 1L;

      public ManagedObjectReference key;
      public ProtectedVm.Peer peer;
      public ProtectedVm.ReplicationProviderVmDetails providerDetails;
      public ProtectedVm.VmInfo vmInfo;
      public ProtectedVm.ProductionVmInfo productionVmInfo;
      public ProtectedVm.PlaceholderVmInfo placeholderVmInfo;
      public ProtectedVm.RecoveryLocationDetails recoveryLocationDetails;

      public ManagedObjectReference getKey() {
         return key;
      }

      public void setKey(ManagedObjectReference key) {
         this.key = key;
      }
   }

   public static class VmProtectionSpec extends DynamicData {
      private static final long serialVersionUID = 1L;

      public ManagedObjectReference vm;
      public ProtectedVm.ProtectionSettings protectionSettings;
      public VmRecoverySpec recoverySpec;

      /**
       * Only vm has an accessor here, and it has no setter; protectionSettings and recoverySpec
       * have none. The library class has a getter and a setter for every field.
       */
      public ManagedObjectReference getVm() {
         return vm;
      }
   }

   public static class VmRecoverySpec extends DynamicData {
      private static final long serialVersionUID = 1L;

      public PlaceholderVmLocation placeholderVmLocation;
      public ProtectedVm.RecoveryLocationSettings recoveryLocationSettings;
   }

   public static class PlaceholderVmLocation extends DynamicData {
      private static final long serialVersionUID = 1L;

      public ManagedObjectReference folder;
      public ManagedObjectReference resourcePool;

      public ManagedObjectReference getFolder() {
         return folder;
      }

      public void setFolder(ManagedObjectReference folder) {
         this.folder = folder;
      }

      public ManagedObjectReference getResourcePool() {
         return resourcePool;
      }

      public void setResourcePool(ManagedObjectReference resourcePool) {
         this.resourcePool = resourcePool;
      }
   }

   public static class VmTask extends DynamicData {
      private static final long serialVersionUID = 1L;

      public ManagedObjectReference key;
      public ManagedObjectReference task;

      public ManagedObjectReference getKey() {
         return key;
      }

      public void setKey(ManagedObjectReference key) {
         this.key = key;
      }

      public ManagedObjectReference getTask() {
         return task;
      }

      public void setTask(ManagedObjectReference task) {
         this.task = task;
      }
   }

   public static class ProtectedVmTask extends DynamicData {
      private static final long serialVersionUID = 1L;

      public ManagedObjectReference key;
      public ManagedObjectReference task;

      public ManagedObjectReference getKey() {
         return key;
      }

      public void setKey(ManagedObjectReference key) {
         this.key = key;
      }

      public ManagedObjectReference getTask() {
         return task;
      }

      public void setTask(ManagedObjectReference task) {
         this.task = task;
      }
   }

   public static class VmMirrorOptionResult extends DynamicData {
      private static final long serialVersionUID = 1L;

      public ManagedObjectReference key;
      public VmMirrorOption value;
      public MethodFault[] faults;

      public ManagedObjectReference getKey() {
         return key;
      }

      public void setKey(ManagedObjectReference key) {
         this.key = key;
      }

      /**
       * value has no setter and mirrorDevices has no accessor in this stub. In the library, every
       * field of these data classes has both a getter and a setter.
       */
      public VmMirrorOption getValue() {
         return value;
      }

      public MethodFault[] getFaults() {
         return faults;
      }

      public void setFaults(MethodFault[] faults) {
         this.faults = faults;
      }
   }

   public static class VmMirrorOption extends DynamicData {
      private static final long serialVersionUID = 1L;

      public String name;
      public boolean template;
      public MirrorDeviceOption[] mirrorDevices;

      public String getName() {
         return name;
      }

      public void setName(String name) {
         this.name = name;
      }

      public boolean isTemplate() {
         return template;
      }

      public void setTemplate(boolean template) {
         this.template = template;
      }

      public static class MirrorDeviceOption extends DynamicData {
         private static final long serialVersionUID = 1L;

         public int key;
         public String label;
         public Option option;

         public int getKey() {
            return key;
         }

         public void setKey(int key) {
            this.key = key;
         }

         public static class Option extends DynamicData {
            private static final long serialVersionUID = 1L;

            public boolean defaultValue;
            public boolean selectable;
         }
      }
   }
}
