/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.recovery.RecoveryHistoryManager,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.recovery;

import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.core.Future;
import java.util.Calendar;

public interface RecoveryHistoryManager extends ManagedObject {
   void retrieveHistoryWindowCount(Calendar startTime, Calendar endTime, Future<Integer> result);
   void retrieveHistoryWindow(Calendar startTime, Calendar endTime, int offset, Integer count, Long historyKey, Future<ManagedObjectReference> result);
   void retrieveRecoveryResult(Long historyKey, Long runKey, int count, Future<RecoveryResult[]> result);
}
