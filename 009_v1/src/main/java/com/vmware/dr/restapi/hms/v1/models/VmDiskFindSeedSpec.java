/*
 * Request body that asks for replication seeds of one disk. The disk is named by a
 * VmDiskIdentifier, optionally narrowed by a destination path, with a flag for wildcard matching.
 * Bean validation requires the identifier and cascades into it, so its vmId must also be present.
 * equals, hashCode and toString cover exactly these three values.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

/**
 * A spec to search for replication seeds based on the specified criteria for a given VM disk.
 */
@Schema(description =
   "A spec to search for replication seeds based on "
   + "the specified criteria for a given VM disk.")
public class VmDiskFindSeedSpec implements DrData {

   /**
    * VM disk
    */
   private VmDiskIdentifier vmDisk;

   /**
    * Optional destination path.
    */
   private String destinationPath;

   /**
    * Use wildcard.
    */
   private boolean useWildcard;


   /**
    * The parameter named vmId holds the whole disk identifier, that is, the VM ID together with
    * the device key.
    */
   public VmDiskFindSeedSpec vmDisk(final VmDiskIdentifier vmId) {
      this.vmDisk = vmId;
      return this;
   }

  /**
   * Get vmDisk
   * @return vmDisk
  **/
   @NotNull
   @Valid
   public VmDiskIdentifier getVmDisk() {
      // @NotNull rejects a spec without a disk, and @Valid applies VmDiskIdentifier's own
      // constraints. A disk whose vmId is null therefore fails validation even though the disk
      // object itself is present.
      return vmDisk;
   }

   public void setVmDisk(final VmDiskIdentifier vmDisk) {
      this.vmDisk = vmDisk;
   }

   /**
    * Null is allowed here; the schema marks the path as not required.
    */
   public VmDiskFindSeedSpec destinationPath(final String destinationPath) {
      this.destinationPath = destinationPath;
      return this;
   }

   /**
    * Get destinationPath
    * @return destinationPath
   **/
   @Schema(description = "Disk destination path.", required = false)
   public String getDestinationPath() {
      return destinationPath;
   }

   public void setDestinationPath(final String destinationPath) {
      this.destinationPath = destinationPath;
   }

   /**
    * Defaults to false when the flag is never set.
    */
   public VmDiskFindSeedSpec useWildcard(final boolean useWildcard) {
      this.useWildcard = useWildcard;
      return this;
   }

   /**
    * Get useWildcard
    * @return useWildcard
   **/
   @Schema(description = "Use wildcard.")
   public boolean getUseWildcard() {
      return useWildcard;
   }

   public void setUseWildcard(final boolean useWildcard) {
      this.useWildcard = useWildcard;
   }


   @Override
   public boolean equals(final Object o) {
      if (this == o) {
         return true;
      }
      // Exact class match, so a subclass instance with the same values is not equal.
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      VmDiskFindSeedSpec vmDiskFindSeedSpec = (VmDiskFindSeedSpec) o;
      // vmDisk is compared through its own equals, which for a VmDiskIdentifier checks vmId and
      // deviceKey.
      return Objects.equals(this.vmDisk, vmDiskFindSeedSpec.vmDisk) &&
             Objects.equals(this.destinationPath, vmDiskFindSeedSpec.destinationPath) &&
             Objects.equals(this.useWildcard, vmDiskFindSeedSpec.useWildcard);
   }

   @Override
   public int hashCode() {
      // Hashes the same three values that equals compares, keeping the two consistent.
      return Objects.hash(vmDisk , destinationPath, useWildcard);
   }


   @Override
   public String toString() {
      final StringBuilder sb = new StringBuilder();
      sb.append("VmDiskFindSeedSpec {");

      // Fields go one per line with commas between them; useWildcard, being last, has no comma
      // before the closing brace.
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("vmDisk = ", vmDisk), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("destinationPath = ", destinationPath), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("useWildcard = ", useWildcard), false));
      sb.append("\n}");

      return sb.toString();
   }

}
