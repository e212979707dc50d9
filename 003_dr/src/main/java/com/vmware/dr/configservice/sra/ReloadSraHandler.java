/*
 * Passes the input string to the remote SRA manager's deleteImageContainers call and returns its
 * boolean result as BooleanDrData. Root content is fetched first, then a stub is made for the SRA
 * manager reference. The call completes a FuturePromise, and thenCompose waits on it before the
 * value is wrapped.
 */
package com.vmware.dr.configservice.sra;

import com.vmware.dr.infrastructure.common.data.BooleanDrData;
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
public class ReloadSraHandler implements DrRequestHandler<StringDrData, BooleanDrData> {

   @Override
   public Promise<BooleanDrData> handle(final StringDrData input, final DrRequestContext context) {
      VmomiService service = context.service();
      Promise<ServiceInstanceContent> siContent = service.getContent();
      return siContent.thenApply(content -> {
         SraManager sraManager = service.createStub(content.sraManager);
         return sraManager;
      }).thenCompose(sraManager -> {
         FuturePromise<Boolean> futurePromise = new FuturePromise<>();
         // The input value is forwarded as it is, with no empty or null check before the remote
         // call.
         sraManager.deleteImageContainers(input.getValue(), futurePromise);
         return futurePromise;
      }).thenApply(BooleanDrData::new);
   }
}
