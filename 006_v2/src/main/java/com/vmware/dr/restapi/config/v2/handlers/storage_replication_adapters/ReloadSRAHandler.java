/*
 * Reloads one storage replication adapter, named by its repository tag id. handle asks the SRA
 * manager for the image info and, at the same time, asks it to delete the image's containers.
 * After both calls finish, their outcomes are mapped to REST errors: a DockerImageDoesNotExist
 * fault for this exact tag becomes resource-not-found, a failed delete becomes RELOAD_SRA_FAILED,
 * and a delete returning anything but true becomes RELOAD_SRA_IMAGE_WITH_NO_CONTAINERS. Otherwise
 * it yields an empty VoidDrData with status NO_CONTENT.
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
import com.vmware.dr.ui.tools.reactive.PromiseResult;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.drConfig.sra.SraImage;
import com.vmware.vim.binding.drConfig.sra.SraManager;
import com.vmware.vim.binding.drConfig.sra.fault.DockerImageDoesNotExist;

import javax.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ConfigApiEndpointHandler(apiEndpoint = @ApiEndpointHandler(
      module = "configure",
      name = "reloadSRA",
      version = HandlerVersion.DEFAULT
))
@DrInputType
@DrSuccessResponseStatus(Response.Status.NO_CONTENT)
public class ReloadSRAHandler implements DrConfigRequestHandler {

   //region Init Section
   private static final Logger LOGGER = LoggerFactory.getLogger(ReloadSRAHandler.class);

   /**
    * Tag id supplied by ReloadSRAHandlerFactory. It is the argument to both manager calls and the
    * value compared with a fault's image id.
    */
   private final String _sraRepositoryTagId;

   public ReloadSRAHandler(final String repositoryTagId) {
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
               // Both calls are started before either is awaited, so the deletion is issued even
               // when the info lookup later turns out to fail. The info result is used only to
               // detect an unknown tag.
               FuturePromise<SraImage.Info> sraImageInfoPromise = new FuturePromise<>();
               sraManager.getImageInfo(_sraRepositoryTagId, sraImageInfoPromise);

               FuturePromise<Boolean> deleteImagePromise = new FuturePromise<>();
               sraManager.deleteImageContainers(_sraRepositoryTagId, deleteImagePromise);

               // The accessor returns a separate PromiseResult for each promise, so the errors are
               // read below from each result in turn.
               return Promises.allWithException(sraImageInfoPromise, deleteImagePromise)
                     .thenApply(promiseResultAccessor -> {
                        PromiseResult<SraImage.Info> sraImageInfoPromiseResult =
                              promiseResultAccessor.getResult(sraImageInfoPromise);

                        // Only the info lookup's error is checked for the not-found case. Any
                        // other info error is passed over, and the outcome then rests on the
                        // delete result.
                        Exception ex = sraImageInfoPromiseResult.getError();

                        if (ex instanceof DockerImageDoesNotExist) {
                           DockerImageDoesNotExist imageEx = (DockerImageDoesNotExist) ex;
                           // The fault must name this same tag. For example, with tag X, a fault
                           // naming X gives resource-not-found, while a fault naming Y falls
                           // through to the delete checks.
                           if (_sraRepositoryTagId.equals(imageEx.getImageId())) {
                              LOGGER.error(
                                    "Invalid repository tag [{}] of storage replication adapter.",
                                    _sraRepositoryTagId, imageEx);

                              throw RestExceptionsFactory.getResourceNotFoundException();
                           }
                        }

                        /*
                         * TODO: handles every single VMODL SRA faults elegantly. For now we use
                         *  general messages.
                         */
                        PromiseResult<Boolean> deleteImagePromiseResult =
                              promiseResultAccessor.getResult(deleteImagePromise);

                        // A failed delete is reported with its exception, the tag and the
                        // exception's localized message, and the null argument is passed on as
                        // given.
                        if (!deleteImagePromiseResult.isSuccessful()) {
                           throw RestExceptionsFactory.getInternalServerErrorException(
                                 RestExceptionsFactory.ERROR_CODE.RELOAD_SRA_FAILED,
                                 deleteImagePromiseResult.getError(),
                                 null,
                                 _sraRepositoryTagId,
                                 deleteImagePromiseResult.getError().getLocalizedMessage()
                           );
                        } else if (!Boolean.TRUE.equals(deleteImagePromiseResult.getResult())) {
                           // Here the delete succeeded but its result was not TRUE, which includes
                           // false and null, so the image is reported as having no containers.
                           throw RestExceptionsFactory.getInternalServerErrorException(
                                 RestExceptionsFactory
                                       .ERROR_CODE
                                       .RELOAD_SRA_IMAGE_WITH_NO_CONTAINERS,
                                 _sraRepositoryTagId
                           );
                        }

                        // Reached only when no matching not-found fault came back and the delete
                        // returned TRUE.
                        return new VoidDrData();
                     });
            });
   }
   //endregion
}
