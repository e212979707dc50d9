/*
 * Replacement of the vendor library's drConfig SraImage, written from this project's callers: one
 * installed storage replication adapter image.
 */
package com.vmware.vim.binding.drConfig.sra;

import com.vmware.vim.binding.vmodl.DynamicData;

/**
 * Holds one adapter image's id, repository tags, nested Info, containers and an Exception in
 * error, all as public fields with getters and no setters.
 */
public class SraImage extends DynamicData {
   private static final long serialVersionUID = 1L;

   /** What the adapter says about itself. */
   public static class Info extends DynamicData {
      private static final long serialVersionUID = 1L;

      public String uuid;
      public String name;
      public String version;
      public String vendor;
      public String helpUrl;

      public Info() {
      }

      public String getUuid() {
         return uuid;
      }

      public String getName() {
         return name;
      }

      public String getVersion() {
         return version;
      }

      public String getVendor() {
         return vendor;
      }

      public String getHelpUrl() {
         return helpUrl;
      }
   }

   public String imageId;
   public String[] repoTags;
   public Info info;
   public SraContainer[] containers;
   public Exception error;

   public SraImage() {
   }

   public String getImageId() {
      return imageId;
   }

   public String[] getRepoTags() {
      return repoTags;
   }

   public Info getInfo() {
      return info;
   }

   public SraContainer[] getContainers() {
      return containers;
   }

   public Exception getError() {
      return error;
   }
}
