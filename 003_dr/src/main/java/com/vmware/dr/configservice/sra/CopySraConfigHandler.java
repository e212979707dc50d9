/*
 * Copies SRA configuration from a source to a target through the remote SRA manager and completes
 * with no output. The service's root content is fetched first, then a stub is created for its SRA
 * manager reference. The copy call then completes a FuturePromise, and the chain waits on that
 * promise.
 */
package com.vmware.dr.configservice.sra;

import com.vmware.dr.configservice.sra.data.CopySraConfigData;
import com.vmware.dr.infrastructure.common.data.NoOutputDrData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.vmomi.configservice.VmomiService;
import com.vmware.vim.binding.drConfig.ServiceInstanceContent;
import com.vmware.vim.binding.drConfig.sra.SraManager;

@DrInputType(CopySraConfigData.class)
public class CopySraConfigHandler implements DrRequestHandler<CopySraConfigData, NoOutputDrData>{

   @Override
   public Promise<NoOutputDrData> handle(CopySraConfigData input, DrRequestContext context) {
      VmomiService service = context.service();
      Promise<ServiceInstanceContent> siContent = service.getContent();
      return siContent.thenApply(content -> {
         SraManager sraManager = service.createStub(content.sraManager);
         return sraManager;
      })
      .thenCompose(sraManager -> {
         // The remote call reports completion through this promise. thenCompose makes the chain
         // wait for it before the empty result is mapped to the shared NoOutputDrData instance.
         FuturePromise<Void> futurePromise = new FuturePromise<>();
         sraManager.copySraConfiguration(input.getSource(), input.getTarget(), futurePromise);
         return futurePromise;
      }).thenApply(aVoid -> NoOutputDrData.INSTANCE);

   }
}
