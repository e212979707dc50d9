/*
 * Request body naming an array manager and the local and peer storage array keys that should form
 * a replicated pair. Each value has a plain setter, a getter that carries the validation and
 * schema annotations, and a fluent method that calls the setter and returns this so calls can be
 * chained. equals, hashCode and toString all read the same three fields, so a new field must be
 * added to all three.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

/**
 * Spec to create a replicated array pair.
 */
@Schema(description = "Spec to create a replicated array pair.")
public class ReplicatedArrayPairSpec  implements DrData {

   private String arrayManagerId;

   private String storageArrayKey;

   private String peerStorageArrayKey;

   /**
    * Validation annotations sit on the getters, so a bean validator checks them through the
    * property accessors; the setter itself stores any value, null included.
    */
   @NotNull
   @MoRef(types = "DrStorageArrayManager")
   @Schema(description = "ID of the array manager.", required = true)
   public String getArrayManagerId() {
      return arrayManagerId;
   }
   public void setArrayManagerId(String arrayManagerId) {
      this.arrayManagerId = arrayManagerId;
   }

   /**
    * Goes through the setter, so any logic later added there also applies to chained builds.
    */
   public ReplicatedArrayPairSpec arrayManagerId(String arrayManagerId) {
      setArrayManagerId(arrayManagerId);
      return this;
   }

   @NotBlank
   @Schema(description = "Unique key of the storage array which is local to the array manager.", required = true, example = "sof-srm-2554-1:san_qe_1")
   public String getStorageArrayKey() {
      return storageArrayKey;
   }
   public void setStorageArrayKey(String storageArrayKey) {
      this.storageArrayKey = storageArrayKey;
   }

   public ReplicatedArrayPairSpec storageArrayKey(String storageArrayKey) {
      setStorageArrayKey(storageArrayKey);
      return this;
   }

   @NotBlank
   @Schema(description = "Unique key of the storage array which is on the peer site of the array manager.", required = true, example = "sof-srm-2554-2:san_qe_2")
   public String getPeerStorageArrayKey() {
      return peerStorageArrayKey;
   }
   public void setPeerStorageArrayKey(String peerStorageArrayKey) {
      this.peerStorageArrayKey = peerStorageArrayKey;
   }

   public ReplicatedArrayPairSpec peerStorageArrayKey(String peerStorageArrayKey) {
      setPeerStorageArrayKey(peerStorageArrayKey);
      return this;
   }

   /**
    * The runtime classes must match exactly, so a subclass instance never equals a plain spec even
    * when all fields match.
    */
   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      ReplicatedArrayPairSpec replicatedArrayPairSpec = (ReplicatedArrayPairSpec) o;
      // Objects.equals treats two null fields as equal, so two freshly constructed specs compare
      // equal.
      return Objects.equals(arrayManagerId, replicatedArrayPairSpec.arrayManagerId)
          && Objects.equals(storageArrayKey, replicatedArrayPairSpec.storageArrayKey)
          && Objects.equals(peerStorageArrayKey, replicatedArrayPairSpec.peerStorageArrayKey);
   }

   @Override
   public int hashCode() {
      // Hashes the same three fields that equals compares, which keeps the two consistent.
      return Objects.hash(arrayManagerId, storageArrayKey, peerStorageArrayKey);
   }

   @Override
   public String toString() {

      StringBuilder sb = new StringBuilder();
      sb.append("ReplicatedArrayPairSpec {");
      // Each member goes on its own indented line, with commas between members and none after the
      // last before the closing brace.
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("arrayManagerId = ", arrayManagerId), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("storageArrayKey = ", storageArrayKey), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("peerStorageArrayKey = ", peerStorageArrayKey), false));
      sb.append("\n}");
      return sb.toString();
   }
}
