/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.storageProvider.fault.VmProtectionIssue,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.storageProvider.fault;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;

public class VmProtectionIssue extends ProtectionIssue {
   private static final long serialVersionUID = 1L;

   public ManagedObjectReference vm;

   public ManagedObjectReference getVm() {
      return vm;
   }
}
