/*
 * Deletes a recovery plan folder named by the folderId value. Validation checks that the reference
 * belongs to this server, is not the recovery root folder and is a recovery folder; then
 * FolderMutationUtil starts a delete task, and that task's promise is returned. A foreign folder
 * or one that is not a recovery folder gives 404, and an attempt to delete the root gives 400.
 */
package com.vmware.dr.restapi.srm.v2.handlers.plans.folders;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v2.handlers.plans.providers.MutationType;
import com.vmware.dr.restapi.srm.v2.handlers.plans.util.FolderMutationUtil;
import com.vmware.dr.restapi.srm.v2.handlers.shared.providers.FolderType;
import com.vmware.dr.restapi.srm.v2.handlers.shared.providers.FolderTypeUtil;
import com.vmware.dr.restapi.srm.v2.models.Task;
import com.vmware.dr.restapi.srm.v2.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import javax.ws.rs.core.Response;

/**
 * The bare DrInputType means the endpoint takes no request body; the folder comes from the
 * constructor argument.
 */
@ApiEndpointHandler(name = "deleteRecoveryPlanFolder", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class DeletePlanFolderHandler implements SrmRequestHandler {
    private final String _folderId;

    public DeletePlanFolderHandler(String  folderId){
        _folderId = folderId;
    }

    @Override
    public Promise<Task> handle(DrData input, SrmHandlerContext context) {
       // Name and the fifth argument are null because a delete needs only the folder id and the
       // DELETE mutation type.
       return validateFolder(context)
                .thenCompose(aVoid ->
                        FolderMutationUtil
                                .getTaskPromise((SrmServer)context.extServer(),
                                        _folderId, MutationType.DELETE, null,
                                        null, FolderType.PLAN));
    }

    private Promise<Void> validateFolder(SrmHandlerContext context) {
       ManagedObjectReference location = VmodlTranslator.stringToMoref(_folderId);
       SrmServer srmServer = (SrmServer)context.extServer();
       // Ownership is checked before the root test, so another server's root folder is reported as
       // not found instead of raising the root-deletion error.
       boolean isLocationValid = ValidationUtils.isObjectPartOfServer(
               location, srmServer.guid());
        if (!isLocationValid) {
            throw RestExceptionsFactory.getResourceNotFoundException();
        }

        // Only the value part of the reference is compared; the server guid was already confirmed
        // above, so this matches only this server's root.
        if (location.getValue().equals("DrRecoveryRootFolder")) {
            throw RestExceptionsFactory.getBadRequestException(
                    RestExceptionsFactory.ERROR_CODE.SRM_INVENTORY_INVALID_DELETE_RECOVERY_ROOT, new Object[0]);
        }

        return FolderTypeUtil
            .isRecoveryFolder((SrmService) srmServer.service(), location)
            .thenApply(isRecoveryFolder -> {
                if (isRecoveryFolder) {
                    return null;
                }
                // A folder of another type fails the promise with 404, whereas the create handler
                // answers the same case with a 400.
                throw RestExceptionsFactory.getResourceNotFoundException();
            });
    }
}
