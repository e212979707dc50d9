/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.vimext.DeviceBackingLocator,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.vimext;

import com.vmware.vim.binding.vmodl.DynamicData;

public class DeviceBackingLocator extends DynamicData {
   private static final long serialVersionUID = 1L;
}
