/*
 * Deletes an SRA image identified by the input string through the remote SRA manager and returns
 * the manager's boolean answer. The steps run in order: root content is fetched, a stub is built
 * from its SRA manager reference, and deleteImage completes a FuturePromise that thenCompose waits
 * on.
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
public class DeleteSraHandler implements DrRequestHandler<StringDrData, BooleanDrData> {

   @Override
   public Promise<BooleanDrData> handle(final StringDrData input, final DrRequestContext context) {
      VmomiService service = context.service();
      Promise<ServiceInstanceContent> siContent = service.getContent();
      return siContent.thenApply(content -> {
         return service.<SraManager>createStub(content.sraManager);
      }).thenCompose(sraManager -> {
         // The Boolean that completes this promise is wrapped unchanged in BooleanDrData by the
         // last stage.
         FuturePromise<Boolean> futurePromise = new FuturePromise<Boolean>();
         sraManager.deleteImage(input.getValue(), futurePromise);
         return futurePromise;
      }).thenApply(BooleanDrData::new);
   }
}
