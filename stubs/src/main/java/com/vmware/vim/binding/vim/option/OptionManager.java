/*
 * Replacement of the vendor library's vim OptionManager, written from this project's callers: the
 * vCenter advanced settings.
 */
package com.vmware.vim.binding.vim.option;

import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.vmomi.core.Future;

public interface OptionManager extends ManagedObject {
   /** Reports the settings whose keys start with the given name. */
   void queryView(String name, Future<OptionValue[]> result);
   /** The settings, read through the property collector (an SRM's advanced settings). */
   void getSetting(Future<OptionValue[]> result);
}
