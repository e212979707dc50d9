/*
 * Replacement of the vendor library's dr site SiteInfo, written from this project's callers: the
 * descriptive data of a site, such as the name of its VC.
 */
package com.vmware.vim.binding.dr.site;

import com.vmware.vim.binding.vmodl.DynamicData;

public class SiteInfo extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String vcName;

   public String getVcName() {
      return vcName;
   }
}
