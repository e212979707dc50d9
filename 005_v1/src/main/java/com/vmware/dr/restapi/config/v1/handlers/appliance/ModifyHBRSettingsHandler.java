/*
 * Applies a replication server settings request through the configuration service and answers with
 * an empty body. The handler fetches the service instance content and builds a
 * ConfigurationManager stub from its configuration manager reference. It then calls setHbrSrvNic
 * with the request translated by VmodlTranslator. Each step starts only after the previous promise
 * completes, and the last stage maps the void result to VoidDrData, which goes out with the
 * NO_CONTENT status.
 */
package com.vmware.dr.restapi.config.v1.handlers.appliance;

import com.vmware.dr.restapi.config.v1.models.ReplicationServerSettings;
import com.vmware.dr.restapi.config.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.configure.vmomi.configservice.DrConfigService;
import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.data.VoidDrData;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrConfigRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.DrConfigHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.drConfig.ConfigurationManager;

import javax.ws.rs.core.Response;

@ApiEndpointHandler(name = "updateReplicationServerSettings",
                    module = "configure",
                    version = HandlerVersion.DEFAULT)
@DrInputType(ReplicationServerSettings.class)
@DrSuccessResponseStatus(Response.Status.NO_CONTENT)
public class ModifyHBRSettingsHandler implements DrConfigRequestHandler {

   @Override
   public Promise<VoidDrData> handle(DrData drData,
         DrConfigHandlerContext context) {
      final DrConfigService service = context.service();
      // The cast relies on the DrInputType annotation naming ReplicationServerSettings. Any other
      // payload type fails here with a ClassCastException before any remote call is made.
      final ReplicationServerSettings hbrSettings =
            (ReplicationServerSettings) drData;
      return service.getContent()
            .thenApply(content -> (ConfigurationManager) service.createStub(content.getCfgManager()))
            .thenCompose(cfgManager -> {
               // The promise is handed to the stub call and returned from thenCompose, so the
               // reply waits for setHbrSrvNic to finish.
               FuturePromise<Void> promise = new FuturePromise<>();
               cfgManager.setHbrSrvNic(
                     VmodlTranslator.toHbrFilterInfo(hbrSettings), promise);
               return promise;
            })
            .thenApply(result -> new VoidDrData());
   }
}
