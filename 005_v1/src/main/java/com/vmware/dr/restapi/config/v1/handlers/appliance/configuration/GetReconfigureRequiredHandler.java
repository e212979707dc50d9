/*
 * Serves the getReconfigureRequired endpoint by asking the configuration manager whether the
 * appliance needs reconfiguring and wrapping the answer in a ReconfigureRequired model. The chain
 * gets the service content, stubs its cfgManager, and calls isReconfigureRequired with a
 * FuturePromise as the callback.
 */
package com.vmware.dr.restapi.config.v1.handlers.appliance.configuration;

import com.vmware.dr.restapi.config.v1.models.ReconfigureRequired;
import com.vmware.dr.restapi.configure.vmomi.configservice.DrConfigService;
import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.emitter.annotations.ConfigApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrConfigRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.DrConfigHandlerContext;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.drConfig.ConfigurationManager;

@ConfigApiEndpointHandler(apiEndpoint = @ApiEndpointHandler(name = "getReconfigureRequired", module = "configure"))
@DrInputType
public class GetReconfigureRequiredHandler implements DrConfigRequestHandler {
    @Override
    public Promise<ReconfigureRequired> handle(DrData input, DrConfigHandlerContext context) {
        DrConfigService configService = context.service();

        return configService
              .getContent()
              .thenApply(content -> content.cfgManager)
              .thenCompose(cfgManager -> {
                 ConfigurationManager configurationManager = (ConfigurationManager) configService.createStub(cfgManager);
                 FuturePromise<Boolean> reconfigureRequiredPromise = new FuturePromise<>();
                 // The callback may deliver a null Boolean. The next stage maps null to false, so
                 // the reply value is always a plain true or false.
                 configurationManager.isReconfigureRequired(reconfigureRequiredPromise);
                 return reconfigureRequiredPromise;
              })
              .thenApply(reconfigureRequired ->
                 new ReconfigureRequired().value(reconfigureRequired != null && reconfigureRequired));

    }
}
