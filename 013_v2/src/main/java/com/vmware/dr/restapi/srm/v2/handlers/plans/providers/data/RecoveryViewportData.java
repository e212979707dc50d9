/*
 * Carries one recovery viewport between handlers as a plain mutable holder: the viewport
 * reference, its view mode, its total length, the plan it belongs to and the protection group
 * type. Handlers fill it through the setters and read it back through the getters. No field has a
 * default beyond what Java gives: null for references and 0 for totalLength. toString lists all
 * five members for logging.
 */
package com.vmware.dr.restapi.srm.v2.handlers.plans.providers.data;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.binding.dr.recovery.RecoveryPlan;
import com.vmware.vim.binding.dr.recovery.RecoveryViewport;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.core.util.StringUtil;

import javax.validation.constraints.NotNull;

/**
 * A DrData representation of a recovery viewport. Encapsulates a recovery viewport moref
 * and relevant values for communication between handlers.
 */
public class RecoveryViewportData implements DrData {

   /**
    * The recovery viewport moref
    */
   private ManagedObjectReference recoveryViewport;

   /**
    * The recovery view mode
    */
   private RecoveryViewport.Mode mode;

   /**
    * The total length of the recovery viewport
    */
   private int totalLength;

   /**
    * The moref of the recovery viewport plan
    */
   private ManagedObjectReference recoveryViewportPlanRef;

   /**
    * The groupType of the recovery viewport
    */
   private RecoveryPlan.ProtectionGroupType groupType;

   @NotNull
   public ManagedObjectReference getRecoveryViewport() {
      return recoveryViewport;
   }

   public void setRecoveryViewport(ManagedObjectReference recoveryViewport) {
      this.recoveryViewport = recoveryViewport;
   }

   @NotNull
   public RecoveryViewport.Mode getMode() {
      return mode;
   }

   public void setMode(RecoveryViewport.Mode mode) {
      this.mode = mode;
   }

   /**
    * For a primitive int the value can never be null, so a value that was never set reads as 0.
    */
   @NotNull
   public int getTotalLength() {
      return totalLength;
   }

   public void setTotalLength(int totalLength) {
      this.totalLength = totalLength;
   }

   @NotNull
   public ManagedObjectReference getRecoveryViewportPlanRef() {
      return recoveryViewportPlanRef;
   }

   public void setRecoveryViewportPlanRef(ManagedObjectReference recoveryViewportPlanRef) {
      this.recoveryViewportPlanRef = recoveryViewportPlanRef;
   }

   @NotNull
   public RecoveryPlan.ProtectionGroupType getGroupType() {
      return groupType;
   }

   public void setGroupType(RecoveryPlan.ProtectionGroupType groupType) {
      this.groupType = groupType;
   }

   @Override
   public String toString() {
      // Each member starts on a new line and goes through StringUtil.indent, so nested multi-line
      // member strings stay indented inside the braces.
      return "RecoveryViewportData {"
            + StringUtil.indent("\n" + StringUtils.toStringMemberObject("recoveryViewport = ", recoveryViewport), false)
            + ","
            + StringUtil.indent("\n" + StringUtils.toStringMemberObject("mode = ", mode), false)
            + ","
            + StringUtil.indent("\n" + StringUtils.toStringMemberObject("totalLength = ", totalLength),
                  false)
            + ","
            + StringUtil.indent("\n" + StringUtils.toStringMemberObject("recoveryViewportPlanRef = ",
                  recoveryViewportPlanRef),
                  false)
            + ","
            + StringUtil.indent("\n" + StringUtils.toStringMemberObject("groupType = ", groupType), false)
            + "\n}";
   }
}
