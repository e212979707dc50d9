/*
 * Holds the parts that locate a file on a datastore: the datastore ID, its display name, the
 * folder path and the file name. All four are plain nullable strings with matching getters and
 * setters, and equality, hashing and the text form are all built from the same four fields.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Datastore path complex type.
 */
@Schema(description = "Data object that is used to fully qualify"
      + " a datastore path.")
public class DatastorePathData extends AbstractDrModel {

   /**
    * The MoRef annotation marks this string as an ID of a Datastore object, whereas datastoreName
    * is only a label.
    */
   @MoRef(types = "Datastore")
   private String datastore = null;

   private String datastoreName = null;

   private String path = null;

   private String filename = null;

   /**
    * Get datastore
    */
   @Schema(description = "An ID of the datastore.")
   public String getDatastore() {
      return datastore;
   }

   public void setDatastore(String datastore) {
      this.datastore = datastore;
   }

   /**
    * Get datastore name
    */
   @Schema(description = "The name of the datastore.", example = "local")
   public String getDatastoreName() {
      return datastoreName;
   }

   public void setDatastoreName(String datastoreName) {
      this.datastoreName = datastoreName;
   }

   /**
    * Get path
    */
   @Schema(description = "Path to the file", example = "vms/finance-vm")
   public String getPath() {
      return path;
   }

   public void setPath(String path) {
      this.path = path;
   }

   /**
    * Get filename
    */
   @Schema(description = "File name", example = "finance-vm.vmdk")
   public String getFilename() {
      return filename;
   }

   public void setFilename(String filename) {
      this.filename = filename;
   }

   /**
    * Requires the exact same class, so a subclass instance never equals a DatastorePathData; the
    * four fields are then compared null-safely, with two nulls counting as equal.
    */
   @Override
   public boolean equals(java.lang.Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      DatastorePathData datastorePathData =
            (DatastorePathData) o;
      return Objects.equals(datastore, datastorePathData.datastore) &&
            Objects.equals(datastoreName, datastorePathData.datastoreName) &&
            Objects.equals(path, datastorePathData.path) &&
            Objects.equals(filename, datastorePathData.filename);
   }

   @Override
   public int hashCode() {
      // Hashes the same four fields that equals compares, so equal objects always give equal
      // hashes.
      return Objects.hash(
      datastore,
      datastoreName,
      path,
      filename);
   }

   /**
    * Builds one indented "name = value" line per field, separated by commas, with the closing
    * brace on its own line; the last field gets no trailing comma.
    */
   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("DatastorePathData {");
      sb.append(StringUtils.indent(
            "\n" + StringUtils.toStringMemberObject("datastore = ",
            datastore), false)).append(",");
      sb.append(StringUtils.indent(
            "\n" + StringUtils.toStringMemberObject("datastoreName = ",
            datastoreName), false)).append(",");
      sb.append(StringUtils.indent(
            "\n" + StringUtils.toStringMemberObject("path = ", path), false))
            .append(",");
      sb.append(StringUtils.indent(
            "\n" + StringUtils.toStringMemberObject("filename = ", filename),
            false));
      sb.append("\n}");
      return sb.toString();
   }
}
