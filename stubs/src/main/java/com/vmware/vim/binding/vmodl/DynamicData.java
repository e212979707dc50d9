/*
 * Replacement of the vendor library's DynamicData, written from this project's callers: the base
 * class of the VMODL data objects.
 */
package com.vmware.vim.binding.vmodl;

public class DynamicData implements DataObject {
   private static final long serialVersionUID = 1L;
}
