/*
 * Replacement of the vendor library's vim LocalizationManager, written from this project's
 * callers: the vCenter message catalogs.
 */
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.vmomi.core.Future;

public interface LocalizationManager extends ManagedObject {
   /** One message catalog of vCenter: its module, name, locale, where to fetch it and its checksum. */
   class MessageCatalog extends DynamicData {
      private static final long serialVersionUID = 1L;

      public String moduleName;
      public String catalogName;
      public String locale;
      public String catalogUri;
      public String md5sum;

      public String getMd5sum() {
         return md5sum;
      }
   }

   void getCatalog(Future<MessageCatalog[]> result);
}
