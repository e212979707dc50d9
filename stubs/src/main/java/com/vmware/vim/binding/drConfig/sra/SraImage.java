/*
 * Replacement of the vendor library's drConfig SraImage, written from this project's callers: one
 * installed storage replication adapter image.
 */
package com.vmware.vim.binding.drConfig.sra;

import com.vmware.vim.binding.vmodl.DynamicData;

public class SraImage extends DynamicData {
   private static final long serialVersionUID = 1L;

   /** What the adapter says about itself. */
   public static class SraInfo extends DynamicData {
      private static final long serialVersionUID = 1L;

      public String name;
      public String version;
      public String vendor;
      public String helpUrl;

      public SraInfo() {
      }
   }

   public String imageId;
   public String[] repoTags;
   public SraInfo info;
   public Exception error;

   public SraImage() {
   }
}
