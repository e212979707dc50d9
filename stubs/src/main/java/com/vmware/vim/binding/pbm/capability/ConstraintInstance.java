/*
 * Replacement of the vendor library's pbm ConstraintInstance, written from this project's callers:
 * one constraint of a capability, as property instances.
 */
package com.vmware.vim.binding.pbm.capability;

import com.vmware.vim.binding.vmodl.DynamicData;

public class ConstraintInstance extends DynamicData {
   private static final long serialVersionUID = 1L;

   public PropertyInstance[] propertyInstance;

   public PropertyInstance[] getPropertyInstance() {
      return propertyInstance;
   }
}
