/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.vimext.DirectoryLocator,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.vimext;

import com.vmware.vim.binding.vmodl.DynamicData;

public class DirectoryLocator extends DynamicData {
   private static final long serialVersionUID = 1L;

   public DatastoreLocator datastore;
   public String path;

   public DatastoreLocator getDatastore() {
      return datastore;
   }

   public void setDatastore(DatastoreLocator datastore) {
      this.datastore = datastore;
   }

   public String getPath() {
      return path;
   }

   public void setPath(String path) {
      this.path = path;
   }
}
