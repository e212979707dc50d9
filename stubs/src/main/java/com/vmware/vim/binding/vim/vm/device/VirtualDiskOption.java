/*
 * Replacement of the vendor library's vim VirtualDiskOption, written from this project's callers:
 * the options of virtual disks.
 */
package com.vmware.vim.binding.vim.vm.device;

import com.vmware.vim.binding.vmodl.DynamicData;

public class VirtualDiskOption extends DynamicData {
   private static final long serialVersionUID = 1L;

   /** Raw disk mapping compatibility modes, by name. */
   public enum CompatibilityMode {
      physicalMode,
      virtualMode
   }
}
