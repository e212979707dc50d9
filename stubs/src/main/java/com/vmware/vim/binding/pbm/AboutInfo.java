/*
 * Replacement of the vendor library's pbm about info, written from this project's callers: the
 * identity of a storage policy service instance.
 */
package com.vmware.vim.binding.pbm;

import com.vmware.vim.binding.vmodl.DynamicData;

public class AboutInfo extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String instanceUuid;

   public String getInstanceUuid() {
      return instanceUuid;
   }
}
