/*
 * Registered as the uploadSRAConfiguration endpoint, but performs no upload itself. handle only
 * logs an error that includes the repository tag id, then resolves an empty VoidDrData. It does
 * not read the input and makes no call to the service. Unlike the reset and reload handlers, it
 * sets no DrSuccessResponseStatus.
 */
package com.vmware.dr.restapi.config.v2.handlers.storage_replication_adapters;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.emitter.annotations.ConfigApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.data.VoidDrData;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrConfigRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.DrConfigHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ConfigApiEndpointHandler(apiEndpoint = @ApiEndpointHandler(
      module = "configure",
      name = "uploadSRAConfiguration",
      version = HandlerVersion.DEFAULT
))
@DrInputType
public class UploadSRAConfigurationHandler implements DrConfigRequestHandler {

   //region Init Section
   private static final Logger LOGGER = LoggerFactory
         .getLogger(UploadSRAConfigurationHandler.class);

   /**
    * Tag id supplied by UploadSRAConfigurationHandlerFactory. Here it is used only in the log
    * message.
    */
   private final String _sraRepositoryTagId;

   public UploadSRAConfigurationHandler(final String repositoryTagId) {
      _sraRepositoryTagId = repositoryTagId;
   }
   //endregion

   //region Overrides Section
   @Override
   public Promise<VoidDrData> handle(
         DrData input,
         DrConfigHandlerContext context
   ) {
      /*
       * Upload requests are expected to be intercepted by the web.xml filter
       * UploadSRAConfigurationProxyFilter before they reach this handler, so getting here
       * points to a misconfigured deployment descriptor.
       */
      LOGGER.error("Handler UploadSRAConfigurationHandler is reached while processing a request to"
            + " upload configuration of storage replication adapter with repository tag id [{}]."
            + " This is not expected. Web application deployment descriptor file web.xml is not"
            + " configured properly. Please check web.xml's filter"
            + " UploadSRAConfigurationProxyFilter and its configuration.",
            _sraRepositoryTagId);

      // Resolves at once with an empty result, so a request that reaches this handler completes
      // without an error being returned.
      return Promises.resolve(new VoidDrData());
   }
   //endregion
}
