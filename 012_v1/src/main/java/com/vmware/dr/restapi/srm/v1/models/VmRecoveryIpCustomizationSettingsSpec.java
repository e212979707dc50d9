/*
 * Request body for changing a VM's IP customization: a required type and an optional per-NIC list.
 * Unlike the settings model, the getter returns the stored list as is, which is null whenever the
 * setter received null or an empty list. validate runs the inherited checks first, then calls
 * validate on each non-null NIC entry in list order.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;
import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.apache.commons.collections.CollectionUtils;

/**
 * Update spec defining the IP customization for a VM.
 */
@Schema(description = "Update spec defining the IP customization for a VM.")
public class VmRecoveryIpCustomizationSettingsSpec extends AbstractDrModel {

   private IpCustomizationType ipCustomizationType;

   private List<NicSettings> nicSettings;

   public VmRecoveryIpCustomizationSettingsSpec ipCustomizationType(
         IpCustomizationType ipCustomizationType) {
      setIpCustomizationType(ipCustomizationType);
      return this;
   }

   /**
    * Here the constraints sit on the getter rather than the field. The setter does not enforce
    * non-null, so null is caught only when bean validation runs.
    */
   @NotNull
   @Schema(required = true)
   public IpCustomizationType getIpCustomizationType() {
      return this.ipCustomizationType;
   }

   public void setIpCustomizationType(IpCustomizationType ipCustomizationType) {
      this.ipCustomizationType = ipCustomizationType;
   }

   public VmRecoveryIpCustomizationSettingsSpec nicSettings(List<NicSettings> nicSettings) {
      setNicSettings(nicSettings);
      return this;
   }

   @Valid
   @Schema(description = "Contains the IP settings for all the virtual ethernet cards on the VM",
         nullable = true)
   public List<NicSettings> getNicSettings() {
      // May return null, never an empty list, so callers must check before iterating. The list is
      // the caller's own instance, not a copy.
      return this.nicSettings;
   }

   public void setNicSettings(List<NicSettings> nicSettings) {
      // the following code will set the nic settings list to null if the passed list of
      // nicSettings is null or empty
      if (CollectionUtils.isEmpty(nicSettings)) {
         this.nicSettings = null;
      } else {
         this.nicSettings = nicSettings;
      }
   }

   /**
    * @inheritDoc
    */
   @Override
   public void validate() {
      // Runs before the per-NIC loop, so the inherited checks always come first.
      super.validate();

      // The null guard is needed because empty input is stored as null. Null elements inside a
      // non-empty list are skipped by the filter rather than validated.
      if (nicSettings != null) {
         nicSettings.stream()
               .filter(Objects::nonNull)
               .forEach(NicSettings::validate);
      }
   }

   /**
    * @inheritDoc
    */
   @Override
   public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      VmRecoveryIpCustomizationSettingsSpec that = (VmRecoveryIpCustomizationSettingsSpec) o;
      // Because the setter maps empty to null, a spec built with an empty list equals one built
      // with null or with no NIC list at all.
      return ipCustomizationType == that.ipCustomizationType &&
            Objects.equals(nicSettings, that.nicSettings);
   }

   /**
    * @inheritDoc
    */
   @Override
   public int hashCode() {
      return Objects.hash(ipCustomizationType, nicSettings);
   }

   /**
    * @inheritDoc
    */
   @Override
   public String toString() {
      return "VmRecoveryIpCustomizationSettingsSpec {"
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("ipCustomizationType = ", ipCustomizationType),
                  false) + ","
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("nicSettings = ", nicSettings),
                  false)
            + "\n}";
   }
}
