/*
 * Replacement of the vendor library's pbm PropertyInstance, written from this project's callers:
 * one property of a constraint, by its id and value.
 */
package com.vmware.vim.binding.pbm.capability;

import com.vmware.vim.binding.vmodl.DynamicData;

public class PropertyInstance extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String id;
}
