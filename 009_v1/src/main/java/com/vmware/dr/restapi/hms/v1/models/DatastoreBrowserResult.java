/*
 * Holds one entry returned by a datastore browse: its name, its full path, its size in bytes and
 * its FileType. Callers fill it either through the chained methods, each of which sets one field
 * and returns this, or through the plain setters, and the getters expose the values to the JSON
 * and Swagger schema layers. equals, hashCode and toString all cover the same four fields, so two
 * results with the same values compare equal and hash alike.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * The result of the browsing datastore request
 **/

@DrModel
@Schema(
    description = "The result of the browsing datastore request",
    subTypes = {DatastoreBrowserResultDrResponseEntity.class}
)

public class DatastoreBrowserResult extends AbstractDrModel {


  private String name = null;
  private String path = null;
  // A primitive long, so an unset size reads as 0 rather than null and cannot be told apart from a
  // size of zero.
  private long size;
  private FileType fileType = null;

  public DatastoreBrowserResult() {

  }


  public DatastoreBrowserResult name(String name) {
    this.name = name;
    return this;
  }

    /**
      * Get name
     * @return name
   **/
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
      * The full path of the file with the datastore name as the prefix
     * @return path
   **/
  @Schema(description = "The full path of the file with the datastore name as the prefix")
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
      * The size of the returned object/file in bytes
     * @return size
   **/
  @Schema(description = "The size of the returned object/file in bytes")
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
      * Get fileType
     * @return fileType
   **/
  public FileType getFileType() {
    return fileType;
  }

  public void setFileType(FileType fileType) {
    this.fileType = fileType;
  }




  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing with getClass means a DatastoreBrowserResultDrResponseEntity never equals a plain
    // DatastoreBrowserResult, even when all four fields match.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    DatastoreBrowserResult datastoreBrowserResult = (DatastoreBrowserResult) o;
    // Objects.equals counts two null names or two null paths as equal. size is autoboxed to Long
    // here, so it is compared by value.
    return Objects.equals(name, datastoreBrowserResult.name) &&
        Objects.equals(path, datastoreBrowserResult.path) &&
        Objects.equals(size, datastoreBrowserResult.size) &&
        Objects.equals(fileType, datastoreBrowserResult.fileType);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields that equals compares, so equal objects always get equal hash
    // codes.
    return Objects.hash(name, path, size, fileType);
  }


  @Override
  public String toString() {
    // Puts each field on its own line after its label, with commas between the fields and a
    // newline before the closing brace.
    return "DatastoreBrowserResult {" +
        StringUtils.indent(
            "\n" + StringUtils.toStringMemberObject("name = ", name), false) + "," +
        StringUtils.indent(
            "\n" + StringUtils.toStringMemberObject("path = ", path), false) + "," +
        StringUtils.indent(
            "\n" + StringUtils.toStringMemberObject("size = ", size), false) + "," +
        StringUtils.indent(
            "\n" + StringUtils.toStringMemberObject("fileType = ", fileType), false) + "\n" +
      "}";
  }
}
