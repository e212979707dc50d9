/*
 * Replacement of the vendor library's pbm ResourceTypeEnum, written from this project's callers:
 * the resource kinds, by name.
 */
package com.vmware.vim.binding.pbm.profile;

public enum ResourceTypeEnum {
   STORAGE
}
