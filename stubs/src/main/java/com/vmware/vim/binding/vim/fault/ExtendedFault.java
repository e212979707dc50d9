/*
 * Replacement of the vendor library's vim ExtendedFault, written from this project's callers: a
 * fault that carries a fault id, data and nested faults.
 */
package com.vmware.vim.binding.vim.fault;

import com.vmware.vim.binding.vim.KeyValue;
import com.vmware.vim.binding.vmodl.MethodFault;

public class ExtendedFault extends MethodFault {
   private static final long serialVersionUID = 1L;

   public ExtendedFault() {
   }

   public ExtendedFault(String message) {
      super(message);
   }

   public String faultTypeId;
   public KeyValue[] data;

   public String getFaultTypeId() {
      return faultTypeId;
   }

   public KeyValue[] getData() {
      return data;
   }
}
