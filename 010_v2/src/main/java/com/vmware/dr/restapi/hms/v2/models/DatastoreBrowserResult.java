/*
 * Holds one entry returned when a datastore is browsed: its name, its path, its size in bytes and
 * its FileType. Each field has a fluent setter that returns this for chaining, plus a plain
 * JavaBean getter and setter; the getters carry the Swagger descriptions. Equality, hashing and
 * the string form all cover the same four fields, so two results match only when every field
 * matches. The Schema annotation names DatastoreBrowserResultDrResponseEntity as a subtype, which
 * is the form that carries response metadata.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * The result of the browsing datastore request
 */
@DrModel
@Schema(description = "The result of the browsing datastore request", subTypes = DatastoreBrowserResultDrResponseEntity.class)
public class DatastoreBrowserResult extends AbstractDrModel {
   
   private String name;

   private String path;

   /**
    * Primitive, so an unset size reads as 0 rather than null and cannot be told apart from a file
    * of zero bytes.
    */
   private long size;

   private FileType fileType;


   /**
    * Fluent setters like this one assign the field directly and return the same instance, so new
    * DatastoreBrowserResult().name(n).size(4096) builds one object in place.
    */
   public DatastoreBrowserResult name(String name) {
       this.name = name;
       return this;
   }

   /**
    * Name.
    *
    * @return name
   */
  @Schema(description = "Name.")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }


   public DatastoreBrowserResult path(String path) {
       this.path = path;
       return this;
   }

   /**
    * The full path of the file with the datastore name as the prefix.
    *
    * @return path
   */
  @Schema(description = "The full path of the file with the datastore name as the prefix.")
  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }


   public DatastoreBrowserResult size(long size) {
       this.size = size;
       return this;
   }

   /**
    * The size of the returned object/file in bytes.
    *
    * @return size
   */
  @Schema(description = "The size of the returned object/file in bytes.")
  public long getSize() {
    return size;
  }

  public void setSize(long size) {
    this.size = size;
  }


   public DatastoreBrowserResult fileType(FileType fileType) {
       this.fileType = fileType;
       return this;
   }

   /**
    * Get fileType.
    *
    * @return fileType
   */
  public FileType getFileType() {
    return fileType;
  }

  public void setFileType(FileType fileType) {
    this.fileType = fileType;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass() instead of using instanceof means a plain result never equals a
    // DatastoreBrowserResultDrResponseEntity, even with identical fields.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    DatastoreBrowserResult datastoreBrowserResult = (DatastoreBrowserResult) o;
    return Objects.equals(this.name, datastoreBrowserResult.name) &&
        Objects.equals(this.path, datastoreBrowserResult.path) &&
        Objects.equals(this.size, datastoreBrowserResult.size) &&
        Objects.equals(this.fileType, datastoreBrowserResult.fileType)
    ;
  }

  @Override
  public int hashCode() {
    // Uses the same four fields as equals, so equal objects always hash alike; size is boxed to
    // Long here.
    return Objects.hash(name, path, size, fileType
    );
  }

  @Override
  public String toString() {
    return "DatastoreBrowserResult {" +
        StringUtils.indent("\n" + StringUtils.toStringMemberObject("name = ", name), false) + "," +
        StringUtils.indent("\n" + StringUtils.toStringMemberObject("path = ", path), false) + "," +
        StringUtils.indent("\n" + StringUtils.toStringMemberObject("size = ", size), false) + "," +
        StringUtils.indent("\n" + StringUtils.toStringMemberObject("fileType = ", fileType), false) + "\n" +    "}";
  }
}
