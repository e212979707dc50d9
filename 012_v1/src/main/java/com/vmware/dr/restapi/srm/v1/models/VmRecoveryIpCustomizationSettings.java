/*
 * Describes how a VM's IP addresses are customised on recovery: a required customization type, a
 * Windows-guest flag, a local-recovery-site flag and per-NIC settings. Each setter has a fluent
 * twin that returns this, for chaining. The NIC list is normalised on write, with null and empty
 * both stored as null. On read, the getter always returns a non-null, read-only view. The class is
 * the schema base of the response entity, which adds metadata.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.apache.commons.collections.CollectionUtils;

/**
 * Details about IP Customization for VM.
 */
@DrModel
@Schema(subTypes = VmRecoveryIpCustomizationSettingsDrResponseEntity.class,
   description = "Details about IP Customization for VM.")
public class VmRecoveryIpCustomizationSettings extends AbstractDrModel {

   /**
    * The constraint is checked only where bean validation runs; setIpCustomizationType itself
    * accepts null.
    */
   @NotNull
   private IpCustomizationType ipCustomizationType;
   private boolean isWindowsGuest;
   /**
    * Stored and exposed through its getter, but left out of equals, hashCode and toString. Two
    * objects that differ only in this flag therefore compare equal.
    */
   private boolean isRecoverySiteLocal;

   @Valid
   private List<NicSettings> nicSettings;

   /**
    * Delegates to the setter so the same rules apply, then returns this, allowing new
    * VmRecoveryIpCustomizationSettings().ipCustomizationType(t).nicSettings(list).
    */
   public VmRecoveryIpCustomizationSettings ipCustomizationType(
         IpCustomizationType ipCustomizationType) {
      setIpCustomizationType(ipCustomizationType);
      return this;
   }

   @Schema(required = true)
   public IpCustomizationType getIpCustomizationType() {
      return this.ipCustomizationType;
   }

   public void setIpCustomizationType(IpCustomizationType ipCustomizationType) {
      this.ipCustomizationType = ipCustomizationType;
   }

   public VmRecoveryIpCustomizationSettings isWindowsGuest(boolean isWindowsGuest) {
      setIsWindowsGuest(isWindowsGuest);
      return this;
   }

   @Schema(description = "If guest OS is Windows")
   public boolean isIsWindowsGuest() {
      return this.isWindowsGuest;
   }

   public void setIsWindowsGuest(boolean val) {
      this.isWindowsGuest = val;
   }

   public VmRecoveryIpCustomizationSettings isRecoverySiteLocal(boolean isRecoverySiteLocal) {
      setIsRecoverySiteLocal(isRecoverySiteLocal);
      return this;
   }

   @Schema(description = "If recovery site is local")
   public boolean isIsRecoverySiteLocal() {
      return this.isRecoverySiteLocal;
   }

   public void setIsRecoverySiteLocal(boolean val) {
      this.isRecoverySiteLocal = val;
   }

   public VmRecoveryIpCustomizationSettings nicSettings(List<NicSettings> nicSettings) {
      setNicSettings(nicSettings);
      return this;
   }

   @Schema(nullable = true,
      description = "IP settings of all virtual ethernet cards on VM")
   public List<NicSettings> getNicSettings() {
      // A stored null is returned as an empty list, and a stored list is wrapped unmodifiable.
      // Callers can iterate without a null check but cannot add entries. The view still reflects
      // later changes made to the list originally passed in.
      return nicSettings == null
            ? Collections.emptyList()
            : Collections.unmodifiableList(nicSettings);
   }

   public void setNicSettings(List<NicSettings> nicSettings) {
      // a null or empty list is stored as null
      if (!CollectionUtils.isEmpty(nicSettings)) {
         this.nicSettings = nicSettings;
      } else {
         this.nicSettings = null;
      }
   }

   /**
    * @inheritDoc
    */
   @Override
   public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      VmRecoveryIpCustomizationSettings that = (VmRecoveryIpCustomizationSettings) o;
      // Reads the raw nicSettings field rather than the getter. An empty and a null input still
      // compare equal, since the setter stored both as null.
      return isWindowsGuest == that.isWindowsGuest &&
            ipCustomizationType == that.ipCustomizationType &&
            Objects.equals(nicSettings, that.nicSettings);
   }

   /**
    * @inheritDoc
    */
   @Override
   public int hashCode() {
      // Hashes exactly the three fields that equals compares, keeping the two consistent.
      return Objects.hash(ipCustomizationType, isWindowsGuest, nicSettings);
   }

   /**
    * @inheritDoc
    */
   @Override
   public String toString() {
      // Prints the type, the Windows flag and the NIC list; isRecoverySiteLocal is not included.
      return "VmRecoveryIpCustomizationSettings {"
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("ipCustomizationType = ", ipCustomizationType),
                  false) + ","
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("isWindowsGuest = ", isWindowsGuest),
                  false) + ","
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("nicSettings = ", nicSettings),
                  false)
            + "\n}";
   }
}
