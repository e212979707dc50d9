/*
 * Replacement of the vendor library's hms DatastorePath, written from this project's callers: a
 * location on a datastore, as its reference, a directory path and a file name.
 */
package com.vmware.vim.binding.hms;

import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

public class DatastorePath extends DynamicData {
   private static final long serialVersionUID = 1L;

   public ManagedObjectReference datastore;
   public String path;
   public String fileName;

   public DatastorePath() {
   }

   public DatastorePath(ManagedObjectReference datastore, String path, String fileName) {
      this.datastore = datastore;
      this.path = path;
      this.fileName = fileName;
   }

   public ManagedObjectReference getDatastore() {
      return datastore;
   }

   public String getPath() {
      return path;
   }

   public String getFileName() {
      return fileName;
   }
}
