/*
 * Starts generation of a new support bundle and answers with a Task that describes the server-side
 * operation rather than the finished bundle, hence the 202 Accepted status. It reads the service
 * content to find the diagnostic manager and creates a stub for it. It then starts log bundle
 * generation through a callback-filled promise, looks up that task's info, and merges the task
 * reference and its info into a Task model.
 */
package com.vmware.dr.restapi.config.v2.handlers.support_bundles;

import com.vmware.dr.restapi.config.v2.models.Task;
import com.vmware.dr.restapi.config.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.configure.vmomi.configservice.DrConfigService;
import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.emitter.annotations.ConfigApiEndpointHandler;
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
 * This request handler handles support bundle generation.
 */
@ConfigApiEndpointHandler(apiEndpoint = @ApiEndpointHandler(name = "generateSupportBundle", module
   = "configure"))
@DrInputType
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class GenerateSupportBundleHandler implements DrConfigRequestHandler {

   @Override
   public Promise<Task> handle(DrData input, DrConfigHandlerContext context) {

      DrConfigService service = context.service();

      return service.getContent().thenCompose(sic -> {
            ManagedObjectReference dmRef = sic.diagnosticManager;
            DiagnosticManager diagnosticManager =
               (DiagnosticManager) service.createStub(dmRef);
            // Filled by the asynchronous generate call with the managed object reference of the
            // started task.
            FuturePromise<ManagedObjectReference> generateSupportBundlesFp =
               new FuturePromise<>();
            diagnosticManager.generateSystemLogBundle(generateSupportBundlesFp);
            // Two steps are needed because the generate call yields only a task reference; its
            // info must be fetched separately before VmodlTranslator can build the Task.
            return generateSupportBundlesFp.thenCompose(task ->
               VmodlTranslator
                  .getConfigureTaskInfo(service, task)
                  .thenApply(info -> VmodlTranslator.getTaskInfo(task, info))
            );
         }
      );
   }
}
