/*
 * Replacement of the vendor library's dataservice tagging Tag, written from this project's
 * callers: a tag, which reports its info.
 */
package com.vmware.vim.binding.dataservice.tagging;

import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.vmomi.core.Future;

public interface Tag extends ManagedObject {
   void getInfo(Future<TagInfo> result);
}
