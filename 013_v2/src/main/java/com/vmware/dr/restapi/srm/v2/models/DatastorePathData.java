/*
 * Holds the parts that together locate a file on a datastore: the datastore's ID, its display
 * name, the path inside it and the file name. All four are independent nullable strings, set by
 * plain setters with no checks here. equals, hashCode and toString each cover all four fields, so
 * adding or removing a field means updating all three together.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

@Schema(description = "Data object that is used to fully qualify a datastore "
      + "path.")
public class DatastorePathData extends AbstractDrModel {

   /**
    * Holds the datastore's ID rather than its name, and the MoRef annotation ties the string to
    * the Datastore type. The display name is kept separately in datastoreName.
    */
   @MoRef(types = {"Datastore"})
   private String datastore = null;

   private String datastoreName = null;

   /**
    * Per the schema examples, path holds the directory part, such as "vms/finance-vm", and
    * filename holds the last component, such as "finance-vm.vmdk".
    */
   private String path = null;

   private String filename = null;

   /**
    * An ID of the datastore.
    *
    * @return datastore
   **/
   @Schema(description = "An ID of the datastore.",
         nullable = true)
   public String getDatastore() {
      return datastore;
   }

   public void setDatastore(String datastore) {
      this.datastore = datastore;
   }

   /**
    * The name of the datastore.
    *
    * @return datastoreName
   **/
   @Schema(
      example = "local",
      description = "The name of the datastore.",
      nullable = true)
   public String getDatastoreName() {
      return datastoreName;
   }

   public void setDatastoreName(String datastoreName) {
      this.datastoreName = datastoreName;
   }

   /**
    * Path to the file
    *
    * @return path
   **/
   @Schema(
      example = "vms/finance-vm",
      description = "Path to the file",
      nullable = true)
   public String getPath() {
      return path;
   }

   public void setPath(String path) {
      this.path = path;
   }

   /**
    * File name
    *
    * @return filename
   **/
   @Schema(
      example = "finance-vm.vmdk",
      description = "File name",
      nullable = true)
   public String getFilename() {
      return filename;
   }

   public void setFilename(String filename) {
      this.filename = filename;
   }

   /**
    * The getClass comparison means a subclass instance never equals a plain DatastorePathData,
    * even with the same four values. Each field is compared null-safely, so two instances with
    * every field null are equal.
    */
   @Override
   public boolean equals(java.lang.Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      DatastorePathData datastorePathData = (DatastorePathData) o;
      return Objects.equals(this.datastore, datastorePathData.datastore) &&
          Objects.equals(this.datastoreName, datastorePathData.datastoreName) &&
          Objects.equals(this.path, datastorePathData.path) &&
          Objects.equals(this.filename, datastorePathData.filename);
   }

   /**
    * Hashes exactly the four fields that equals compares, so equal instances always produce the
    * same hash.
    */
   @Override
   public int hashCode() {
      return Objects.hash(datastore, datastoreName, path, filename);
   }

   /**
    * Writes one labelled entry per field with a comma after each except the last, filename, then
    * puts the closing brace on its own line.
    */
   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("DatastorePathData {");

      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject(
          "datastore = ", datastore), false) + ",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject(
          "datastoreName = ", datastoreName), false) + ",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject(
          "path = ", path), false) + ",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject(
          "filename = ", filename), false));

      sb.append("\n}");
      return sb.toString();
   }
}
