/*
 * Copies the SRA configuration stored under one repository tag to another through the SraManager.
 * The source tag is fixed when the handler is built, and the target tag comes from the request
 * body as StringDrData. On success it yields an empty VoidDrData with a 204 status. Failures from
 * the remote call are turned into REST errors according to which tag the fault names.
 */
package com.vmware.dr.restapi.config.v2.handlers.storage_replication_adapters;

import com.vmware.dr.restapi.configure.vmomi.configservice.DrConfigService;
import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.emitter.annotations.ConfigApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.data.StringDrData;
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

/**
 * Handler for copySRAConfiguration endpoint.
 **/
@ConfigApiEndpointHandler(apiEndpoint = @ApiEndpointHandler(name = "copySRAConfiguration", version = HandlerVersion.DEFAULT, module = "configure"))
@DrInputType(StringDrData.class)
@DrSuccessResponseStatus(Response.Status.NO_CONTENT)
public class CopySRAConfigurationHandler implements DrConfigRequestHandler {

    private final static Logger LOGGER = LoggerFactory.getLogger(CopySRAConfigurationHandler.class);

    /**
     * Source tag for the copy. The factory supplies it at construction from its repositoryTagId
     * argument, and it stays the same for every request this instance serves.
     */
    private final String _sraRepositoryTagId;

    public CopySRAConfigurationHandler(String repositoryTagId) {
        _sraRepositoryTagId = repositoryTagId;
    }

    @Override
    public Promise<VoidDrData> handle(DrData input, DrConfigHandlerContext context) {
        DrConfigService service = context.service();
        String targetSRARepositoryTagId = ((StringDrData) input).getValue();

        // A missing target is rejected synchronously, before any remote call; the null value
        // itself is passed as the message argument.
        if (targetSRARepositoryTagId == null) {
            throw RestExceptionsFactory.getBadRequestException(
                    RestExceptionsFactory.ERROR_CODE.COPY_SRA_CONFIGURATION_INVALID_TARGET_REPO_TAG,
                    targetSRARepositoryTagId
            );
        }

        return service
                .getContent()
                .thenApply(siContent -> ((SraManager) service.createStub(siContent.getSraManager())))
                .thenCompose(sraManager -> {
                    FuturePromise<Void> futurePromise = new FuturePromise<>();
                    sraManager.copySraConfiguration(_sraRepositoryTagId, targetSRARepositoryTagId, futurePromise);
                    return futurePromise;
                })
                .materialize()
                .thenApply(promiseResult -> {
                    // The chain is materialized before this step, so failures as well as successes
                    // arrive here as a result object. That lets each fault be mapped to its own
                    // REST error instead of propagating unchanged.
                    if (promiseResult.isSuccessful())
                        return new VoidDrData();

                    Exception ex = promiseResult.getError();
                    if (ex instanceof DockerImageDoesNotExist) {
                        DockerImageDoesNotExist imageEx = (DockerImageDoesNotExist) ex;
                        // The source tag is checked first, so when both tags are equal and the
                        // image is missing, the caller gets not-found rather than bad request.
                        // Example: with source "a:1", target "b:2" and a fault image id of "b:2",
                        // this branch is skipped and the next one gives bad request.
                        if (_sraRepositoryTagId.equals(imageEx.getImageId())) {
                            LOGGER.error("Invalid repository tag [{}] of storage replication adapter.", _sraRepositoryTagId, imageEx);
                            throw RestExceptionsFactory.getResourceNotFoundException();
                        }

                        if (targetSRARepositoryTagId.equals(imageEx.getImageId()))
                            throw RestExceptionsFactory.getBadRequestException(
                                    RestExceptionsFactory.ERROR_CODE.COPY_SRA_CONFIGURATION_INVALID_TARGET_REPO_TAG,
                                    ex, null, targetSRARepositoryTagId);
                    }

                    // Reached for any other error, and for a DockerImageDoesNotExist fault whose
                    // image id matches neither tag. The message carries both tags and the fault's
                    // localized message.
                    throw RestExceptionsFactory.getInternalServerErrorException(
                            RestExceptionsFactory.ERROR_CODE.COPY_SRA_CONFIGURATION_FAILED,
                            ex,
                            null,
                            _sraRepositoryTagId,
                            targetSRARepositoryTagId,
                            promiseResult.getError().getLocalizedMessage()
                    );
                });
    }

}
