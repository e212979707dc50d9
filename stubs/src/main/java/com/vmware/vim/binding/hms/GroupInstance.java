/*
 * Replacement of the vendor library's hms GroupInstance, written from this project's callers: one
 * completed transfer of a replication group (start time, duration and size).
 */
package com.vmware.vim.binding.hms;

import com.vmware.vim.binding.vmodl.DynamicData;

import java.util.Calendar;

public class GroupInstance extends DynamicData {
   private static final long serialVersionUID = 1L;

   public Calendar transferStartTime;
   public long transferSeconds;
   public long transferBytes;

   public Calendar getTransferStartTime() {
      return transferStartTime;
   }

   public long getTransferSeconds() {
      return transferSeconds;
   }

   public long getTransferBytes() {
      return transferBytes;
   }
}
