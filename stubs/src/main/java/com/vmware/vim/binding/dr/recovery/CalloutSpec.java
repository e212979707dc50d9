/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.recovery.CalloutSpec,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.recovery;

import com.vmware.vim.binding.vmodl.DynamicData;

public class CalloutSpec extends DynamicData {
   private static final long serialVersionUID = 1L;

   public Callout[] callouts;
   public RecoveryPlan.Position position;

   public RecoveryPlan.Position getPosition() {
      return position;
   }
}
