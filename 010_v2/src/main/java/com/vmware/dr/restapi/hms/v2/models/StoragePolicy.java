/*
 * Describes a vCenter Server storage policy by name, ID and encryption capability as a mutable
 * model bean. Fluent setters return this for chaining and void setters serve bean-style callers.
 * equals, hashCode and toString each cover all three fields, so they must be extended together.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * StoragePolicy defined in the vCenter Server. 
 */

@Schema(description = "Storage policy defined in the vCenter Server.", subTypes = StoragePolicyDrResponseEntity.class)
@DrModel
public class StoragePolicy extends AbstractDrModel {

   /**
    * Leaves both strings null and vmEncryptionSupported false.
    */
   public StoragePolicy() {
   }

   private String storagePolicyName;

   private String storagePolicyId;

   /**
    * A primitive, so an unset value reads as false and cannot be told apart from an explicit
    * false.
    */
   private boolean vmEncryptionSupported;

   public StoragePolicy storagePolicyName(String _storagePolicyName) {
      this.storagePolicyName = _storagePolicyName;
      return this;
   }

   /**
    * The name of the storage policy.
    * @return storagePolicyName
    */
   @Schema(description = "The name of the storage policy.")
   public String getStoragePolicyName() {
      return storagePolicyName;
   }

   public void setStoragePolicyName(String storagePolicyName) {
      this.storagePolicyName = storagePolicyName;
   }

   public StoragePolicy storagePolicyId(String _storagePolicyId) {
      this.storagePolicyId = _storagePolicyId;
      return this;
   }

   /**
    * The ID of the storage policy defined in the vCenter Server.
    * @return storagePolicyId
    */
   @Schema(description = "The ID of the storage policy defined in the vCenter Server.")
   public String getStoragePolicyId() {
      return storagePolicyId;
   }

   public void setStoragePolicyId(String storagePolicyId) {
      this.storagePolicyId = storagePolicyId;
   }

   public StoragePolicy vmEncryptionSupported(boolean _vmEncryptionSupported) {
      this.vmEncryptionSupported = _vmEncryptionSupported;
      return this;
   }

   /**
    * When true, this profile has encryption capability.
    * @return vmEncryptionSupported
    */
   @Schema(description = "Indicate whether this profile has encryption capability.")
   public boolean getVmEncryptionSupported() {
      return vmEncryptionSupported;
   }

   public void setVmEncryptionSupported(boolean vmEncryptionSupported) {
      this.vmEncryptionSupported = vmEncryptionSupported;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      // Uses getClass, not instanceof, so any subclass instance never equals a plain
      // StoragePolicy.
      if (o == null || this.getClass() != o.getClass()) {
         return false;
      }
      StoragePolicy obj = (StoragePolicy)o;
      // The boolean is boxed for Objects.equals, and inherited AbstractDrModel state is not
      // compared.
      return Objects.equals(this.storagePolicyName, obj.storagePolicyName) &&
         Objects.equals(this.storagePolicyId, obj.storagePolicyId) &&
         Objects.equals(this.vmEncryptionSupported, obj.vmEncryptionSupported);
   }

   @Override
   public int hashCode() {
      // Example: with both strings null and the flag false, the hash is ((31 + 0) * 31 + 0) * 31 +
      // 1237 = 31028, since Boolean.FALSE hashes to 1237.
      return Objects.hash(storagePolicyName, storagePolicyId, vmEncryptionSupported);
   }

   @Override
   public String toString()  {
      // Prints one labelled line per field, separated by commas, with no comma after the last
      // field before the closing brace.
      StringBuilder sb = new StringBuilder();
      sb.append("StoragePolicy {");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("storagePolicyName = ", storagePolicyName), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("storagePolicyId = ", storagePolicyId), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("vmEncryptionSupported = ", vmEncryptionSupported), false));
      sb.append("\n}");
      return sb.toString();
   }


}
