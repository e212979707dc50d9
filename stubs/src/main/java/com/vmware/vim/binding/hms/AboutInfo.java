/*
 * Replacement of the vendor library's hms about info, written from this project's callers: the
 * version of the replication management server.
 */
package com.vmware.vim.binding.hms;

import com.vmware.vim.binding.vmodl.DynamicData;

public class AboutInfo extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String version;

   public String getVersion() {
      return version;
   }
}
