/*
 * Replacement of the vendor library's drConfig SraManager, written from this project's callers:
 * the storage replication adapters (SRA images) installed on the appliance.
 */
package com.vmware.vim.binding.drConfig.sra;

import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.core.Future;

public interface SraManager extends ManagedObject {
   void getSraImages(Future<ManagedObjectReference> result);

   void deleteImage(String imageId, Future<Boolean> result);

   void deleteImageContainers(String imageId, Future<Boolean> result);

   void copySraConfiguration(String sourceImageId, String targetImageId, Future<Void> result);

   void resetToFactorySettings(String imageId, Future<Void> result);

   void getImageInfo(String imageId, Future<SraImage.Info> result);

   void getRunningTask(Future<ManagedObjectReference> result);
}
