/*
 * Holds one entry of a datastore browse result: its name and browse path, owner, size, last
 * modification time in milliseconds, FileType and the datastore it lives on. Every field has a
 * plain setter plus a fluent method that calls that setter and returns this, so an entry can be
 * built in one chain such as new EnvironmentBrowserData().name(n).path(p).type(getFileType(info)).
 * The static getFileType turns a vSphere DatastoreBrowser.FileInfo into the FileType the REST
 * model exposes. equals, hashCode and toString all walk the same eight fields, and
 * EnvironmentBrowserDataDrResponseEntity subclasses this type to add _meta.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.binding.vim.host.DatastoreBrowser;
import com.vmware.vim.vmomi.core.util.StringUtil;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

/**
 * The result of the browsing datastore request.
 */
@DrModel
@Schema(description = "The result of the browsing datastore request.",
        subTypes = EnvironmentBrowserDataDrResponseEntity.class)
@JsonPropertyOrder({"name", "path", "size", "modification", "owner", "type", "datastoreName", "datastoreId"})
public class EnvironmentBrowserData extends AbstractDrModel {

   private String name;
   private String path;
   private String owner;
   private Long size;
   private Long modification;
   private FileType type;
   private String datastoreName;
   private String datastoreId;

   public EnvironmentBrowserData() {
   }

   /**
    * Each fluent method delegates to the matching setter rather than writing the field directly,
    * so any subclass override of a setter also applies to chained calls.
    */
   public EnvironmentBrowserData name(String name) {
      setName(name);
      return this;
   }

   /**
    * File name
    *
    * @return name
    */
   @NotBlank
   @Schema(description = "File name",
           required = true)
   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public EnvironmentBrowserData path(String path) {
      setPath(path);
      return this;
   }

   /**
    * File path used by the user to perform browse operations.
    *
    * @return path
    */
   @NotBlank
   @Schema(example = "/datastore-name/testFolder/childFolder",
           description = "File path used by the user to perform browse operations.",
           required = true)
   public String getPath() {
      return path;
   }

   public void setPath(String path) {
      this.path = path;
   }

   public EnvironmentBrowserData owner(String owner) {
      setOwner(owner);
      return this;
   }

   /**
    * File owner name.
    *
    * @return owner
    */
   @Schema(example = "root",
           description = "File owner name.",
           nullable = true)
   public String getOwner() {
      return owner;
   }

   public void setOwner(String owner) {
      this.owner = owner;
   }

   public EnvironmentBrowserData size(Long size) {
      setSize(size);
      return this;
   }

   /**
    * File size
    *
    * @return size
    */
   @Schema(description = "File size",
           nullable = true)
   public Long getSize() {
      return size;
   }

   public void setSize(Long size) {
      this.size = size;
   }

   public EnvironmentBrowserData modification(Long modification) {
      setModification(modification);
      return this;
   }

   /**
    * Last file modification date time in milliseconds.
    *
    * @return modification
    */
   @Schema(description = "Last file modification date time in milliseconds.",
           nullable = true)
   public Long getModification() {
      return modification;
   }

   public void setModification(Long modification) {
      this.modification = modification;
   }

   public EnvironmentBrowserData type(FileType type) {
      setType(type);
      return this;
   }

   @NotNull
   public FileType getType() {
      return type;
   }

   public void setType(FileType type) {
      this.type = type;
   }

   /**
    * Maps a browser FileInfo to a FileType through an instanceof chain that returns on the first
    * match, so the order of the tests decides the answer for any object that is an instance of
    * more than one listed type. Anything that matches none of them falls through to FILE. That
    * includes a plain FileInfo and null, because instanceof is false for null.
    */
   public static FileType getFileType(DatastoreBrowser.FileInfo fileInfo) {
      if (fileInfo instanceof DatastoreBrowser.FolderInfo) {
         return FileType.FOLDER;
      } else if (fileInfo instanceof DatastoreBrowser.FloppyImageInfo) {
         return FileType.FLOPPY_IMAGE;
      } else if (fileInfo instanceof DatastoreBrowser.VmDiskInfo) {
         return FileType.VM_DISK;
      } else if (fileInfo instanceof DatastoreBrowser.VmLogInfo) {
         return FileType.VM_LOG;
      } else if (fileInfo instanceof DatastoreBrowser.VmNvramInfo) {
         return FileType.VM_NVRAM;
      } else if (fileInfo instanceof DatastoreBrowser.IsoImageInfo) {
         return FileType.ISO_IMAGE;
      } else if (fileInfo instanceof DatastoreBrowser.VmSnapshotInfo) {
         return FileType.VM_SNAPSHOT;
      } else if (fileInfo instanceof DatastoreBrowser.TemplateVmConfigInfo) {
         // Tested ahead of VmConfigInfo so that a template configuration that also passes the
         // VmConfigInfo test still maps to TEMPLATE_VM_CONFIG and not to VM_CONFIG.
         return FileType.TEMPLATE_VM_CONFIG;
      } else if (fileInfo instanceof DatastoreBrowser.VmConfigInfo) {
         return FileType.VM_CONFIG;
      }
      return FileType.FILE;
   }

