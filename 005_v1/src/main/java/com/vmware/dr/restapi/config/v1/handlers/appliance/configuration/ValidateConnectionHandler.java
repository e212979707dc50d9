/*
 * Handles the validateConnection configure endpoint. It first checks that the connection spec's
 * getPscUri value parses as a URI. It then asks the remote configuration manager to validate a
 * connection with the given admin credentials and translated connection spec. The manager stub is
 * built from service content fetched asynchronously, and the remote call completes a
 * FuturePromise. A successful result becomes an empty VoidDrData, which the annotations pair with
 * a 204 No Content response.
 */
package com.vmware.dr.restapi.config.v1.handlers.appliance.configuration;

import com.vmware.dr.restapi.config.v1.models.VcConnectionSpec;
import com.vmware.dr.restapi.config.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.configure.vmomi.configservice.DrConfigService;
import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.emitter.annotations.ConfigApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.data.VoidDrData;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrConfigRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.DrConfigHandlerContext;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.drConfig.ConfigurationManager;

import java.net.URI;
import java.net.URISyntaxException;

import javax.ws.rs.core.Response;

/**
 * Implementation of a request handler for validateConnection method endpoint
 */
@ConfigApiEndpointHandler(apiEndpoint = @ApiEndpointHandler(name = "validateConnection", module = "configure"))
@DrInputType(VcConnectionSpec.class)
@DrSuccessResponseStatus(Response.Status.NO_CONTENT)
public class ValidateConnectionHandler implements DrConfigRequestHandler {
  @Override
  @SuppressWarnings("unchecked")
  public Promise<VoidDrData> handle(DrData input, DrConfigHandlerContext context) {
    // The cast relies on input being a VcConnectionSpec, the type named in @DrInputType; any other
    // DrData subtype throws ClassCastException here.
    VcConnectionSpec spec = (VcConnectionSpec)input;

    DrConfigService configService = context.service();
    // Validation runs synchronously before any remote call. A malformed URI therefore throws
    // straight out of handle instead of failing the returned promise, and no service content is
    // fetched.
    validateSpec(spec);

    return configService.getContent()
        .thenApply(siContent -> (ConfigurationManager) configService.createStub(siContent.cfgManager))
        .thenCompose(cfgManager -> {
          FuturePromise<Void> promise = new FuturePromise<>();
          // The promise is handed to the call as its completion callback and returned from
          // thenCompose, so the chain waits for the remote validation to finish.
          cfgManager.validateConnection(
              spec.getCredentials().getAdminUser(),
              spec.getCredentials().getAdminPassword(),
              VmodlTranslator.toConnectionSpec(spec.getConnectionSpec()),
              promise);
          return promise;
        })
        .thenApply(aVoid -> new VoidDrData());
  }

  private void validateSpec(VcConnectionSpec spec) {
    String pscUrl = spec.getConnectionSpec().getPscUri();
    try {
      new URI(pscUrl);
    } catch (URISyntaxException e) {
      throw RestExceptionsFactory.getBadRequestException(
          RestExceptionsFactory.ERROR_CODE.GENERAL_INVALID_BODY_INVALID_URL, pscUrl);
    }
  }

}
