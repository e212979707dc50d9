/*
 * Replacement of the vendor library's DataObject, written from this project's callers: the
 * marker of every VMODL data object.
 */
package com.vmware.vim.binding.vmodl;

import java.io.Serializable;

public interface DataObject extends Serializable {
}
