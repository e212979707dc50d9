/*
 * Deletes the SRA image for a repository tag through the SraManager and maps a failed deletion to
 * not-found. The tag is fixed at construction from the factory's repositoryTagId argument, and the
 * request input is ignored. The chain resolves the content, stubs the manager, calls deleteImage,
 * then checks its Boolean reply. On success it returns an empty VoidDrData with a 204 status.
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

import javax.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handler for deleteSRA endpoint.
 **/
@ConfigApiEndpointHandler(apiEndpoint = @ApiEndpointHandler(name = "deleteSRA", version = HandlerVersion.DEFAULT, module = "configure"))
@DrInputType
@DrSuccessResponseStatus(Response.Status.NO_CONTENT)
public class DeleteSRAHandler implements DrConfigRequestHandler {

    private final static Logger LOGGER = LoggerFactory.getLogger(DeleteSRAHandler.class);

    /**
     * Tag of the image to delete; the same value is logged when deletion is reported as failed.
     */
    private final String _sraRepositoryTagId;

    public DeleteSRAHandler(final String repositoryTagId) {
        _sraRepositoryTagId = repositoryTagId;
    }

    @Override
    public Promise<VoidDrData> handle(DrData input, DrConfigHandlerContext context) {
        DrConfigService service = context.service();
        return service.getContent()
                .thenApply(siContent -> ((SraManager) service.createStub(siContent.getSraManager())))
                .thenCompose(sraManager -> {
                    // deleteImage completes this promise with a Boolean, and the next step counts
                    // the deletion as successful only when that value is TRUE.
                    FuturePromise<Boolean> deleteImagePromise = new FuturePromise<>();
                    sraManager.deleteImage(_sraRepositoryTagId, deleteImagePromise);
                    return deleteImagePromise;
                })
                .thenApply(isDeleted -> {
                    // Boolean.TRUE.equals treats both false and null as failure without risking a
                    // NullPointerException. Either reply logs the tag and becomes a
                    // resource-not-found error instead of a 204.
                    if (!Boolean.TRUE.equals(isDeleted)) {
                        LOGGER.error("Invalid repository tag [{}] of storage replication adapter.", _sraRepositoryTagId);
                        throw RestExceptionsFactory.getResourceNotFoundException();
                    }

                    return new VoidDrData();
                });
    }

}
