/*
 * Holds one datastore-browser result in display form. The FileInfo constructor copies the path,
 * friendly name, owner and modification time, and turns the byte size into a formatted string. It
 * also maps the runtime subclass of the FileInfo to a BrowseDatastoresFileType, while the
 * datastore path comes from the caller. The no-argument constructor and the setters fill the same
 * fields directly, and toString prints each field on its own indented line.
 */
package com.vmware.dr.client.shared.browseDatastores.data;

import com.vmware.dr.client.shared.utils.UnitFormatUtil;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.binding.vim.host.DatastoreBrowser;
import com.vmware.vim.vmomi.core.util.StringUtil;

import java.util.Calendar;

/**
 * This class represents a dr data that wraps the FileInfo object from the datastore browser
 */
public class BrowseDatastoresFileNode implements DrData{

   /**
    * The FileInfo constructor does not fill this field; only setName assigns it, so a node built
    * from a FileInfo keeps it null unless it is set later.
    */
   private String _name;

   private String _path;

   private String _friendlyName;

   private String _owner;

   // file size in formatted form
   private String _fileSize;

   private Calendar _modification;

   // the type of the file, which is mapped to a
   // corresponding file info derived class
   private BrowseDatastoresFileType _fileType;

   /**
    * Datastore reference and full path supplied by the caller; the constructor does not derive
    * them from fileInfo.
    */
   private DatastorePathDrData _datastorePath;

   /**
    * Leaves every field null, so all values must then come through the setters.
    */
   public BrowseDatastoresFileNode() {

   }

   public BrowseDatastoresFileNode(DatastoreBrowser.FileInfo fileInfo, DatastorePathDrData datastorePath) {
      this._path = fileInfo.path;

      this._friendlyName = fileInfo.friendlyName;
      this._owner = fileInfo.owner;
      // Only the formatted string is kept, so the raw byte count cannot be recovered from this
      // object. BrowseDatastoresNode passes the same formatStorage arguments for capacity and free
      // space.
      this._fileSize = UnitFormatUtil.formatStorage(fileInfo.fileSize, 1, 1L, -1L, true);
      this._modification = fileInfo.modification;
      this._datastorePath = datastorePath;
      this._fileType = getFileType(fileInfo);
   }

   public String getPath() {
      return _path;
   }

   public void setPath(String path) {
      this._path = path;
   }

   public String getFriendlyName() {
      return _friendlyName;
   }

   public void setFriendlyName(String friendlyName) {
      this._friendlyName = friendlyName;
   }

   public String getOwner() {
      return _owner;
   }

   public void setOwner(String owner) {
      this._owner = owner;
   }

   public String getFileSize() {
      return _fileSize;
   }

   public void setFileSize(String fileSize) {
      this._fileSize = fileSize;
   }

   public Calendar getModification() {
      return _modification;
   }

   public void setModification(Calendar modification) {
      this._modification = modification;
   }

   public String getName() {
      return _name;
   }

   public void setName(String name) {
      this._name = name;
   }

   public BrowseDatastoresFileType getFileType() {
      return _fileType;
   }

   public void setFileType(BrowseDatastoresFileType fileType) {
      this._fileType = fileType;
   }

   public DatastorePathDrData getDatastorePath() {
      return _datastorePath;
   }

   public void setDatastorePath(DatastorePathDrData datastorePath) {
      this._datastorePath = datastorePath;
   }

   /**
    * Walks an instanceof chain and returns the first match, so a subclass must be tested before
    * its superclass. A FileInfo that matches none of the listed types, including a plain FileInfo,
    * becomes File.
    */
   private BrowseDatastoresFileType getFileType(DatastoreBrowser.FileInfo fileInfo) {
      // maps the FileInfo subclass to the client-side file type;
      // TemplateVmConfigInfo is checked before VmConfigInfo
      if (fileInfo instanceof DatastoreBrowser.FolderInfo) {
         return BrowseDatastoresFileType.Folder;
      } else if (fileInfo instanceof DatastoreBrowser.FloppyImageInfo) {
         return BrowseDatastoresFileType.FloppyImage;
      } else if (fileInfo instanceof DatastoreBrowser.VmDiskInfo) {
         return BrowseDatastoresFileType.VmDisk;
      } else if (fileInfo instanceof DatastoreBrowser.VmLogInfo) {
         return BrowseDatastoresFileType.VmLog;
      } else if (fileInfo instanceof DatastoreBrowser.VmNvramInfo) {
         return BrowseDatastoresFileType.VmNvram;
      } else if (fileInfo instanceof DatastoreBrowser.IsoImageInfo) {
         return BrowseDatastoresFileType.IsoImage;
      } else if (fileInfo instanceof DatastoreBrowser.VmSnapshotInfo) {
         return BrowseDatastoresFileType.VmSnapshot;
      } else if (fileInfo instanceof DatastoreBrowser.TemplateVmConfigInfo) {
         return BrowseDatastoresFileType.TemplateVmConfig;
      } else if (fileInfo instanceof DatastoreBrowser.VmConfigInfo) {
         return BrowseDatastoresFileType.VmConfig;
      } else {
         return BrowseDatastoresFileType.File;
      }
   }

   @Override
   public String toString() {
      // Fields are joined with commas; each is prefixed by a newline and passed through
      // StringUtil.indent, and the closing brace goes on its own line.
      return "BrowseDatastoresFileNode {"
            + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_name = ", _name), false) + ","
            + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_path = ", _path), false) + ","
            + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_friendlyName = ", _friendlyName), false) + ","
            + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_owner = ", _owner), false) + ","
            + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_fileSize = ", _fileSize), false) + ","
            + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_modification = ", _modification), false) + ","
            + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_fileType = ", _fileType), false) + ","
            + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_datastorePath = ", _datastorePath), false)
            + "\n" + "}";
   }
}
