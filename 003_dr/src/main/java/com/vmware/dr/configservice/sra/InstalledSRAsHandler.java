/*
 * Fetches a reference to the installed SRA images from the remote SRA manager and returns it as
 * MoRefData. The steps run in order: get the service's root content, create a stub for its SRA
 * manager reference, call getSraImages with a FuturePromise, and wrap the reference that completes
 * it.
 */
package com.vmware.dr.configservice.sra;

import com.vmware.dr.infrastructure.common.data.MoRefData;
import com.vmware.dr.infrastructure.common.data.NoInputDrData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.vmomi.configservice.VmomiService;
import com.vmware.vim.binding.drConfig.ServiceInstanceContent;
import com.vmware.vim.binding.drConfig.sra.SraManager;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

@DrInputType
public class InstalledSRAsHandler implements DrRequestHandler<NoInputDrData, MoRefData> {
   @Override
   public Promise<MoRefData> handle(final NoInputDrData input, final DrRequestContext context) {
      VmomiService service = context.service();
      Promise<ServiceInstanceContent> siContent = service.getContent();
      return siContent.thenApply(content -> {
         SraManager sraManager = service.createStub(content.sraManager);
         return sraManager;
      })
      .thenCompose(sraManager -> {
         // The handler returns the reference the manager yields, not image contents, so no
         // per-image data is read here.
         FuturePromise<ManagedObjectReference> futurePromise = new FuturePromise<>();
         sraManager.getSraImages(futurePromise);
         return futurePromise;
      }).thenApply(MoRefData::new);
   }
}
