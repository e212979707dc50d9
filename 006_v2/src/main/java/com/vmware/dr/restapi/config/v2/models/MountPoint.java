/*
 * One folder mounted into a storage replication adapter's container: the host folder (source) and
 * where the container sees it (destination), both required.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.NotBlank;

/**
 * A mount point of the container of a storage replication adapter.
 */
@Schema(description = "Mount point of the container of a storage replication adapter.")
public class MountPoint implements DrData {

   private String source;

   private String destination;

   public MountPoint source(String source) {
      setSource(source);
      return this;
   }

   /**
    * The mounted folder on the appliance.
    *
    * @return The source.
    */
   @NotBlank
   @Schema(description = "The mounted folder on the appliance.", required = true)
   public String getSource() {
      return this.source;
   }

   public void setSource(String source) {
      this.source = source;
   }

   public MountPoint destination(String destination) {
      setDestination(destination);
      return this;
   }

   /**
    * The folder in the container where the source is mounted.
    *
    * @return The destination.
    */
   @NotBlank
   @Schema(description = "The folder in the container where the source is mounted.", required = true)
   public String getDestination() {
      return this.destination;
   }

   public void setDestination(String destination) {
      this.destination = destination;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      MountPoint that = (MountPoint) o;
      return Objects.equals(this.source, that.source)
            && Objects.equals(this.destination, that.destination);
   }

   @Override
   public int hashCode() {
      return Objects.hash(source, destination);
   }

   @Override
   public String toString() {
      return "MountPoint {"
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("source = ", source), false) + ","
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("destination = ", destination), false)
            + "\n}";
   }
}
