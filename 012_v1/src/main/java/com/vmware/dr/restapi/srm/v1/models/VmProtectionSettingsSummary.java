/*
 * Holds where a VM is placed when recovered under a recovery plan (folder, resource pool, host and
 * networks), plus a three-state vMotion eligibility flag. Values are set one at a time through
 * setters and read back unchanged. No setter validates or copies its argument. toString renders
 * every field on its own indented line for diagnostics.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Summary of the recovery settings for a VM, defined in the context of a recovery plan
 */
@Schema(description = "Summary of the recovery settings for a VM, defined in the context of a recovery plan")
public class VmProtectionSettingsSummary extends AbstractDrModel {
   private VcenterObject recoveryFolder;
   private VcenterObject recoveryResourcePool;
   private VcenterObject recoveryHost;
   /**
    * May be null, as the getter's schema allows. The array is stored and returned by reference, so
    * a caller that changes its elements changes this object too.
    */
   private VcenterNetwork[] recoveryNetworks;
   /**
    * Boxed so it can hold null as well as true or false. It stays null until setVmotionEligible is
    * called, and the getter's schema gives null its own meaning, distinct from false.
    */
   private Boolean vmotionEligible = null;

   @Schema(nullable = true, description = "If the protected VM is eligible for vMotion.\n"
         + "Null for the cases when the replication provider does not support vMotion (e.g. vVol).\n"
         + "'false' for the cases when the provider supports vMotion but the VM is not on\n"
         + "stretched storage. 'true' for the cases when the provider supports vMotion and the VM is on stretched storage.")
   public Boolean getVmotionEligible() {
      return vmotionEligible;
   }

   public void setVmotionEligible(Boolean val) {
      vmotionEligible = val;
   }

   public VcenterObject getRecoveryFolder() {
      return recoveryFolder;
   }

   public void setRecoveryFolder(VcenterObject recoveryFolder) {
      this.recoveryFolder = recoveryFolder;
   }

   public VcenterObject getRecoveryResourcePool() {
      return recoveryResourcePool;
   }

   public void setRecoveryResourcePool(VcenterObject recoveryResourcePool) {
      this.recoveryResourcePool = recoveryResourcePool;
   }

   public VcenterObject getRecoveryHost() {
      return recoveryHost;
   }

   public void setRecoveryHost(VcenterObject recoveryHost) {
      this.recoveryHost = recoveryHost;
   }

   @Schema(nullable = true)
   public VcenterNetwork[] getRecoveryNetworks() {
      // Returns the stored array itself, so an unset value comes back as null rather than as an
      // empty array.
      return recoveryNetworks;
   }

   public void setRecoveryNetworks(VcenterNetwork[] recoveryNetworks) {
      this.recoveryNetworks = recoveryNetworks;
   }

   /**
    * @inheritDoc
    */
   @Override
   public String toString() {
      // Builds each field as a newline-prefixed, indented "name = value" line, joins the lines
      // with commas and closes with a newline and brace. A field added to the class must also be
      // added here, or it will not be printed.
      return "VmProtectionSettingsSummary {"
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("recoveryFolder = ", recoveryFolder), false) + ","
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("recoveryResourcePool = ", recoveryResourcePool),
                  false) + ","
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("recoveryHost = ", recoveryHost), false) + ","
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("recoveryNetworks = ", recoveryNetworks), false)
            + ","
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("vmotionEligible = ", vmotionEligible), false)
            + "\n}";
   }

}
