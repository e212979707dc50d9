/*
 * Replacement of the vendor library's vim AboutInfo, written from this project's callers: the
 * product and version of a vCenter or host.
 */
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vmodl.DynamicData;

public class AboutInfo extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String name;
   public String version;
   public String instanceUuid;

   public String getVersion() {
      return version;
   }

   public String getInstanceUuid() {
      return instanceUuid;
   }
}
