/*
 * Holds the parameters of a datastore file search as a DrData value (target path, subfolder flag,
 * query type, enumerate-all flag and name pattern), and turns them into a host
 * DatastoreBrowser.SearchSpec through BrowseDatastoresUtil.createSearchSpec. The setters only
 * store values, so callers fill the fields first and then call toSearchSpec, which reads the spec
 * at that moment.
 */
package com.vmware.dr.client.shared.browseDatastores.data;

import com.vmware.dr.client.shared.browseDatastores.BrowseDatastoresUtil;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.binding.vim.host.DatastoreBrowser;
import com.vmware.vim.vmomi.core.util.StringUtil;

public class BrowseDatastoresFileSpec implements DrData {
   private boolean _subFolders;
   private DatastorePathDrData _datastorePath;
   /**
    * Kept as a plain int and passed through unchecked; its meaning is left to
    * BrowseDatastoresUtil.createSearchSpec.
    */
   private int _fileQueryType;
   private boolean _enumerateAllFiles;
   private String _pattern;

   public DatastorePathDrData getDatastorePath() {
      return _datastorePath;
   }

   public void setDatastorePath(DatastorePathDrData datastorePath) {
      _datastorePath = datastorePath;
   }

   public boolean getSubFolders() {
      return _subFolders;
   }

   public void setSubFolders(boolean subFolders) {
      _subFolders = subFolders;
   }

   public int getFileQueryType() {
      return _fileQueryType;
   }

   public void setFileQueryType(
         int fileQueryType) {
      _fileQueryType = fileQueryType;
   }

   public boolean isEnumerateAllFiles() {
      return _enumerateAllFiles;
   }

   public void setEnumerateAllFiles(boolean enumerateAllFiles) {
      _enumerateAllFiles = enumerateAllFiles;
   }

   public String getPattern() {
      return _pattern;
   }

   public void setPattern(String pattern) {
      _pattern = pattern;
   }

   /**
    * Delegates to BrowseDatastoresUtil.createSearchSpec, so each call builds a new spec from the
    * current field values.
    */
   public DatastoreBrowser.SearchSpec toSearchSpec() {
      return BrowseDatastoresUtil.createSearchSpec(this);
   }

   @Override
   public String toString() {
      // Emits one indented "name = value" line per field, in declaration order, between braces.
      return "BrowseDatastoresFileSpec {"
         + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_subFolders = ", _subFolders), false) + ","
         + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_datastorePath = ", _datastorePath), false) + ","
         + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_fileQueryType = ", _fileQueryType), false) + ","
         + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_enumerateAllFiles = ", _enumerateAllFiles), false) + ","
         + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_pattern = ", _pattern), false) + "\n}";
   }
}
