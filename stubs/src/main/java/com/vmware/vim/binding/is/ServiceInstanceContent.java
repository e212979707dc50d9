/*
 * Replacement of the vendor library's inventory service ServiceInstanceContent, written from this
 * project's callers: the content of the inventory service, which they read only to know that the
 * service answers (they name its tag manager by its fixed reference).
 */
package com.vmware.vim.binding.is;

import com.vmware.vim.binding.vmodl.DataObject;

public class ServiceInstanceContent implements DataObject {
   private static final long serialVersionUID = 1L;
}
