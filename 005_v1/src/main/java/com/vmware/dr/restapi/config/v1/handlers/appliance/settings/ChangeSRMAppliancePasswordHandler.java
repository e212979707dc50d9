/*
 * Handles updateAppliancePassword. It fetches the service instance and asks it to change the
 * password for the given user from the current value to the new one. It logs once the change
 * completes and answers with an empty VoidDrData, which the annotations pair with 204 No Content.
 * Unlike the other handlers, it calls the service instance directly instead of building a manager
 * stub from the service content.
 */
package com.vmware.dr.restapi.config.v1.handlers.appliance.settings;

import com.vmware.dr.restapi.config.v1.models.UpdatePasswordSpec;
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

import javax.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation of ChangeSRMAppliancePassword request handler
 */
@ConfigApiEndpointHandler(
    apiEndpoint = @ApiEndpointHandler(name = "updateAppliancePassword", module = "configure"))
@DrSuccessResponseStatus(Response.Status.NO_CONTENT)
@DrInputType(UpdatePasswordSpec.class)
public class ChangeSRMAppliancePasswordHandler implements DrConfigRequestHandler {
  private final static Logger LOGGER =
      LoggerFactory.getLogger(ChangeSRMAppliancePasswordHandler.class);

  @Override
  @SuppressWarnings("unchecked")
  public Promise<VoidDrData> handle(
      DrData input,
      DrConfigHandlerContext context) {
    UpdatePasswordSpec spec = (UpdatePasswordSpec) input;
    return context.service().getServiceInstance()
        .thenCompose(serviceInstance -> {
          // Completed by the remote ChangePassword call and returned from thenCompose, so the
          // logging and response steps wait for it.
          FuturePromise<Void> voidFP = new FuturePromise<>();
          serviceInstance.ChangePassword(
              spec.getUsername(),
              spec.getPassword(),
              spec.getNewPassword(),
              voidFP);
          return voidFP;
        })
        .onSuccess(test -> {
          LOGGER.info("Appliance password successfully changed.");
        })
        .thenApply(aVoid -> new VoidDrData());
  }
}
