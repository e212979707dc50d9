/*
 * Restarts the appliance through the configuration service and replies with no content. The bare
 * DrInputType means there is no request body, and the data argument is never read. The chain loads
 * the service instance content, turns its appliance manager reference into an ApplianceManager
 * stub, and calls restart. It then waits on the returned promise before producing VoidDrData for
 * the NO_CONTENT response.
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
      apiEndpoint = @ApiEndpointHandler(name = "restartAppliance",
                                        module = "configure")
)
@DrSuccessResponseStatus(Response.Status.NO_CONTENT)
@DrInputType
public class RestartApplianceHandler implements DrConfigRequestHandler {
   @Override
   public Promise<VoidDrData> handle(final DrData data,
                                     final DrConfigHandlerContext context) {
      final DrConfigService drConfigService = context.service();
      // Nothing is kept between requests: every call fetches fresh content and builds a new stub.
      return drConfigService.getContent()
            .thenApply((ServiceInstanceContent siContent) ->
                       (ApplianceManager) drConfigService.createStub(siContent.getApplianceManager()))
            .thenCompose((ApplianceManager applianceManager) -> {
               // Returning this promise from thenCompose ties the reply to the completion of
               // restart, not to the moment the restart was requested.
               FuturePromise<Void> promise = new FuturePromise<>();
               applianceManager.restart(promise);
               return promise;
            })
            .thenApply(result -> new VoidDrData());
   }
}
