/*
 * Replacement of the vendor library's vim Alarm, written from this project's callers: a vCenter
 * alarm, whose info (name and expression) the alarm handlers read.
 */
package com.vmware.vim.binding.vim.alarm;

import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.vmomi.core.Future;

public interface Alarm extends ManagedObject {
   void getInfo(Future<AlarmInfo> result);
}
