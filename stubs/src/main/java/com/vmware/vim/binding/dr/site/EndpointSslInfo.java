/*
 * Replacement of the vendor library's dr site EndpointSslInfo, written from this project's
 * callers: one endpoint of a paired site's service, with its URL.
 */
package com.vmware.vim.binding.dr.site;

import com.vmware.vim.binding.vmodl.DynamicData;

public class EndpointSslInfo extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String protocol;
   public String type;
   public String url;
   public CertificateInfo certificateInfo;

   public String getUrl() {
      return url;
   }

   public CertificateInfo getCertificateInfo() {
      return certificateInfo;
   }
}
