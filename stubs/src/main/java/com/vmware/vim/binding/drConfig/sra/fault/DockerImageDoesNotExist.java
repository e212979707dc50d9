/*
 * Replacement of the vendor library's drConfig DockerImageDoesNotExist fault, written from this
 * project's callers: no storage replication adapter image has the id (or repository tag) the fault
 * names.
 */
package com.vmware.vim.binding.drConfig.sra.fault;

import com.vmware.vim.binding.vmodl.MethodFault;

public class DockerImageDoesNotExist extends MethodFault {
   private static final long serialVersionUID = 1L;

   public String imageId;

   public DockerImageDoesNotExist() {
   }

   public DockerImageDoesNotExist(String message, String imageId) {
      super(message);
      this.imageId = imageId;
   }

   public String getImageId() {
      return imageId;
   }
}
