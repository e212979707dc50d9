/*
 * Identifies a location on a datastore by datastore ID, datastore name, folder path and file name.
 * Only the ID is marked @NotBlank, so bean validation, when it runs, rejects a null, empty or
 * whitespace-only datastoreId while the other three fields may stay null. Fields are set through
 * chained methods that return this or through setters. equals, hashCode and toString all use the
 * same four fields.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.NotBlank;

/**
 * Data object that is used to fully qualify a datastore path.
 **/

@Schema(
    description = "Data object that is used to fully qualify a datastore path."
)

public class DatastorePathData extends AbstractDrModel {


  @MoRef(types = {"Datastore"})
  private String datastoreId = null;
  private String datastoreName = null;
  private String path = null;
  private String filename = null;

  public DatastorePathData() {

  }


  /**
   * Chained setter: it returns this, so datastoreId, datastoreName, path and filename can be
   * strung together in one expression.
   */
  public DatastorePathData datastoreId(String datastoreId) {
    this.datastoreId = datastoreId;
    return this;
  }

    /**
      * ID of the datastore
     * @return datastoreId
   **/
  @NotBlank
  @Schema(
      example = "Datastore:datastore-16:ff4a23e7-2fed-4be0-be39-479ae372badd",
      required = true,
      description = "ID of the datastore"
      )
  public String getDatastoreId() {
    return datastoreId;
  }

  public void setDatastoreId(String datastoreId) {
    this.datastoreId = datastoreId;
  }


  public DatastorePathData datastoreName(String datastoreName) {
    this.datastoreName = datastoreName;
    return this;
  }

    /**
      * Name of the datastore
     * @return datastoreName
   **/
  @Schema(
      example = "local-datastore",
      description = "Name of the datastore"
      )
  public String getDatastoreName() {
    return datastoreName;
  }

  public void setDatastoreName(String datastoreName) {
    this.datastoreName = datastoreName;
  }


  /**
   * Folder part of the location, kept apart from filename; nothing here joins the two or checks
   * separators between them.
   */
  public DatastorePathData path(String path) {
    this.path = path;
    return this;
  }

    /**
      * Path
     * @return path
   **/
  @Schema(
      example = "/path/to/folder",
      description = "Path"
      )
  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }


  public DatastorePathData filename(String filename) {
    this.filename = filename;
    return this;
  }

    /**
      * File name
     * @return filename
   **/
  @Schema(
      example = "vmDisk1.vmdk",
      description = "File name"
      )
  public String getFilename() {
    return filename;
  }

  public void setFilename(String filename) {
    this.filename = filename;
  }




  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Because it compares getClass, a subclass instance never equals a DatastorePathData, even
    // when all of its fields match.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    DatastorePathData datastorePathData = (DatastorePathData) o;
    // Compares all four fields with Objects.equals, so two null values count as a match. For
    // example, two objects with the same ID but only one of them with a name are unequal.
    return Objects.equals(datastoreId, datastorePathData.datastoreId) &&
        Objects.equals(datastoreName, datastorePathData.datastoreName) &&
        Objects.equals(path, datastorePathData.path) &&
        Objects.equals(filename, datastorePathData.filename);
  }

  @Override
  public int hashCode() {
    // Uses the same four fields as equals, which keeps the hashCode contract for equal objects.
    return Objects.hash(datastoreId, datastoreName, path, filename);
  }


  @Override
  public String toString() {
    // The datastoreId value is printed under the label datastore, not datastoreId. Anyone
    // searching logs for this field must match on that label.
    return "DatastorePathData {" +
        StringUtils.indent(
            "\n" + StringUtils.toStringMemberObject("datastore = ", datastoreId), false) + "," +
        StringUtils.indent(
            "\n" + StringUtils.toStringMemberObject("datastoreName = ", datastoreName), false) +
        "," +
        StringUtils.indent(
            "\n" + StringUtils.toStringMemberObject("path = ", path), false) + "," +
        StringUtils.indent(
            "\n" + StringUtils.toStringMemberObject("filename = ", filename), false) + "\n" +
      "}";
  }
}
