/*
 * Replacement of the vendor library's pbm CompatibilityResult, written from this project's callers:
 * whether one hub meets the checked requirements; the errors say why not.
 */
package com.vmware.vim.binding.pbm.placement;

import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.MethodFault;

public class CompatibilityResult extends DynamicData {
   private static final long serialVersionUID = 1L;

   public PlacementHub hub;
   public MethodFault[] error;

   public PlacementHub getHub() {
      return hub;
   }

   public MethodFault[] getError() {
      return error;
   }
}
