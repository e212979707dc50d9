/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.recovery.TestNetworkMapping,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.recovery;

import com.vmware.vim.binding.dr.InventoryMapperBase;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

public class TestNetworkMapping extends InventoryMapperBase.TestNetworkMapping {
   private static final long serialVersionUID = 1L;

   public TestNetworkMapping() {
   }

   public TestNetworkMapping(ManagedObjectReference key, ManagedObjectReference testNetwork) {
      this.key = key;
      this.testNetwork = testNetwork;
   }
}
