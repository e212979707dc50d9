/*
 * Replacement of the vendor library's vim OpaqueNetwork, written from this project's callers: a
 * vCenter network managed outside vCenter, and its summary.
 */
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vmodl.DynamicData;

public interface OpaqueNetwork extends Network {
   /** Summary of an opaque network, with the network's id. */
   class Summary extends DynamicData {
      private static final long serialVersionUID = 1L;

      public String opaqueNetworkId;

      public String getOpaqueNetworkId() {
         return opaqueNetworkId;
      }
   }
}
