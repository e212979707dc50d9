/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.recovery.RecoveryViewport,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.recovery;

import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.MethodFault;
import com.vmware.vim.vmomi.core.Future;
import java.util.Calendar;

public interface RecoveryViewport extends ManagedObject {
   void openFolder(Integer id, boolean recursive, Future<Void> result);
   void retrieveVisibleItems(Integer startRow, Integer rowCount, Future<VisibleItems> result);
   void getTotalRowCount(Future<Integer> result);

   public enum Mode {
      failover, test, cleanup, reprotect;
   }

   public static class VisibleItems extends DynamicData {
      private static final long serialVersionUID = 1L;

      public Item[] items;

      public Item[] getItems() {
         return items;
      }
   }

   public static class Item extends DynamicData {
      private static final long serialVersionUID = 1L;

      public int id;
      public Summary summary;
      public RuntimeInfo runtimeInfo;

      public int getId() {
         return id;
      }

      public void setId(int id) {
         this.id = id;
      }

      public Summary getSummary() {
         return summary;
      }

      public static class Summary extends DynamicData {
         private static final long serialVersionUID = 1L;

         public String title;
         public String stepNumber;
         public int childCount;
         public int depth;
         public boolean expanded;
         public ItemType itemType;
         public RecoveryPlan.PositionSpec position;
         public ManagedObjectReference referredObject;

         public int getChildCount() {
            return childCount;
         }

         public ItemType getItemType() {
            return itemType;
         }

         public RecoveryPlan.PositionSpec getPosition() {
            return position;
         }
      }

      public static class RuntimeInfo extends DynamicData {
         private static final long serialVersionUID = 1L;

         public Status status;
         public Integer progress;
         public Calendar startTime;
         public Calendar finishTime;
         public MethodFault error;
         public MethodFault[] warnings;

         public Status getStatus() {
            return status;
         }

         public void setStatus(Status status) {
            this.status = status;
         }

         public Integer getProgress() {
            return progress;
         }

         public void setProgress(Integer progress) {
            this.progress = progress;
         }

         public Calendar getStartTime() {
            return startTime;
         }

         public MethodFault getError() {
            return error;
         }

         public void setError(MethodFault error) {
            this.error = error;
         }

         public MethodFault[] getWarnings() {
            return warnings;
         }

         public void setWarnings(MethodFault[] warnings) {
            this.warnings = warnings;
         }
      }

      public enum Status {
         inactive, running, cancelled, skipped, alreadyDone, success, warning, error;
      }

      public enum ItemType {
         presyncStorage, shutdownProtectedSiteVms, resumeProtectedSiteVms, powerOffRecoverySiteVms,
         resumeRecoverySiteVms, beginPrepareStorage, syncStorage, restoreHosts, restorePrimaryHosts, prepareStorage,
         restoreStorage, suspendRecoverySiteVms, suspendProtectedSiteVms, recoverPriority1Vms, recoverPriority2Vms,
         recoverPriority3Vms, recoverPriority4Vms, recoverPriority5Vms, createPlaceholderVms, finalizeStorage,
         reverseReplication, discoverRuMetadata, syncRecoveryUnitMetadataOperation, restoreHostsBeforeMigration,
         suspendRecoverySiteVmsForMigration, prepareStorageForVMotion, migrateRecoveryUnits, disableRecoveryUnits,
         deactivateRecoveryUnits, postProcessAfterDeactivate, deactivateConsistencyGroups, failoverCgGroup,
         importRuGroup, remediateRuGroup, discoverCleanupTestPiggybackVmsGroup, cleanupTestRuGroup, cleanupTestCgGroup;
      }
   }
}
