/*
 * Replacement of the vendor library's drConfig ConnectionSpec, written from this project's callers:
 * where the lookup service (PSC) and VC of a configuration are.
 */
package com.vmware.vim.binding.drConfig;

import com.vmware.vim.binding.vmodl.DynamicData;

public class ConnectionSpec extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String uri;
   public String thumbprint;
   public String vcInstanceId;
   public String vcThumbprint;

   public ConnectionSpec() {
   }

   public String getUri() {
      return uri;
   }

   public String getThumbprint() {
      return thumbprint;
   }
}
