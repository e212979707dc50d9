/*
 * Bundles the two inputs of a datastore file search: a reference and a BrowseDatastoresFileSpec.
 * There is no constructor that takes them, so both stay null until their setters are called.
 */
package com.vmware.dr.client.shared.browseDatastores.data;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

/**
 * This class is used to wrap the moref and the file spec objects
 * of a datastore file search
 */
public class BrowseDatastoresSearchFiles implements DrData {

   private MoRefData _moRef;

   private BrowseDatastoresFileSpec _fileSpec;

   public BrowseDatastoresFileSpec getFileSpec() {
      return _fileSpec;
   }

   public void setFileSpec(BrowseDatastoresFileSpec fileSpec) {
      this._fileSpec = fileSpec;
   }

   public MoRefData getMoRef() {
      return _moRef;
   }

   public void setMoRef(MoRefData moRef) {
      this._moRef = moRef;
   }

   @Override
   public String toString() {
      // Prints both fields, each on its own indented line inside braces.
      return  "BrowseDatastoresSearchFiles {"
            + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_moRef = ", _moRef), false) + ","
            + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_fileSpec = ", _fileSpec), false)
            + "\n" + "}";
   }
}
