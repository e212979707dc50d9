/*
 * Replacement of the vendor library's hms ForeignSiteParams, written from this project's callers:
 * the connection to a peer site's lookup service, with the GUID of the peer vCenter.
 */
package com.vmware.vim.binding.hms.remote;

public class ForeignSiteParams extends ConnectionParams {
   private static final long serialVersionUID = 1L;

   public String vcUuid;

   public String getVcUuid() {
      return vcUuid;
   }

   public void setVcUuid(String vcUuid) {
      this.vcUuid = vcUuid;
   }
}
