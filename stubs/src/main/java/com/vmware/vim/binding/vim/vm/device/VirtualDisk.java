/*
 * Replacement of the vendor library's vim VirtualDisk, written from this project's callers: a
 * virtual disk of a VM.
 */
package com.vmware.vim.binding.vim.vm.device;

import com.vmware.vim.binding.vim.encryption.CryptoKeyId;

public class VirtualDisk extends VirtualDevice {
   private static final long serialVersionUID = 1L;

   public static class FlatVer1BackingInfo extends FileBackingInfo {
      private static final long serialVersionUID = 1L;

      /** The backing of the parent disk of a delta disk, or null. */
      public FlatVer1BackingInfo parent;
   }

   public static class FlatVer2BackingInfo extends FileBackingInfo {
      private static final long serialVersionUID = 1L;

      /** The backing of the parent disk of a delta disk, or null. */
      public FlatVer2BackingInfo parent;
      public Boolean thinProvisioned;
      public Boolean eagerlyScrub;
      /** The key the disk is encrypted with, or null. */
      public CryptoKeyId keyId;

      public Boolean getThinProvisioned() {
         return thinProvisioned;
      }

      public Boolean getEagerlyScrub() {
         return eagerlyScrub;
      }
   }

   public static class SparseVer1BackingInfo extends FileBackingInfo {
      private static final long serialVersionUID = 1L;

      /** The backing of the parent disk of a delta disk, or null. */
      public SparseVer1BackingInfo parent;
   }

   public static class SparseVer2BackingInfo extends FileBackingInfo {
      private static final long serialVersionUID = 1L;

      /** The backing of the parent disk of a delta disk, or null. */
      public SparseVer2BackingInfo parent;
   }

   public static class SeSparseBackingInfo extends FileBackingInfo {
      private static final long serialVersionUID = 1L;

      /** The backing of the parent disk of a delta disk, or null. */
      public SeSparseBackingInfo parent;
   }

   public static class RawDiskMappingVer1BackingInfo extends FileBackingInfo {
      private static final long serialVersionUID = 1L;

      /** The backing of the parent disk of a delta disk, or null. */
      public RawDiskMappingVer1BackingInfo parent;
      /** A VirtualDiskOption.CompatibilityMode name. */
      public String compatibilityMode;
   }

   public long capacityInKB;
}
