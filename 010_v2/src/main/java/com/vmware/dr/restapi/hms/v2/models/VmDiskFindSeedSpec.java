/*
 * Carries the criteria for a search for replication seeds of one VM disk: the disk to look for, an
 * optional destination path and a wildcard flag. Each field has a setter and a fluent method that
 * returns this, so a spec can be built in one chained expression. Equality, hashing and toString
 * all cover the same three fields, so equal specs can stand in for each other as map keys.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import javax.validation.Valid;

@io.swagger.v3.oas.annotations.media.Schema(description = "A spec to search for replication seeds based on the specified criteria for a given VM disk.")

public class VmDiskFindSeedSpec implements DrData {

    private VmDiskIdentifier vmDisk;

    private String destinationPath;

    /**
     * Primitive, so it is false until set and can never be null.
     */
    private boolean useWildcard;

  public  VmDiskFindSeedSpec vmDisk(VmDiskIdentifier vmId) {
    this.vmDisk = vmId;
    return this;
  }

   /**
   * Get vmDisk
   * @return vmDisk
  **/
  @javax.validation.constraints.NotNull
  @Valid
  public VmDiskIdentifier getVmDisk() {
    // NotNull and Valid on this getter make bean validation reject a spec without a disk and also
    // check the VmDiskIdentifier's own constraints, such as its required vmId.
    return vmDisk;
  }

  public void setVmDisk(VmDiskIdentifier vmDisk){
    this.vmDisk = vmDisk;
  }

  public  VmDiskFindSeedSpec destinationPath(String destinationPath) {
    this.destinationPath = destinationPath;
    return this;
  }

   /**
   * The disk destination path.
   * @return destinationPath
  **/
  @io.swagger.v3.oas.annotations.media.Schema(description = "The disk destination path." , nullable = true)
  public String getDestinationPath() {
    return destinationPath;
  }

  public void setDestinationPath(String destinationPath){
    this.destinationPath = destinationPath;
  }

  public  VmDiskFindSeedSpec useWildcard(boolean useWildcard) {
    this.useWildcard = useWildcard;
    return this;
  }

   /**
   * Indicate whether to use wildcard.
   * @return useWildcard
  **/
  @io.swagger.v3.oas.annotations.media.Schema(description = "Indicate whether to use wildcard.")
  public boolean getUseWildcard() {
    return useWildcard;
  }

  public void setUseWildcard(boolean useWildcard){
    this.useWildcard = useWildcard;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }

    // Comparing getClass rather than using instanceof means a subclass instance is never equal to
    // a plain spec, even with identical fields.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    VmDiskFindSeedSpec vmDiskFindSeedSpec = (VmDiskFindSeedSpec) o;
    return
        java.util.Objects.equals(this.vmDisk, vmDiskFindSeedSpec.vmDisk) &&
        java.util.Objects.equals(this.destinationPath, vmDiskFindSeedSpec.destinationPath) &&
        java.util.Objects.equals(this.useWildcard, vmDiskFindSeedSpec.useWildcard);
  }

  @Override
  public int hashCode() {
    return java.util.Objects.hash(vmDisk, destinationPath, useWildcard);
  }

  @Override
  public java.lang.String toString() {
    // Each field is rendered on its own indented line, separated by commas, with the closing brace
    // on a new line.
    return
      "VmDiskFindSeedSpec {" +
      StringUtils.indent("\n" + StringUtils.toStringMemberObject("vmDisk = ", vmDisk), false) + "," +
      StringUtils.indent("\n" + StringUtils.toStringMemberObject("destinationPath = ", destinationPath), false) + "," +
      StringUtils.indent("\n" + StringUtils.toStringMemberObject("useWildcard = ", useWildcard), false) + 
      "\n" + "}";
  }

}
