/*
 * Replacement of the vendor library's hms ConnectionParams, written from this project's callers:
 * how a remote server is reached, its URI, certificate thumbprint and PEM certificate.
 */
package com.vmware.vim.binding.hms.remote;

import com.vmware.vim.binding.vmodl.DynamicData;

public class ConnectionParams extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String uri;
   public String thumbprint;
   public String certificate;

   public String getUri() {
      return uri;
   }

   public void setUri(String uri) {
      this.uri = uri;
   }

   public String getThumbprint() {
      return thumbprint;
   }

   public void setThumbprint(String thumbprint) {
      this.thumbprint = thumbprint;
   }

   public String getCertificate() {
      return certificate;
   }
}
