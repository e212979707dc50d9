/*
 * Replacement of the vendor library's pbm server object reference, written from this project's
 * callers: an object a compliance result is about, by its kind and its key (for a virtual disk
 * "vm:deviceKey").
 */
package com.vmware.vim.binding.pbm;

import com.vmware.vim.binding.vmodl.DynamicData;

public class ServerObjectRef extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String objectType;
   public String key;
}
