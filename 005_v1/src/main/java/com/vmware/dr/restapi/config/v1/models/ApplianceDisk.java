/*
 * Holds the details of one appliance disk as a mutable data model. The details are its name,
 * description and partition name, its total and used space as BigDecimal values, and the used
 * share as ready-made text. Each property can be set through a chaining method that returns this
 * or through a plain setter, and read through a getter whose annotations feed the API schema.
 * equals, hashCode and toString all walk the same six fields, so a new field must be added to all
 * three. ApplianceDiskDrResponseEntity is declared as its schema subtype.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;
import java.util.Objects;

import javax.validation.Valid;

/**
 * ApplianceDisk
 */
@DrModel
@Schema(description = "Detailed information about an appliance disk.", subTypes = ApplianceDiskDrResponseEntity.class)
public class ApplianceDisk extends AbstractDrModel {

   /**
    * All six fields start as null and stay null until a setter or chaining method assigns them.
    */
   private String name = null;
   private String description = null;
   private String partitionName = null;
   /**
    * Kept as BigDecimal, so equals and hashCode depend on scale: a total of 10.0 on one disk and
    * 10.00 on another makes the two disks unequal.
    */
   private BigDecimal totalSpace = null;
   private BigDecimal usedSpace = null;
   /**
    * Stored exactly as given; nothing in this class computes it from usedSpace and totalSpace, so
    * callers must set it alongside them.
    */
   private String usedSpacePercent = null;

   /**
    * Get name
    * @return name
   **/
   public ApplianceDisk name(String name) {
      // Returns this so that calls can be chained, as in new
      // ApplianceDisk().name(a).partitionName(b); setName makes the same assignment without
      // returning anything.
      this.name = name;
      return this;
   }

   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   /**
    * Get description
    * @return description
   **/
   public ApplianceDisk description(String description) {
      this.description = description;
      return this;
   }

   public String getDescription() {
      return description;
   }

   public void setDescription(String description) {
      this.description = description;
   }

   /**
    * Get partitionName
    * @return partitionName
   **/
   public ApplianceDisk partitionName(String partitionName) {
      this.partitionName = partitionName;
      return this;
   }

   public String getPartitionName() {
      return partitionName;
   }

   public void setPartitionName(String partitionName) {
      this.partitionName = partitionName;
   }

   /**
    * Total space of the disk.
    * @return totalSpace
   **/
   public ApplianceDisk totalSpace(BigDecimal totalSpace) {
      this.totalSpace = totalSpace;
      return this;
   }

   @Valid
   public BigDecimal getTotalSpace() {
      return totalSpace;
   }

   public void setTotalSpace(BigDecimal totalSpace) {
      this.totalSpace = totalSpace;
   }

   /**
    * Used space of the disk.
    * @return usedSpace
   **/
   public ApplianceDisk usedSpace(BigDecimal usedSpace) {
      this.usedSpace = usedSpace;
      return this;
   }

   @Valid
   public BigDecimal getUsedSpace() {
      return usedSpace;
   }

   public void setUsedSpace(BigDecimal usedSpace) {
      this.usedSpace = usedSpace;
   }

   /**
    * Used space as percentage.
    * @return usedSpacePercent
   **/
   public ApplianceDisk usedSpacePercent(String usedSpacePercent) {
      this.usedSpacePercent = usedSpacePercent;
      return this;
   }

   @Schema(example = "36%", description = "")
   public String getUsedSpacePercent() {
      return usedSpacePercent;
   }

   public void setUsedSpacePercent(String usedSpacePercent) {
      this.usedSpacePercent = usedSpacePercent;
   }


   @Override
   public boolean equals(java.lang.Object o) {
      if (this == o) {
         return true;
      }
      // Comparing getClass instead of using instanceof means an ApplianceDisk never equals an
      // ApplianceDiskDrResponseEntity, even when all six fields match.
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      ApplianceDisk applianceDisk = (ApplianceDisk) o;
      // Objects.equals is null-safe, so two disks whose description is null on both sides count as
      // equal on that field.
      return Objects.equals(name, applianceDisk.name) && Objects
            .equals(description, applianceDisk.description) && Objects
            .equals(partitionName, applianceDisk.partitionName) && Objects
            .equals(totalSpace, applianceDisk.totalSpace) && Objects
            .equals(usedSpace, applianceDisk.usedSpace) && Objects
            .equals(usedSpacePercent, applianceDisk.usedSpacePercent);
   }

   @Override
   public int hashCode() {
      // Hashes the same six fields that equals compares, so equal objects always get equal hash
      // codes.
      return Objects.hash(name, description, partitionName, totalSpace, usedSpace, usedSpacePercent);
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("ApplianceDisk {");
      // Each field is rendered through StringUtils with a leading newline, and every field except
      // the last is followed by a comma before the closing brace.
      sb.append(StringUtils.indent("\n" +StringUtils.toStringMemberObject("name = ", name), false)).append(",");
      sb.append(StringUtils.indent("\n" +StringUtils.toStringMemberObject("description = ", description), false)).append(",");
      sb.append(StringUtils.indent("\n" +StringUtils.toStringMemberObject("partitionName = ", partitionName), false)).append(",");
      sb.append(StringUtils.indent("\n" +StringUtils.toStringMemberObject("totalSpace = ", totalSpace), false)).append(",");
      sb.append(StringUtils.indent("\n" +StringUtils.toStringMemberObject("usedSpace = ", usedSpace), false)).append(",");
      sb.append(StringUtils.indent("\n" +StringUtils.toStringMemberObject("usedSpacePercent = ", usedSpacePercent), false));
      sb.append("\n}");
      return sb.toString();
   }
}
