/*
 * Describes a storage replication adapter's container: its id, the id of the image it was created
 * from, and its mount points. The container id and image id are @NotBlank, and @Valid on the mount
 * point list carries validation into each element. The mount point setter ignores empty input, so
 * the list is either never set (null) or non-empty, and the fluent methods follow the same rule
 * because they call the setters.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;
import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotBlank;

import org.apache.commons.collections.CollectionUtils;

/**
 * Contains all necessary information about the container of a storage replication adapter.
 */
@Schema(description = "Information about the container of a storage replication adapter.")
public class SraContainer implements DrData {

   private String containerId;

   private String imageId;

   /**
    * Has no initializer, so it stays null until a non-empty list is set; the setter stores the
    * caller's list by reference.
    */
   private List<MountPoint> mountPoints;

   /**
    * An explicit no-argument constructor that leaves every field null.
    */
   public SraContainer() {
   }

   public SraContainer containerId(String containerId) {
      setContainerId(containerId);
      return this;
   }

   /**
    * ID of the container.
    *
    * @return The container ID.
    */
   @NotBlank
   @Schema(description = "ID of the container.", required = true)
   public String getContainerId() {
      return this.containerId;
   }

   public void setContainerId(String containerId) {
      this.containerId = containerId;
   }

   public SraContainer imageId(String imageId) {
      setImageId(imageId);
      return this;
   }

   /**
    * SHA256 ID of the image from which the container was instantiated.
    *
    * @return The image ID.
    */
   @NotBlank
   @Schema(description = "SHA256 ID of the image from which the container was instantiated.",
         required = true)
   public String getImageId() {
      return this.imageId;
   }

   public void setImageId(String imageId) {
      this.imageId = imageId;
   }

   public SraContainer mountPoints(List<MountPoint> mountPoints) {
      setMountPoints(mountPoints);
      return this;
   }

   /**
    * Mount points the container has, if any.
    *
    * @return The mount points.
    */
   @Valid
   @Schema(description = "Mount points the container has, if any.")
   public List<MountPoint> getMountPoints() {
      return this.mountPoints;
   }

   /**
    * Only a non-null, non-empty list replaces the current value. Passing null or an empty list
    * keeps what was there, so the list cannot be cleared through this setter or through
    * mountPoints. For example, setting [a] and then [] leaves [a].
    */
   public void setMountPoints(List<MountPoint> mountPoints) {
      if (CollectionUtils.isNotEmpty(mountPoints)) {
         this.mountPoints = mountPoints;
      }
   }

   @Override
   public boolean equals(java.lang.Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      // The mount point lists compare with List.equals, so order matters: [a, b] and [b, a]
      // differ. A null list matches only another null.
      SraContainer that = (SraContainer) o;
      return Objects.equals(this.containerId, that.containerId)
            && Objects.equals(this.imageId, that.imageId)
            && Objects.equals(this.mountPoints, that.mountPoints);
   }

   @Override
   public int hashCode() {
      return Objects.hash(containerId, imageId, mountPoints);
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("SraContainer {");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("containerId = ", containerId), false));
      sb.append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("imageId = ", imageId), false));
      sb.append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("mountPoints = ", mountPoints), false));
      sb.append("\n}");
      return sb.toString();
   }
}
