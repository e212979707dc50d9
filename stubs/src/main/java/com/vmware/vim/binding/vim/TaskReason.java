/*
 * Replacement of the vendor library's vim task reason, written from this project's callers: why a
 * task was started; TaskReasonUser is the kind the project reads.
 */
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vmodl.DynamicData;

public class TaskReason extends DynamicData {
   private static final long serialVersionUID = 1L;
}
