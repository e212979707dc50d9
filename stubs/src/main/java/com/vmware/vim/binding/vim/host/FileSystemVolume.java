/*
 * Replacement of the vendor library's vim FileSystemVolume, written from this project's callers: a
 * file system volume of a host and the file system types.
 */
package com.vmware.vim.binding.vim.host;

import com.vmware.vim.binding.vmodl.DynamicData;

public class FileSystemVolume extends DynamicData {
   private static final long serialVersionUID = 1L;

   /** File system types, by name. */
   public enum FileSystemType {
      VMFS,
      NFS,
      NFS41,
      vsan,
      VVOL,
      OTHER
   }
}
