/*
 * Request body naming the remote site to pair with: platform services controller details, the
 * remote vCenter server guid, and the optional thumbprint and URL of the remote Site Recovery
 * Manager. Validation requires pairPscInfo to be present, cascading into its own constraints, and
 * requires pairVcGuid to be non-blank. The thumbprint and URL are nullable. Fluent methods exist
 * only for the two required members; the optional ones are set through setters or the public
 * fields.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

@Schema(description = "Details of a remote Site Recovery Manager server to pair with.")
public class PairingSpec
   implements DrData {

   @Override
   public int hashCode() {
      // Only pairPscInfo and pairVcGuid feed the hash, a subset of what equals compares. Specs
      // that differ only in thumbprint or URL hash alike but still compare unequal, which keeps
      // the hash contract.
      return Objects.hash(pairPscInfo, pairVcGuid);
   }

   public PairingSpec pairPscInfo(PairingSpecPairPscInfo pairPscInfo) {
      setPairPscInfo(pairPscInfo);
      return this;
   }

   @Valid
   @NotNull
   @Schema(required = true)
   public PairingSpecPairPscInfo getPairPscInfo() {
      return pairPscInfo;
   }

   public void setPairPscInfo(PairingSpecPairPscInfo pairPscInfo) {
      this.pairPscInfo = pairPscInfo;
   }

   public PairingSpecPairPscInfo pairPscInfo;


   public PairingSpec pairVcGuid(String pairVcGuid) {
      setPairVcGuid(pairVcGuid);
      return this;
   }

   @NotBlank
   @Schema(required = true, description = "Server guid of the remote vCenter Server.")
   public String getPairVcGuid() {
      return pairVcGuid;
   }

   public void setPairVcGuid(String pairVcGuid) {
      this.pairVcGuid = pairVcGuid;
   }

   public String pairVcGuid;

   @Schema(description = "Thumbprint of the remote Site Recovery Manager.", nullable = true)
   public String getPairSrmThumbprint() {
      return pairSrmThumbprint;
   }

   public void setPairSrmThumbprint(String pairSrmThumbprint) {
      this.pairSrmThumbprint = pairSrmThumbprint;
   }

   public String pairSrmThumbprint;

   @Schema(description = "URL of the remote Site Recovery Manager.", nullable = true)
   public String getPairSrmURL() {
      // The accessors spell the property pairSrmURL while the field is pairSrmUrl, so code
      // reaching the field directly must use the lower-case spelling.
      return pairSrmUrl;
   }

   public void setPairSrmURL(String pairSrmUrl) {
      this.pairSrmUrl = pairSrmUrl;
   }

   public String pairSrmUrl;


   @Override
   public boolean equals(java.lang.Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
         PairingSpec pairingSpec = (PairingSpec) o;
      // Compares all four members, including the optional ones, so a spec with a thumbprint never
      // equals one without.
      return Objects.equals(pairPscInfo, pairingSpec.pairPscInfo) &&
         Objects.equals(pairVcGuid, pairingSpec.pairVcGuid) &&
         Objects.equals(pairSrmThumbprint, pairingSpec.pairSrmThumbprint) &&
         Objects.equals(pairSrmUrl, pairingSpec.pairSrmUrl);
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("PairingSpec {");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("pairPscInfo = ", pairPscInfo), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("pairVcGuid = ", pairVcGuid), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("pairSrmThumbprint = ", pairSrmThumbprint), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("pairSrmUrl = ", pairSrmUrl), false)).append("\n");
      sb.append("}");
      return sb.toString();
    }
}
