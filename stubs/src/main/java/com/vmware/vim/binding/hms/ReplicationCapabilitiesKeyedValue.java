/*
 * Replacement of the vendor library's hms ReplicationCapabilitiesKeyedValue, written from this
 * project's callers: the replication capabilities of the VM named by the key.
 */
package com.vmware.vim.binding.hms;

import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

public class ReplicationCapabilitiesKeyedValue extends DynamicData {
   private static final long serialVersionUID = 1L;

   public ManagedObjectReference key;
   public ReplicationCapabilities value;

   public ManagedObjectReference getKey() {
      return key;
   }

   public ReplicationCapabilities getValue() {
      return value;
   }
}
