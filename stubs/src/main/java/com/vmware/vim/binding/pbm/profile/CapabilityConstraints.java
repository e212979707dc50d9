/*
 * Replacement of the vendor library's pbm CapabilityConstraints, written from this project's
 * callers: the base of the constraints a capability-based policy holds.
 */
package com.vmware.vim.binding.pbm.profile;

import com.vmware.vim.binding.vmodl.DynamicData;

public class CapabilityConstraints extends DynamicData {
   private static final long serialVersionUID = 1L;
}
