/*
 * Asks the remote SRA manager to reset to factory settings, passing the input string, and
 * completes with no output. The service's root content is fetched and a stub is made from its SRA
 * manager reference. resetToFactorySettings then completes a FuturePromise that the chain waits
 * on.
 */
package com.vmware.dr.configservice.sra;

import com.vmware.dr.infrastructure.common.data.NoOutputDrData;
import com.vmware.dr.infrastructure.common.data.StringDrData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.vmomi.configservice.VmomiService;
import com.vmware.vim.binding.drConfig.ServiceInstanceContent;
import com.vmware.vim.binding.drConfig.sra.SraManager;

@DrInputType(StringDrData.class)
public class ResetSraConfigHandler implements DrRequestHandler<StringDrData, NoOutputDrData> {

   @Override
   public Promise<NoOutputDrData> handle(StringDrData input, DrRequestContext context) {
      VmomiService service = context.service();
      Promise<ServiceInstanceContent> siContent = service.getContent();
      return siContent.thenApply(content -> {
         SraManager sraManager = service.createStub(content.sraManager);
         return sraManager;
      })
      .thenCompose(sraManager -> {
         // The Void result carries nothing, so the final stage replaces it with the shared
         // NoOutputDrData instance.
         FuturePromise<Void> futurePromise = new FuturePromise<Void>();
         sraManager.resetToFactorySettings(input.getValue(), futurePromise);
         return futurePromise;
      }).thenApply(aVoid -> NoOutputDrData.INSTANCE);
   }
}
