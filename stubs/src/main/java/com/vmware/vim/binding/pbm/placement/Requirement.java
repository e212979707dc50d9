/*
 * Replacement of the vendor library's pbm placement Requirement, written from this project's
 * callers: the base of the requirements a placement is checked against.
 */
package com.vmware.vim.binding.pbm.placement;

import com.vmware.vim.binding.vmodl.DynamicData;

public class Requirement extends DynamicData {
   private static final long serialVersionUID = 1L;
}
