/*
 * Identifies a location on a datastore by datastore ID, optional datastore name, optional path and
 * optional file name. Only the datastore ID is marked required: its getter carries NotBlank for
 * bean validation and MoRef restricted to the Datastore type, while the other three are nullable
 * in the schema. Fluent setters return this for chaining alongside plain getters and setters, and
 * equals, hashCode and toString all cover the four fields. Unlike the browse result, it carries no
 * DrModel annotation and no response subtype.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.NotBlank;

/**
 * The data object that is used to fully qualify a datastore path.
 */
@Schema(description = "The data object that is used to fully qualify a datastore path.")
public class DatastorePathData extends AbstractDrModel {
   
   /**
    * The setters do no checking themselves, so a null or blank ID is caught only if bean
    * validation runs on this object and reads the getter's NotBlank.
    */
   private String datastoreId;

   private String datastoreName;

   private String path;

   private String filename;


   public DatastorePathData datastoreId(String datastoreId) {
       this.datastoreId = datastoreId;
       return this;
   }

   /**
    * The ID of the datastore.
    *
    * @return datastoreId
   */
  @MoRef(types = "Datastore")
  @NotBlank
  @Schema(
    description = "The ID of the datastore.",
    required = true, 
                example = "Datastore:datastore-16:ff4a23e7-2fed-4be0-be39-479ae372badd")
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
    * The name of the datastore.
    *
    * @return datastoreName
   */
  @Schema(
    description = "The name of the datastore.",
    required = false, 
                example = "local-datastore", nullable = true)
  public String getDatastoreName() {
    return datastoreName;
  }

  public void setDatastoreName(String datastoreName) {
    this.datastoreName = datastoreName;
  }


   public DatastorePathData path(String path) {
       this.path = path;
       return this;
   }

   /**
    * The path of the datastore.
    *
    * @return path
   */
  @Schema(
    description = "The path of the datastore.",
    required = false, 
                example = "/path/to/folder", nullable = true)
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
    * The name of file.
    *
    * @return filename
   */
  @Schema(
    description = "The name of file.",
    required = false, 
                example = "vmDisk1.vmdk", nullable = true)
  public String getFilename() {
    return filename;
  }

  public void setFilename(String filename) {
    this.filename = filename;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Exact class match: a subclass instance holding the same four values is not equal to this
    // one.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    DatastorePathData datastorePathData = (DatastorePathData) o;
    return Objects.equals(this.datastoreId, datastorePathData.datastoreId) &&
        Objects.equals(this.datastoreName, datastorePathData.datastoreName) &&
        Objects.equals(this.path, datastorePathData.path) &&
        Objects.equals(this.filename, datastorePathData.filename)
    ;
  }

  @Override
  public int hashCode() {
    // Mirrors the fields compared in equals, so equal objects always hash alike; null fields hash
    // without error.
    return Objects.hash(datastoreId, datastoreName, path, filename
    );
  }

  @Override
  public String toString() {
    // The datastoreId value is printed under the label datastore, not datastoreId, which matters
    // when searching logs for it.
    return "DatastorePathData {" +
        StringUtils.indent("\n" + StringUtils.toStringMemberObject("datastore = ", datastoreId), false) + "," +
        StringUtils.indent("\n" + StringUtils.toStringMemberObject("datastoreName = ", datastoreName), false) + "," +
        StringUtils.indent("\n" + StringUtils.toStringMemberObject("path = ", path), false) + "," +
        StringUtils.indent("\n" + StringUtils.toStringMemberObject("filename = ", filename), false) + "\n" +    "}";
  }
}
