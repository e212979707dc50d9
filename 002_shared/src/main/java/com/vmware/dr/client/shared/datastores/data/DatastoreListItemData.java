/*
 * Carries one row of a datastore listing: its identity (name, path, ref, parent ref), capacity and
 * free space, file system type, whether the row is a datastore or a storage pod, overall status,
 * maintenance mode, accessibility and the DRS flag. It is plain mutable state with no validation.
 * Some setters return this so calls can be chained, while others return void, so a chain must end
 * at a void setter. toString prints every field on its own indented line for logging.
 */
package com.vmware.dr.client.shared.datastores.data;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.binding.vim.host.FileSystemVolume;
import com.vmware.vim.vmomi.core.util.StringUtil;

public class DatastoreListItemData implements DrData {

   private String _name;
   private String _path;
   private MoRefData _ref;
   private MoRefData _parentRef;
   /**
    * Capacity and free space are 0 until set, so an unfilled row reads as having no space.
    */
   private long _capacity;
   private long _freeSpace;
   private FileSystemVolume.FileSystemType _fileSystemType;
   /**
    * Null until setType is called, unlike the primitive fields, which start at 0 or false.
    */
   private StorageItemType type;
   private DatastoreOverallStatus _overallStatus;
   /**
    * Kept as a raw string rather than an enum, so any value given is passed through unchanged.
    */
   private String _maintenanceMode;
   private boolean _accessible;
   private boolean _isDrsEnabled;

   public StorageItemType getType() {
      return type;
   }

   public DatastoreListItemData setType(StorageItemType type) {
      this.type = type;
      return this;
   }

   public String getName() {
      return _name;
   }

   public DatastoreListItemData setName(String name) {
      this._name = name;
      return this;
   }

   public String getPath() {
      return _path;
   }

   public void setPath(String path) {
      this._path = path;
   }

   public MoRefData getRef() {
      return _ref;
   }

   public DatastoreListItemData setRef(MoRefData ref) {
      this._ref = ref;
      return this;
   }

   public MoRefData getParentRef() {
      return _parentRef;
   }

   public void setParentRef(MoRefData parentRef) {
      this._parentRef = parentRef;
   }

   public long getCapacity() {
      return _capacity;
   }

   public DatastoreListItemData setCapacity(long capacity) {
      this._capacity = capacity;
      return this;
   }

   public long getFreeSpace() {
      return _freeSpace;
   }

   public DatastoreListItemData setFreeSpace(long freeSpace) {
      this._freeSpace = freeSpace;
      return this;
   }

   public FileSystemVolume.FileSystemType getFileSystemType() {
      return _fileSystemType;
   }

   public DatastoreListItemData setFileSystemType(FileSystemVolume.FileSystemType fileSystemType) {
      this._fileSystemType = fileSystemType;
      return this;
   }

   public DatastoreOverallStatus getOverallStatus() {
      return _overallStatus;
   }

   public void setOverallStatus(DatastoreOverallStatus overallStatus) {
      this._overallStatus = overallStatus;
   }

   public String getMaintenanceMode() {
      return _maintenanceMode;
   }

   public void setMaintenanceMode(String maintenanceMode) {
      this._maintenanceMode = maintenanceMode;
   }

   public boolean isAccessible() {
      return _accessible;
   }

   public void setAccessible(boolean accessible) {
      this._accessible = accessible;
   }

   public boolean isDrsEnabled() {
      return _isDrsEnabled;
   }

   public void setDrsEnabled(boolean drsEnabled) {
      this._isDrsEnabled = drsEnabled;
   }

   /**
    * Tells plain datastores apart from storage pods in the same listing.
    */
   public enum StorageItemType {
      DATASTORE, STORAGE_POD;

      /**
       * Because toString is overridden, concatenation and logging print a wrapped "StorageItemType
       * {" form with the constant name inside. name() and valueOf still use the bare constant, so
       * code that needs the plain text must call name().
       */
      @Override
      public String toString() {
         return "StorageItemType {" +
               StringUtil.indent("\nname=" + super.toString(), false) +
               "\n}";
      }
   }

   /**
    * Each field is rendered through toStringMemberObject and indented one level, joined by commas,
    * so nested objects such as refs keep their own indentation inside the block.
    */
   @Override
   public String toString() {
      return "DatastoreListItemData {" +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_name = ", _name), false) + "," +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_path = ", _path), false) + "," +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_ref = ", _ref), false) + "," +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_parentRef = ", _parentRef), false) +
            "," +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_capacity = ", _capacity), false) + "," +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_freeSpace = ", _freeSpace), false) + "," +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_fileSystemType = ", _fileSystemType),
                  false) + "," +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("type = ", type), false) + "," +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_overallStatus = ", _overallStatus), false) +
            "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_maintenanceMode = ", _maintenanceMode),
                  false) + "," +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_accessible = ", _accessible), false) + "," +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_isDrsEnabled = ", _isDrsEnabled), false) +
            "\n}";
   }
}
