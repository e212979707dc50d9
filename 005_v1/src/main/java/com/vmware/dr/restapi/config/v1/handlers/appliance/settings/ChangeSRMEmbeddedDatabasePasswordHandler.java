/*
 * Handles updateDatabasePassword. It fetches the service content, builds a database manager stub
 * from the manager reference the content holds, and asks that manager to change the database
 * password from the current value to the new one. The call completes a FuturePromise. Once it
 * succeeds, a message is logged and an empty VoidDrData is returned, which the annotations pair
 * with a 204 No Content response. Unlike the appliance password change, no username is sent.
 */
package com.vmware.dr.restapi.config.v1.handlers.appliance.settings;

import com.vmware.dr.restapi.config.v1.models.UpdateDbPasswordSpec;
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
import com.vmware.vim.binding.drConfig.DatabaseManager;

import javax.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation of ChangeSRMEmbeddedDatabasePassword request handler
 */
@ConfigApiEndpointHandler(
    apiEndpoint = @ApiEndpointHandler(name = "updateDatabasePassword", module = "configure"))
@DrSuccessResponseStatus(Response.Status.NO_CONTENT)
@DrInputType(UpdateDbPasswordSpec.class)
public class ChangeSRMEmbeddedDatabasePasswordHandler implements DrConfigRequestHandler {
  private final static Logger LOGGER =
      LoggerFactory.getLogger(ChangeSRMEmbeddedDatabasePasswordHandler.class);

  @Override
  @SuppressWarnings("unchecked")
  public Promise<VoidDrData> handle(
      DrData input,
      DrConfigHandlerContext context) {
    UpdateDbPasswordSpec spec = (UpdateDbPasswordSpec) input;

    DrConfigService service = context.service();
    return service.getContent()
        .thenApply(siContent -> (DatabaseManager) service.createStub(siContent.getDbManager()))
        .thenCompose(dbManager -> {
          // Passed as the remote call's callback and returned from thenCompose, so later steps run
          // only when the change has finished.
          FuturePromise<Void> voidFP = new FuturePromise<>();
          dbManager.changePassword(
              spec.getPassword(),
              spec.getNewPassword(),
              voidFP);
          return voidFP;
        })
        .onSuccess(test -> {
          LOGGER.info("SRM embedded database password successfully changed.");
        })
        .thenApply(aVoid -> new VoidDrData());
  }

}
