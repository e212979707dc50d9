/*
 * Reports the seed files found for one VM disk: the disk's identifier and the list of file paths
 * where seeds were located. The list starts as null and is either replaced whole or grown one path
 * at a time, with each method returning this for chaining. Equality and hashing cover both fields.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import java.util.ArrayList;
import java.util.List;

@com.vmware.dr.restapi.emitter.annotations.DrModel
@io.swagger.v3.oas.annotations.media.Schema(description = "A information about seeds found for a disk.",
  subTypes = {VmDiskSeedInformationDrResponseEntity.class})

public class VmDiskSeedInformation extends AbstractDrModel {

    private VmDiskIdentifier vmDisk;

    private List<String> foundSeeds;

  public  VmDiskSeedInformation vmDisk(VmDiskIdentifier vmDisk) {
    this.vmDisk = vmDisk;
    return this;
  }

   /**
   * Get vmDisk
   * @return vmDisk
  **/
  public VmDiskIdentifier getVmDisk() {
    return vmDisk;
  }

  public void setVmDisk(VmDiskIdentifier vmDisk){
    this.vmDisk = vmDisk;
  }

  public  VmDiskSeedInformation foundSeeds(List<String> foundSeeds) {
    // Keeps the given list itself rather than a copy, so later additions through addFoundSeedsItem
    // go into the caller's list.
    this.foundSeeds = foundSeeds;
    return this;
  }
  public VmDiskSeedInformation addFoundSeedsItem(String foundSeedsItem) {
    // Creates the list on first use; for example, calls with "a" then "b" on a new object leave
    // the list as [a, b].
    if (this.foundSeeds == null) {
      this.foundSeeds = new ArrayList<>();
    }

    this.foundSeeds.add(foundSeedsItem);
    return this;
  }

   /**
   * The file paths where seed files are found.
   * @return foundSeeds
  **/
  @io.swagger.v3.oas.annotations.media.Schema(description = "The file paths where seed files are found." , nullable = true)
  public List<String> getFoundSeeds() {
    // Returns the stored list itself, or null if no path was ever set or added.
    return foundSeeds;
  }

  public void setFoundSeeds(List<String> foundSeeds){
    this.foundSeeds = foundSeeds;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }

    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    VmDiskSeedInformation vmDiskSeedInformation = (VmDiskSeedInformation) o;
    // A null list and an empty list are not equal here, so an object that never had a path differs
    // from one given an empty list.
    return
        java.util.Objects.equals(this.vmDisk, vmDiskSeedInformation.vmDisk) &&
        java.util.Objects.equals(this.foundSeeds, vmDiskSeedInformation.foundSeeds);
  }

  @Override
  public int hashCode() {
    return java.util.Objects.hash(vmDisk, foundSeeds);
  }

  @Override
  public java.lang.String toString() {
    return
      "VmDiskSeedInformation {" +
      StringUtils.indent("\n" + StringUtils.toStringMemberObject("vmDisk = ", vmDisk), false) + "," +
      StringUtils.indent("\n" + StringUtils.toStringMemberObject("foundSeeds = ", foundSeeds), false) + 
      "\n" + "}";
  }

}
