/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.recovery.fault.HistoryKeyNotFound,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.recovery.fault;

import com.vmware.vim.binding.vmodl.MethodFault;

public class HistoryKeyNotFound extends MethodFault {
   private static final long serialVersionUID = 1L;
}
