/*
 * Replacement of the vendor library's vim FaultDomainId, written from this project's callers: the
 * id of a vVol fault domain.
 */
package com.vmware.vim.binding.vim.vm.replication;

import com.vmware.vim.binding.vmodl.DynamicData;

public class FaultDomainId extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String id;

   public FaultDomainId() {
   }

   public FaultDomainId(String id) {
      this.id = id;
   }

   public String getId() {
      return id;
   }
}
