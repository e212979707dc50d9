package com.vmware.dr.configservice.logs;

import com.vmware.dr.infrastructure.common.data.MoRefData;
import com.vmware.dr.infrastructure.common.data.NoInputDrData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.vim.binding.drConfig.DiagnosticManager;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

/**
 * Handles requests to generate SRM logs. There is no input, so no special
 * data object is needed. The output wraps the reference returned for the
 * started bundle generation.
 */
@DrInputType
public class GenerateLogsDataHandler
        implements DrRequestHandler<NoInputDrData, MoRefData> {

   /**
    * Starts bundle generation and yields the reference the call reports.
    * GenerateLogsBundleInfoDataHandler takes that reference to read the finished bundle's key,
    * type, size and URL.
    */
   @Override
   public Promise<MoRefData> handle(NoInputDrData input,
                                    DrRequestContext context) {
      return context.service().getContent().thenCompose(content -> {
         ManagedObjectReference dmManagerMoRef = content.getDiagnosticManager();
         DiagnosticManager dm = (DiagnosticManager)context.service().
               createStub(dmManagerMoRef);
         FuturePromise<ManagedObjectReference> generateBundlePromise =
               new FuturePromise<>();
         // The stub completes this promise with the reference. thenCompose waits on it before
         // wrapping it in MoRefData.
         dm.generateSystemLogBundle(generateBundlePromise);
         return generateBundlePromise;
      }).thenApply(MoRefData::new);
   }
}
