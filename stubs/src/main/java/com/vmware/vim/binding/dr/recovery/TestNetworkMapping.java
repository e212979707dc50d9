/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.recovery.TestNetworkMapping,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.recovery;

import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

public class TestNetworkMapping extends DynamicData {
   private static final long serialVersionUID = 1L;

   public ManagedObjectReference key;
   public ManagedObjectReference testNetwork;

   public TestNetworkMapping() {
   }

   public TestNetworkMapping(ManagedObjectReference key, ManagedObjectReference testNetwork) {
      this.key = key;
      this.testNetwork = testNetwork;
   }

   public ManagedObjectReference getKey() {
      return key;
   }

   public void setKey(ManagedObjectReference key) {
      this.key = key;
   }

   public ManagedObjectReference getTestNetwork() {
      return testNetwork;
   }

   public void setTestNetwork(ManagedObjectReference testNetwork) {
      this.testNetwork = testNetwork;
   }
}
