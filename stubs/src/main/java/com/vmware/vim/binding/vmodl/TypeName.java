/*
 * Replacement of the vendor library's TypeName, written from this project's callers: the WSDL
 * name of a VMODL type, as the property collector's specs carry it.
 */
package com.vmware.vim.binding.vmodl;

public interface TypeName {
   String getName();
}
