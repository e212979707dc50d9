/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.recovery.RecoveryPlan,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.recovery;

import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.core.Future;

public interface RecoveryPlan extends ManagedObject {
   void getInfo(Future<Info> result);
   void retrieveCallouts(PositionSpec position, Future<Callout[]> result);
   /** This site's and the paired site's settings, read through the property collector. */
   void getLocalSettings(Future<SiteSettings> result);
   void getRemoteSettings(Future<SiteSettings> result);
   /** The plan's counterpart on the paired site, read through the property collector. */
   void getPeer(Future<Peer> result);
   /** The recovery status of each of the plan's VMs, read through the property collector. */
   void getVmRecoveryStatus(Future<VmRecoveryStatus[]> result);
   /** The folder holding the plan, read through the property collector. */
   void getParentEntity(Future<ManagedObjectReference> result);

   /** A site's part of a plan: its protection groups, VMs to suspend and test networks. */
   public static class SiteSettings extends DynamicData {
      private static final long serialVersionUID = 1L;

      public ManagedObjectReference[] protectionGroups;
      public KeyedVm[] suspendVms;
      public TestNetworkMapping[] testNetworkMappings;
   }

   public static class Peer extends DynamicData {
      private static final long serialVersionUID = 1L;

      public ManagedObjectReference plan;
      public StateInfo stateInfo;
      public ManagedObjectReference task;
   }

   public static class Info extends DynamicData {
      private static final long serialVersionUID = 1L;

      public String name;
      public String description;
      public Long historyKey;
      public ProtectionGroupType protectionGroupType;
      public StateInfo stateInfo;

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
   }

   public static class StateInfo extends DynamicData {
      private static final long serialVersionUID = 1L;

      public RecoveryState state;
      public boolean cancelingOperation;
      public boolean waitingForUserInput;

      public RecoveryState getState() {
         return state;
      }
   }

   public static class KeyedVm extends DynamicData {
      private static final long serialVersionUID = 1L;

      public int key;
      public ManagedObjectReference vm;

      public int getKey() {
         return key;
      }

      public void setKey(int key) {
         this.key = key;
      }

      public ManagedObjectReference getVm() {
         return vm;
      }
   }

   public static class PositionSpec extends DynamicData {
      private static final long serialVersionUID = 1L;
   }

   public static class TopLevelPositionSpec extends PositionSpec {
      private static final long serialVersionUID = 1L;

      public Position position;
      public int index;

      public Position getPosition() {
         return position;
      }

      public int getIndex() {
         return index;
      }

      public void setIndex(int index) {
         this.index = index;
      }
   }

   public static class VmPositionSpec extends PositionSpec {
      private static final long serialVersionUID = 1L;

      public String drVmIdentity;
      public boolean prePowerOn;
      public int index;

      public String getDrVmIdentity() {
         return drVmIdentity;
      }

      public boolean isPrePowerOn() {
         return prePowerOn;
      }

      public void setPrePowerOn(boolean prePowerOn) {
         this.prePowerOn = prePowerOn;
      }

      public int getIndex() {
         return index;
      }

      public void setIndex(int index) {
         this.index = index;
      }
   }

   public static class VmRecoveryStatus extends DynamicData {
      private static final long serialVersionUID = 1L;

      public String key;
      public String planName;
      public RecoveryStatus status;
      public RecoveryMode mode;

      public String getKey() {
         return key;
      }

      public void setKey(String key) {
         this.key = key;
      }

      public String getPlanName() {
         return planName;
      }

      public RecoveryStatus getStatus() {
         return status;
      }

      public void setStatus(RecoveryStatus status) {
         this.status = status;
      }

      public RecoveryMode getMode() {
         return mode;
      }

      public void setMode(RecoveryMode mode) {
         this.mode = mode;
      }
   }

   public enum Position {
      atEnd, beforeApplyingPolicies, beforeBeginPreparePrimarySiteHosts, beforeBeginPrepareStorage,
      beforeCleanupConsistencyGroups, beforeCleanupRecoveryUnits, beforeConfigureStorage, beforeCreatePlaceholderVms,
      beforeDeactivateConsistencyGroups, beforeDeactivateRecoveryUnits, beforeDisableProtectedSiteVms,
      beforeDiscoverPiggybackUnits, beforeDiscoverRuMetadataSync, beforeFinalizeStorage, beforeImportVms,
      beforePostProcessAfterDeactivate, beforePowerOffRecoverySiteVms, beforePrepareStorage,
      beforePrepareStorageForVMotion, beforePresyncStorage, beforeRecoverPriority1Vms, beforeRecoverPriority2Vms,
      beforeRecoverPriority3Vms, beforeRecoverPriority4Vms, beforeRecoverPriority5Vms, beforeRestoreHosts,
      beforeRestoreStorage, beforeRestoringHostsForMigration, beforeResumeProtectedSiteVms,
      beforeResumeRecoverySiteVms, beforeReverseReplication, beforeShutdownProtectedSiteVms,
      beforeSuspendProtectedSiteVms, beforeSuspendRecoverySiteVms, beforeSuspendRecoverySiteVmsForMigration,
      beforeSyncMetadata, beforeSyncStorage, beforeVMotionVms;
   }

   public enum ProtectionGroupType {
      HBR, ABR, VVOL, UNKNOWN;
   }

   public enum RecoveryMode {
      test, cleanup, failover, reprotect, none;
   }

   public enum RecoveryStatus {
      inProgress, OK, warning, error, incomplete;
   }

   public enum RecoveryState {
      readySending, readyReceiving, readyMixed, noProtectionGroups, deleting, groupsInUse,
      testInitiated, testInProgress, testComplete, testInterrupted,
      cleanupInProgress, cleanupIncomplete, cleanupInterrupted,
      failoverInitiated, failoverInProgress, failedOver, failedOverSplit, peerFailedOver, partialFailover, failoverIncomplete, failoverInterrupted,
      reprotectInitiated, reprotectInProgress, reprotectIncomplete, peerReprotectIncomplete, partialReprotect, reprotectInterrupted,
      rollbackInitiated, rollbackInProgress, syncConflict, unknownState;
   }
}
