/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.recovery.RecoveryOptions,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.recovery;

import com.vmware.vim.binding.vmodl.DynamicData;

public class RecoveryOptions extends DynamicData {
   private static final long serialVersionUID = 1L;

   public boolean syncData;
   public boolean plannedFailover;
   public boolean migrateEligibleVms;
   public boolean skipProtectionSiteOperations;
   public boolean autoAnswerPrompts;

   public boolean isSyncData() {
      return syncData;
   }

   public void setSyncData(boolean syncData) {
      this.syncData = syncData;
   }

   public boolean isPlannedFailover() {
      return plannedFailover;
   }

   public void setPlannedFailover(boolean plannedFailover) {
      this.plannedFailover = plannedFailover;
   }

   public boolean isMigrateEligibleVms() {
      return migrateEligibleVms;
   }

   public void setMigrateEligibleVms(boolean migrateEligibleVms) {
      this.migrateEligibleVms = migrateEligibleVms;
   }

   public boolean isSkipProtectionSiteOperations() {
      return skipProtectionSiteOperations;
   }

   public void setSkipProtectionSiteOperations(boolean skipProtectionSiteOperations) {
      this.skipProtectionSiteOperations = skipProtectionSiteOperations;
   }

   public void setAutoAnswerPrompts(boolean autoAnswerPrompts) {
      this.autoAnswerPrompts = autoAnswerPrompts;
   }
}
