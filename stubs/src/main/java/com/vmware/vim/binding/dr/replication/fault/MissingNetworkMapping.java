/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.replication.fault.MissingNetworkMapping,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.replication.fault;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;

public class MissingNetworkMapping extends MissingInventoryMapping {
   private static final long serialVersionUID = 1L;

   public ManagedObjectReference network;
   public String networkName;

   public ManagedObjectReference getNetwork() {
      return network;
   }

   public String getNetworkName() {
      return networkName;
   }
}