   public EnvironmentBrowserData datastoreName(String datastoreName) {
      setDatastoreName(datastoreName);
      return this;
   }

   /**
    * Datastore name.
    *
    * @return datastoreName
    */
   @Schema(description = "Datastore name.",
           nullable = true)
   public String getDatastoreName() {
      return datastoreName;
   }

   public void setDatastoreName(String datastoreName) {
      this.datastoreName = datastoreName;
   }

   public EnvironmentBrowserData datastoreId(String datastoreId) {
      setDatastoreId(datastoreId);
      return this;
   }

   /**
    * Datastore id.
    *
    * @return datastoreId
    */
   @MoRef(types = {"Datastore"})
   @Schema(description = "Datastore id.",
           nullable = true)
   public String getDatastoreId() {
      return datastoreId;
   }

   public void setDatastoreId(String datastoreId) {
      this.datastoreId = datastoreId;
   }

   @Override
   public boolean equals(Object obj) {
      if (this == obj) {
         return true;
      }

      // Uses getClass rather than instanceof, so a plain EnvironmentBrowserData and an
      // EnvironmentBrowserDataDrResponseEntity with identical fields never compare equal. This
      // keeps equals symmetric across the two classes.
      if (obj == null || getClass() != obj.getClass()) {
         return false;
      }

      EnvironmentBrowserData that = (EnvironmentBrowserData) obj;
      // Objects.equals compares every field null-safely, so two entries with size and modification
      // both unset are equal. There is no super.equals call, so inherited state such as meta takes
      // no part in the comparison.
      return Objects.equals(this.name, that.name) && Objects
              .equals(this.path, that.path) && Objects
              .equals(this.owner, that.owner) && Objects
              .equals(this.size, that.size) && Objects
              .equals(this.modification, that.modification) && Objects
              .equals(this.type, that.type) && Objects
              .equals(this.datastoreName, that.datastoreName) && Objects
              .equals(this.datastoreId, that.datastoreId);
   }

   @Override
   public int hashCode() {
      // Hashes exactly the fields that equals compares, so equal entries always share a hash code.
      return Objects.hash(name, path, owner, size, modification, type, datastoreName, datastoreId);
   }

   @Override
   public String toString() {
      // Builds a multi-line dump. Each field becomes a newline plus the label and value produced
      // by StringUtils.toStringMemberObject, indented through the vmomi StringUtil.indent, and the
      // pieces are separated by commas inside the braces.
      return new StringBuilder("EnvironmentBrowserData {").append(StringUtil.indent(new StringBuilder(
              "\n").append(StringUtils.toStringMemberObject("name = ", name)).toString(), false)).append(",").append(
              StringUtil.indent(new StringBuilder("\n").append(StringUtils.toStringMemberObject("path = ", path)).toString(),
                      false)).append(",").append(StringUtil.indent(new StringBuilder("\n").append(
              StringUtils.toStringMemberObject("owner = ", owner)).toString(), false)).append(",").append(StringUtil.indent(
              new StringBuilder("\n").append(StringUtils.toStringMemberObject("size = ", size)).toString(),
              false)).append(",").append(StringUtil.indent(new StringBuilder("\n").append(
              StringUtils.toStringMemberObject("modification = ", modification)).toString(), false)).append(",").append(
              StringUtil.indent(new StringBuilder("\n").append(StringUtils.toStringMemberObject("type = ", type)).toString(),
                      false)).append(",").append(StringUtil.indent(new StringBuilder("\n").append(
              StringUtils.toStringMemberObject("datastoreName = ", datastoreName)).toString(), false)).append(",").append(
              StringUtil.indent(new StringBuilder("\n").append(StringUtils.toStringMemberObject("datastoreId = ", datastoreId)).toString(),
                      false)).append(",").append('\n').append('}').toString();
   }
}
