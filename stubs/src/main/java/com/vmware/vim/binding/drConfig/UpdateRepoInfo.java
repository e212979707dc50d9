/*
 * Replacement of the vendor library's drConfig UpdateRepoInfo, written from this project's callers:
 * the repository updates come from.
 */
package com.vmware.vim.binding.drConfig;

import com.vmware.vim.binding.vmodl.DynamicData;

public class UpdateRepoInfo extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String url;
   public boolean mountedIso;
   public String username;
   public String password;

   public UpdateRepoInfo() {
   }

   public void setUrl(String url) {
      this.url = url;
   }

   public void setMountedIso(boolean mountedIso) {
      this.mountedIso = mountedIso;
   }

   public void setUsername(String username) {
      this.username = username;
   }

   public void setPassword(String password) {
      this.password = password;
   }
}
