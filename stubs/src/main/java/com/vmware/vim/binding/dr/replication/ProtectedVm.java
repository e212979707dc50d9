/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.replication.ProtectedVm,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.replication;

import com.vmware.vim.binding.dr.vimext.DeviceInfo;
import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.MethodFault;
import com.vmware.vim.vmomi.core.Future;

public interface ProtectedVm extends ManagedObject {
   /** The production VM's name and template flag, read through the property collector. */
   void getProductionVmInfo(Future<ProductionVmInfo> result);
   /** The VM's counterpart, identity, placeholder and recovery location, read through the property collector. */
   void getPeer(Future<Peer> result);
   void getVmInfo(Future<VmInfo> result);
   void getPlaceholderVmInfo(Future<PlaceholderVmInfo> result);
   void getRecoveryLocationSettings(Future<RecoveryLocationSettings> result);
   void getRecoveryLocationDetails(Future<RecoveryLocationDetails> result);
   void getState(Future<State> result);
   void reconfigureRecoveryLocationSettings(RecoveryLocationSettings settings, Future<ManagedObjectReference> result);
   void repairPlaceholder(ManagedObjectReference folder, ManagedObjectReference resourcePool, ManagedObjectReference host, ManagedObjectReference computeResource, Future<ManagedObjectReference> result);

   public enum State {
      active, deactivating, partiallyDeactivated, deactivated, restoring, partiallyRestored, reprotectBegun,
      shadowing, recovering, partiallyRecovered, recovered, demoting, partiallyDemoted, reversingReplication,
      partiallyReversedReplication, reversedReplication, terminalRecovering, partiallyTerminalRecovered,
      terminalRecovered, startingTest, testing, finishingTest;
   }

   public static class Peer extends DynamicData {
      private static final long serialVersionUID = 1L;

      public ManagedObjectReference protectedVm;
      public ReplicationProviderVmDetails providerDetails;

      public ManagedObjectReference getProtectedVm() {
         return protectedVm;
      }
   }

   public static class ReplicationProviderVmDetails extends DynamicData {
      private static final long serialVersionUID = 1L;

      public Boolean migrationSupported;
   }

   public static class VmInfo extends DynamicData {
      private static final long serialVersionUID = 1L;

      public ManagedObjectReference vm;
      public String name;
      public boolean productionVmInvalid;
      public MethodFault productionVmFault;
      public com.vmware.vim.binding.vim.vm.device.VirtualDevice[] replicableDevice;

      /**
       * Only name has a setter in this stub, and productionVmInvalid, productionVmFault and
       * replicableDevice have no getter or setter. The library class gives each field a getter and
       * a setter.
       */
      public ManagedObjectReference getVm() {
         return vm;
      }

      public String getName() {
         return name;
      }

      public void setName(String name) {
         this.name = name;
      }
   }

   public static class ProductionVmInfo extends DynamicData {
      private static final long serialVersionUID = 1L;

      public String guestId;
      public boolean template;
      /** Read through the property collector as productionVmInfo.name. */
      public String name;

      public boolean isTemplate() {
         return template;
      }

      public void setTemplate(boolean template) {
         this.template = template;
      }
   }

   public static class PlaceholderVmInfo extends DynamicData {
      private static final long serialVersionUID = 1L;

      /** The placeholder VM, read through the property collector as placeholderVmInfo.vm. */
      public ManagedObjectReference vm;
      public ManagedObjectReference folder;
      public ManagedObjectReference datacenter;
      public ManagedObjectReference resourcePool;
      public ManagedObjectReference computeResource;
      public ManagedObjectReference host;
      public MethodFault placeholderCreationFault;
      public boolean repairNeeded;

      /**
       * In this stub computeResource and repairNeeded have only getters, and vm, datacenter and
       * placeholderCreationFault have no accessors at all. The library class has a getter and a
       * setter for each of these fields.
       */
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

      public ManagedObjectReference getComputeResource() {
         return computeResource;
      }

      public ManagedObjectReference getHost() {
         return host;
      }

      public void setHost(ManagedObjectReference host) {
         this.host = host;
      }

      public boolean isRepairNeeded() {
         return repairNeeded;
      }
   }

   public static class ProtectionSettings extends DynamicData {
      private static final long serialVersionUID = 1L;

      public String changeVersion;

      public String getChangeVersion() {
         return changeVersion;
      }

      public void setChangeVersion(String changeVersion) {
         this.changeVersion = changeVersion;
      }
   }

   public static class RecoveryLocationDetails extends DynamicData {
      private static final long serialVersionUID = 1L;

      public DeviceInfo[] protectedDevice;
      public int[] unresolvedDeviceKey;
   }

   public static class RecoveryLocationSettings extends DynamicData {
      private static final long serialVersionUID = 1L;

      public String changeVersion;
      public DeviceInfo[] protectedDevice;
      public int[] excludedDeviceKey;

      public String getChangeVersion() {
         return changeVersion;
      }

      public void setChangeVersion(String changeVersion) {
         this.changeVersion = changeVersion;
      }
   }
}
