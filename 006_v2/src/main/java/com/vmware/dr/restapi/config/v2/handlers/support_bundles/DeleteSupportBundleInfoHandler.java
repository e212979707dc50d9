/*
 * Handles the configure-module delete request for one support bundle, identified by a key fixed at
 * construction. It first asks SupportBundleProvider for that bundle's info. It then fetches the
 * service content to reach the diagnostic manager and calls its delete operation, turning the
 * callback-style result into a promise that yields an empty VoidDrData, reported as 204 No
 * Content.
 */
package com.vmware.dr.restapi.config.v2.handlers.support_bundles;

import com.vmware.dr.restapi.config.v2.handlers.support_bundles.providers.SupportBundleProvider;
import com.vmware.dr.restapi.configure.vmomi.configservice.DrConfigService;
import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.emitter.annotations.ConfigApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.data.VoidDrData;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrConfigRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.DrConfigHandlerContext;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.drConfig.DiagnosticManager;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import javax.ws.rs.core.Response;

/**
 * Deletes support bundle.
 */
@ConfigApiEndpointHandler(apiEndpoint = @ApiEndpointHandler(name = "deleteSupportBundle", module =
   "configure"))
@DrInputType
@DrSuccessResponseStatus(Response.Status.NO_CONTENT)
public class DeleteSupportBundleInfoHandler implements DrConfigRequestHandler {

   /**
    * Key of the bundle to delete; it is set once when the handler is built and used both for the
    * lookup and for the delete call.
    */
   private final String _supportBundleKey;

   public DeleteSupportBundleInfoHandler(String supportBundleKey) {
      _supportBundleKey = supportBundleKey;
   }

   /**
    * Looks up the support bundle first, then deletes it.
    */
   @Override
   public Promise<VoidDrData> handle(DrData input, DrConfigHandlerContext context) {

      DrConfigService service = context.service();

      // The lookup's result is ignored, but because the delete is chained after it, the delete
      // starts only once the lookup promise completes.
      return new SupportBundleProvider()
         .getSupportBundleInfo(service, _supportBundleKey)
         .thenCompose(unused -> service.getContent().thenCompose(sic -> {
               ManagedObjectReference dmRef = sic.diagnosticManager;
               DiagnosticManager diagnosticManager =
                  (DiagnosticManager) service.createStub(dmRef);
               // Receives the outcome of the asynchronous delete call; the handler's returned
               // promise completes only when this one does.
               FuturePromise<Void> deleteSystemLogBundleFp = new FuturePromise<>();
               diagnosticManager.deleteSystemLogBundle(_supportBundleKey,
                  deleteSystemLogBundleFp);
               return deleteSystemLogBundleFp.thenApply(result -> new VoidDrData());
            }
         ));
   }
}
