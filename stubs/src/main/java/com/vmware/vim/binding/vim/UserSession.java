/*
 * Replacement of the vendor library's vim UserSession, written from this project's callers: a
 * vCenter user session.
 */
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vmodl.DynamicData;

public class UserSession extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String key;

   public String getKey() {
      return key;
   }
}
