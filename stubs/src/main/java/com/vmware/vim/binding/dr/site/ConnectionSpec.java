/*
 * Replacement of the vendor library's dr site ConnectionSpec, written from this project's
 * callers: how a recovery manager reaches its paired site: the lookup service address, port and
 * thumbprint, the paired VC, and the SSL details of the paired site's services.
 */
package com.vmware.vim.binding.dr.site;

import com.vmware.vim.binding.vmodl.DynamicData;

public class ConnectionSpec extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String address;
   public Integer port;
   public String thumbprint;
   public String vcInstanceId;
   public ServiceSslInfo[] sslInfo;
   public String vcSiteId;

   public ConnectionSpec() {
   }

   public ConnectionSpec(String address, Integer port, String thumbprint, ServiceSslInfo[] sslInfo,
         String vcSiteId, String vcInstanceId) {
      this.address = address;
      this.port = port;
      this.thumbprint = thumbprint;
      this.sslInfo = sslInfo;
      this.vcSiteId = vcSiteId;
      this.vcInstanceId = vcInstanceId;
   }

   public String getAddress() {
      return address;
   }

   public Integer getPort() {
      return port;
   }

   public String getThumbprint() {
      return thumbprint;
   }

   public String getVcInstanceId() {
      return vcInstanceId;
   }

   public ServiceSslInfo[] getSslInfo() {
      return sslInfo;
   }
}
