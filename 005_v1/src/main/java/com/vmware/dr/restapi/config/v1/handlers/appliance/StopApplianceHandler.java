/*
 * Shuts down the appliance through the configuration service and replies with an empty NO_CONTENT
 * response. No request body is declared, and the data argument is never read. The steps run
 * strictly in order: fetch the service instance content, wrap its appliance manager reference in
 * an ApplianceManager stub, call stop with a promise, then map that promise's void result to
 * VoidDrData.
 */
package com.vmware.dr.restapi.config.v1.handlers.appliance;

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
import com.vmware.vim.binding.drConfig.ApplianceManager;
import com.vmware.vim.binding.drConfig.ServiceInstanceContent;

import javax.ws.rs.core.Response;

@ConfigApiEndpointHandler(
      apiEndpoint = @ApiEndpointHandler(name = "shutdownAppliance",
                                        module = "configure")
)
@DrSuccessResponseStatus(Response.Status.NO_CONTENT)
@DrInputType
public class StopApplianceHandler implements DrConfigRequestHandler {
   @Override
   public Promise<VoidDrData> handle(final DrData data,
                                     final DrConfigHandlerContext context) {
      final DrConfigService drConfigService = context.service();
      // A new stub is built for each request from freshly fetched content, and the handler keeps
      // no manager reference.
      return drConfigService.getContent()
            .thenApply((ServiceInstanceContent siContent) ->
                  (ApplianceManager) drConfigService.createStub(siContent.getApplianceManager()))
            .thenCompose((ApplianceManager applianceManager) -> {
               // The reply waits on this promise, so the success status is produced only after
               // stop reports completion.
               FuturePromise<Void> promise = new FuturePromise<>();
               applianceManager.stop(promise);
               return promise;
            })
            .thenApply(result -> new VoidDrData());
   }
}
