/*
 * Reports the seed files found for one disk: the disk identifier and the list of file paths where
 * seeds were found. The list starts as null and is either replaced whole or grown one path at a
 * time. VmDiskSeedInformationDrResponseEntity extends it to add response metadata.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Information about seeds found for a disk
 */
@DrModel
@Schema(
    description = "Information about seeds found for a disk",
    subTypes = { VmDiskSeedInformationDrResponseEntity.class }
)
public class VmDiskSeedInformation extends AbstractDrModel {

  /**
   * VM disk
   */
  private VmDiskIdentifier vmDisk = null;

  /**
   * File paths where seed files are found
   */
  private List<String> foundSeeds = null;

  // Returns this so that vmDisk and the seed calls can be chained.
  public VmDiskSeedInformation vmDisk(final VmDiskIdentifier vmDisk) {
    this.vmDisk = vmDisk;
    return this;
  }

 /**
   * VM disk
   * @return vmDisk
  **/
  @Schema(description = "VM disk")
  public VmDiskIdentifier getVmDisk() {
    return vmDisk;
  }

  public void setVmDisk(final VmDiskIdentifier vmDisk) {
    this.vmDisk = vmDisk;
  }

  // Keeps the given list itself, so later addFoundSeedsItem calls append to that caller's list. If
  // that list is immutable, the add throws.
  public VmDiskSeedInformation foundSeeds(final List<String> foundSeeds) {
    this.foundSeeds = foundSeeds;
    return this;
  }

  // Creates the list on the first add, so a fresh object goes from null to ["path"] after one
  // call. Duplicates and null paths are appended as given.
  public VmDiskSeedInformation addFoundSeedsItem(final String foundSeedsItem) {
    if (this.foundSeeds == null) {
      this.foundSeeds = new ArrayList<String>();
    }
    this.foundSeeds.add(foundSeedsItem);
    return this;
  }

 /**
   * File paths where seed files are found
   * @return foundSeeds
  **/
  @Schema(description = "File paths where seed files are found")
  public List<String> getFoundSeeds() {
    return foundSeeds;
  }

  // Passing null returns the list to its unset state.
  public void setFoundSeeds(final List<String> foundSeeds) {
    this.foundSeeds = foundSeeds;
  }


  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    // Exact class match, so a response entity with the same values is not equal to a plain
    // VmDiskSeedInformation.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    VmDiskSeedInformation vmDiskSeedInformation = (VmDiskSeedInformation) o;
    // A null list and an empty list are not equal. An object that was never given a seed therefore
    // differs from one set to an empty list.
    return Objects.equals(this.vmDisk, vmDiskSeedInformation.vmDisk) &&
        Objects.equals(this.foundSeeds, vmDiskSeedInformation.foundSeeds);
  }

  @Override
  public int hashCode() {
    return Objects.hash(vmDisk, foundSeeds);
  }

  @Override
  public String toString()  {
    final StringBuilder sb = new StringBuilder();
    sb.append("VmDiskSeedInformation {");
    
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("vmDisk = ", vmDisk), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("foundSeeds = ", foundSeeds), false));
    sb.append("\n}");
    
    return sb.toString();
  }

}
