/*
 * Pairs a datastore reference with a full path string. The two are stored independently, so
 * keeping them consistent is left to whoever constructs or sets them.
 */
package com.vmware.dr.client.shared.browseDatastores.data;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

/**
 * dr data that has a moRef for the datastore, while a string fullPath for the
 * full path.
 * The fullPath has a format
 * [datastoreName]folderName/subFolderName/fileName
 */
public class DatastorePathDrData implements DrData {

   private MoRefData _datastore;

   private String _fullPath;

   /**
    * Leaves both fields null until the setters fill them.
    */
   public DatastorePathDrData () {

   }

   /**
    * Stores both values as given, without parsing or checking the path.
    */
   public DatastorePathDrData (MoRefData dataStore, String fullPath) {
      this._datastore = dataStore;
      this._fullPath = fullPath;
   }

   public MoRefData getDatastore() {
      return _datastore;
   }

   public void setDatastore(MoRefData _dataStore) {
      this._datastore = _dataStore;
   }

   public String getFullPath() {
      return _fullPath;
   }

   public void setFullPath(String _fullPath) {
      this._fullPath = _fullPath;
   }

   @Override
   public String toString() {
      // Prints the datastore and the full path, each on its own indented line inside braces.
      return "DatastorePathDrData {"
            +  StringUtil.indent("\n" + StringUtils.toStringMemberObject("_datastore = ",_datastore), false) + ","
            +  StringUtil.indent("\n" + StringUtils.toStringMemberObject("_fullPath = ",_fullPath), false)
            + "\n"+"}";
   }
}
