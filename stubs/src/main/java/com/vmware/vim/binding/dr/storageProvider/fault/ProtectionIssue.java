/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.storageProvider.fault.ProtectionIssue,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.storageProvider.fault;

import com.vmware.vim.binding.vmodl.MethodFault;

public class ProtectionIssue extends MethodFault {
   private static final long serialVersionUID = 1L;
}
