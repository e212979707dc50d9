/*
 * Request body that names the remote vCenter server to pair with and the Platform Services
 * Controller details used to reach it. Both fields start null and are checked by Bean Validation,
 * so a spec built without setting them is rejected. The chaining methods and the plain setters
 * write the same fields, which lets callers chain assignments.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

/**
 * The pairingSpec type represents the information that is required to pair with
 * a remote vCenter server.
 */
@Schema(description = "Pairing information.")
public class PairingSpec implements DrData {

   @NotNull
   private PairingSpecPairPscInfo pairPscInfo = null;

   /**
    * Rejects null, the empty string and whitespace-only text such as "  ".
    */
   @NotBlank
   private String pairVcId = null;

   public PairingSpec pairPscInfo(PairingSpecPairPscInfo pairPscInfo) {
      this.pairPscInfo = pairPscInfo;
      return this;
   }

   @Schema(description = "Information about the PSC pair.", required = true)
   public PairingSpecPairPscInfo getPairPscInfo() {
      return pairPscInfo;
   }

   public void setPairPscInfo(PairingSpecPairPscInfo pairPscInfo) {
      this.pairPscInfo = pairPscInfo;
   }

   public PairingSpec pairVcId(String pairVcId) {
      this.pairVcId = pairVcId;
      return this;
   }

   @Schema(description = "The ID of the remote vCenter server.")
   public String getPairVcId() {
      return pairVcId;
   }

   public void setPairVcId(String pairVcId) {
      this.pairVcId = pairVcId;
   }

   @Override
   public boolean equals(java.lang.Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      // Equality and the hash both use exactly these two fields, so two specs match when their
      // pairPscInfo values are equal under its own equals and their pairVcId strings are equal.
      PairingSpec pairingSpec = (PairingSpec) o;
      return Objects.equals(this.pairPscInfo, pairingSpec.pairPscInfo) && Objects
            .equals(this.pairVcId, pairingSpec.pairVcId);
   }

   @Override
   public int hashCode() {
      return Objects.hash(pairPscInfo, pairVcId);
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("PairingSpec {");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("pairPscInfo = ", pairPscInfo), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("pairVcId = ", pairVcId), false));
      sb.append("\n}");
      return sb.toString();
   }
}
