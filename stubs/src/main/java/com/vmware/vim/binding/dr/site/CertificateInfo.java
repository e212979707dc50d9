/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.site.CertificateInfo,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.site;

import com.vmware.vim.binding.vmodl.DynamicData;

public class CertificateInfo extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String thumbprint;
   public boolean isTrusted;

   public String getThumbprint() {
      return thumbprint;
   }

   public void setThumbprint(String thumbprint) {
      this.thumbprint = thumbprint;
   }

   public boolean isIsTrusted() {
      return isTrusted;
   }
}
