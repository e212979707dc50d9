/*
 * Holds the basic identity of a storage replication adapter: its ID and version string. Both
 * fields have a fluent method and a plain setter that write the same field. equals, hashCode and
 * toString cover both fields. The class is not abstract, so it can be used directly as well as
 * extended.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Basic details about a storage replication adapter (SRA).
 */
@Schema(
 description = "Basic details about a storage replication adapter (SRA).")
public class BaseStorageAdapterInfo extends AbstractDrModel {
   /**
    * MoRef tags the ID with the DrStorageStorageAdapter type name. No validation constraint is
    * declared.
    */
   @MoRef(types = "DrStorageStorageAdapter")
   private String id;

   /**
    * Kept as a free-form string. Nothing here parses it or compares it beyond string equality.
    */
   private  String version;



   public BaseStorageAdapterInfo id(String id) {
      this.id = id;
      return this;
   }


   /**
    * ID of the SRA.
    * @return id
   **/
   @Schema(
      description = "ID of the SRA.")
   public String getId() {
      return id;
   }


   public void setId(String id) {
      this.id = id;
   }


   public BaseStorageAdapterInfo version(String version) {
      this.version = version;
      return this;
   }


   /**
    * Version of the SRA.
    * @return version
   **/
   @Schema(
      description = "Version of the SRA.")
   public String getVersion() {
      return version;
   }


   public void setVersion(String version) {
      this.version = version;
   }


   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         // Requires an exact class match, so a subclass instance never equals a plain
         // BaseStorageAdapterInfo with the same ID and version.
         return false;
      }
      BaseStorageAdapterInfo that = (BaseStorageAdapterInfo)o;
      return Objects.equals(id, that.id) &&
             Objects.equals(version, that.version);
   }


   @Override
   public int hashCode() {
      return Objects.hash(id, version);
   }


   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("BaseStorageAdapterInfo {");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("id = ", id), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("version = ", version), false));
      sb.append("\n}");
      return sb.toString();
   }
}
