/*
 * Deletes a log bundle on the server in two asynchronous steps. It first fetches the service
 * content to find the diagnostic manager, then calls that manager's delete operation with the key
 * taken from the request data. The handler's promise resolves to the shared empty-output instance
 * only after the delete promise completes.
 */
package com.vmware.dr.configservice.logs;

import com.vmware.dr.configservice.logs.data.DeleteBundleData;
import com.vmware.dr.infrastructure.common.data.NoOutputDrData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.vim.binding.drConfig.DiagnosticManager;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

/**
 * Handles requests to delete a generated SRM log bundle.
 */
@DrInputType(DeleteBundleData.class)
public class DeleteSrmLogsHandler
        implements DrRequestHandler<DeleteBundleData, NoOutputDrData> {

   @Override
   public Promise<NoOutputDrData> handle(DeleteBundleData bundleData,
                                         DrRequestContext context) {
      return context.service().getContent().thenCompose(content -> {
         ManagedObjectReference dmManagerMoRef = content.getDiagnosticManager();
         DiagnosticManager dm = (DiagnosticManager)context.service().
               createStub(dmManagerMoRef);
         // The stub reports completion through this promise rather than a return value. Returning
         // it from thenCompose makes the final mapping wait until the delete has finished.
         FuturePromise<Void> deletePromise = new FuturePromise<>();
         dm.deleteSystemLogBundle(bundleData.getKey(), deletePromise);
         return deletePromise;
      }).thenApply(aVoid -> NoOutputDrData.INSTANCE);
   }
}
