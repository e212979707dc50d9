/*
 * Reads the replication server's network settings from the appliance for the
 * getReplicationServerSettings endpoint. It builds a ConfigurationManager stub from the content's
 * cfgManager reference and calls getHbrSrvNic asynchronously through a FuturePromise. The
 * resulting HbrFilterInfo is passed to VmodlTranslator.fromHbrFilterInfo, which builds the
 * ReplicationServerSettings model.
 */
package com.vmware.dr.restapi.config.v1.handlers.appliance;

import com.vmware.dr.restapi.config.v1.models.ReplicationServerSettings;
import com.vmware.dr.restapi.config.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.emitter.annotations.ConfigApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrConfigRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.DrConfigHandlerContext;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.drConfig.ConfigurationManager;
import com.vmware.vim.binding.drConfig.HbrFilterInfo;

/**
 * API to retrieve the replication server network settings
 */
@ConfigApiEndpointHandler(apiEndpoint = @ApiEndpointHandler(
      name = "getReplicationServerSettings",
      module = "configure"
))
@DrInputType
public class GetHBRSettingsHandler implements DrConfigRequestHandler
{
   @Override
   public Promise<ReplicationServerSettings> handle(DrData input, DrConfigHandlerContext context)
   {
      return context.service().getContent()
         .thenApply(content -> (ConfigurationManager) context.service().createStub(content.getCfgManager()))
         .thenCompose(configManager -> {
            FuturePromise<HbrFilterInfo> promise = new FuturePromise<>();
            // The appliance call completes this promise, and the method reference in the last
            // stage converts its HbrFilterInfo straight into the response model without any step
            // in between.
            configManager.getHbrSrvNic(promise);
            return promise;
         }).thenApply(VmodlTranslator::fromHbrFilterInfo);
   }
}
