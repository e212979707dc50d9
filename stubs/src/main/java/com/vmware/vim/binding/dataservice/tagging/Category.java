/*
 * Replacement of the vendor library's dataservice tagging Category, written from this project's
 * callers: a tag category, which reports its info.
 */
package com.vmware.vim.binding.dataservice.tagging;

import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.vmomi.core.Future;

public interface Category extends ManagedObject {
   void getInfo(Future<CategoryInfo> result);
}
