/*
 * Replacement of the vendor library's dr UserSession, written from this project's callers: a
 * session of the recovery manager.
 */
package com.vmware.vim.binding.dr;

import com.vmware.vim.binding.vmodl.DynamicData;

public class UserSession extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String key;
   public String userName;

   public String getKey() {
      return key;
   }

   public String getUserName() {
      return userName;
   }
}
