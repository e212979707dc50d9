/*
 * Resets one storage replication adapter, named by its repository tag id, to factory settings
 * through the SRA manager. handle gets the service content, builds an SraManager stub and calls
 * resetToFactorySettings. It then materializes the outcome so that success and failure both reach
 * a single mapping step. Success returns an empty VoidDrData with status NO_CONTENT. A
 * DockerImageDoesNotExist fault naming this tag becomes resource-not-found, and any other failure
 * becomes RESET_SRA_CONFIGURATION_FAILED.
 */
package com.vmware.dr.restapi.config.v2.handlers.storage_replication_adapters;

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
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.drConfig.sra.SraManager;
import com.vmware.vim.binding.drConfig.sra.fault.DockerImageDoesNotExist;

import javax.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ConfigApiEndpointHandler(apiEndpoint = @ApiEndpointHandler(
      module = "configure",
      name = "resetSRAConfiguration",
      version = HandlerVersion.DEFAULT
))
@DrInputType
@DrSuccessResponseStatus(Response.Status.NO_CONTENT)
public class ResetSRAConfigurationHandler implements DrConfigRequestHandler {

   //region Init Section
   private static final Logger LOGGER =
         LoggerFactory.getLogger(ResetSRAConfigurationHandler.class);

   /**
    * Tag id supplied by ResetSRAConfigurationHandlerFactory. It is passed to the manager and
    * compared with a fault's image id.
    */
   private final String _sraRepositoryTagId;

   public ResetSRAConfigurationHandler(final String repositoryTagId) {
      _sraRepositoryTagId = repositoryTagId;
   }
   //endregion

   //region Overrides Section
   @Override
   public Promise<VoidDrData> handle(
         DrData input,
         DrConfigHandlerContext context
   ) {
      final DrConfigService service = context.service();

      return service.getContent()
            .thenApply(siContent ->
                  (SraManager) service.createStub(siContent.getSraManager()))
            .thenCompose(sraManager -> {
               // The reset returns no value, so the promise carries Void and only signals
               // completion or failure.
               final FuturePromise<Void> futurePromise = new FuturePromise<>();
               sraManager.resetToFactorySettings(_sraRepositoryTagId, futurePromise);
               return futurePromise;
            }).materialize()
            .thenApply(promiseResult -> {
               // Because of materialize, this step receives a PromiseResult whether the reset
               // succeeded or failed, and the error is examined here.
               if (promiseResult.isSuccessful()) {
                  return new VoidDrData();
               } else {
                  Exception ex = promiseResult.getError();

                  // Any exception that is not a DockerImageDoesNotExist skips straight to the
                  // general internal-server-error below.
                  if (ex instanceof DockerImageDoesNotExist) {
                     DockerImageDoesNotExist imageEx = (DockerImageDoesNotExist) ex;
                     // A fault that names a different image also falls through to the general
                     // error. For example, with tag X, a fault naming Y is reported as
                     // RESET_SRA_CONFIGURATION_FAILED.
                     if (_sraRepositoryTagId.equals(imageEx.getImageId())) {
                        LOGGER
                              .error("Invalid repository tag [{}] of storage replication adapter.",
                                    _sraRepositoryTagId, imageEx);

                        throw RestExceptionsFactory.getResourceNotFoundException();
                     }
                  }

                  //TODO: handles every single VMODL SRA faults elegantly. For now we use general
                  // messages.
                  throw RestExceptionsFactory.getInternalServerErrorException(
                        RestExceptionsFactory
                              .ERROR_CODE
                              .RESET_SRA_CONFIGURATION_FAILED,
                        ex,
                        null,
                        _sraRepositoryTagId,
                        promiseResult.getError().getLocalizedMessage()
                  );
               }
            });
   }
   //endregion
}
