/*
 * What one datastore search looks for: files in one folder of a datastore whose names match any
 * of the file name hints (datastore browser match patterns).
 */
package com.vmware.dr.restapi.hms.v2.handlers.datastores;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.ArrayList;
import java.util.List;

public class DatastoreSearchSpec {
   private ManagedObjectReference _datastoreRef;
   private String _parentFolder;
   private final List<String> _fileNameHint = new ArrayList<>();

   public ManagedObjectReference getDatastoreRef() {
      return _datastoreRef;
   }

   public void setDatastoreRef(ManagedObjectReference datastoreRef) {
      _datastoreRef = datastoreRef;
   }

   public String getParentFolder() {
      return _parentFolder;
   }

   public void setParentFolder(String parentFolder) {
      _parentFolder = parentFolder;
   }

   public List<String> getFileNameHint() {
      return _fileNameHint;
   }
}
