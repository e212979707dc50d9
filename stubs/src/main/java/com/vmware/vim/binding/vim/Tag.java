/*
 * Replacement of the vendor library's vim Tag, written from this project's callers: a tag on a
 * vCenter object, by its key.
 */
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vmodl.DynamicData;

public class Tag extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String key;
}
