/*
 * Replacement of the vendor library's dr site ServiceSslInfo, written from this project's
 * callers: the endpoints of one service of a paired site.
 */
package com.vmware.vim.binding.dr.site;

import com.vmware.vim.binding.vmodl.DynamicData;

public class ServiceSslInfo extends DynamicData {
   private static final long serialVersionUID = 1L;

   public EndpointSslInfo[] endpointSslInfo;

   public EndpointSslInfo[] getEndpointSslInfo() {
      return endpointSslInfo;
   }
}
