/*
 * Replacement of the vendor library's hms SortingSpec, written from this project's callers: the
 * sort order of a replication page query; the project passes none.
 */
package com.vmware.vim.binding.hms;

import com.vmware.vim.binding.vmodl.DynamicData;

public class SortingSpec extends DynamicData {
   private static final long serialVersionUID = 1L;
}
