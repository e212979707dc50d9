/*
 * Replacement of the vendor library's vim GuestInfo, written from this project's callers: what the
 * guest tools report of a VM.
 */
package com.vmware.vim.binding.vim.vm;

import com.vmware.vim.binding.vmodl.DynamicData;

public class GuestInfo extends DynamicData {
   private static final long serialVersionUID = 1L;

   /** Guest tools version states, by name. */
   public enum ToolsVersionStatus {
      guestToolsNotInstalled
   }
}
