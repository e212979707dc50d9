/*
 * Replacement of the vendor library's drConfig SraContainer, written from this project's callers:
 * a container run from a storage replication adapter image, with the folders mounted into it.
 */
package com.vmware.vim.binding.drConfig.sra;

import com.vmware.vim.binding.vmodl.DynamicData;

public class SraContainer extends DynamicData {
   private static final long serialVersionUID = 1L;

   /** A host folder (source) mounted into the container (destination). */
   public static class MountPoint extends DynamicData {
      private static final long serialVersionUID = 1L;

      public String source;
      public String destination;

      public MountPoint() {
      }

      public String getSource() {
         return source;
      }

      public String getDestination() {
         return destination;
      }
   }

   public String containerId;
   public String imageId;
   public MountPoint[] mountPoints;

   public SraContainer() {
   }

   public String getContainerId() {
      return containerId;
   }

   public String getImageId() {
      return imageId;
   }

   public MountPoint[] getMountPoints() {
      return mountPoints;
   }
}
