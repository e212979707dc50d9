/*
 * Handles renaming a recovery plan folder and returns a promise of the rename task. handle first
 * runs validateFolder, which throws synchronously if the folder reference is not on this server or
 * is the recovery root. It then confirms asynchronously that the folder is a recovery folder. Only
 * after that does handle ask FolderMutationUtil for a plan-folder rename, passing the requested
 * name and no destination. The new name itself is not checked here.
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
import com.vmware.dr.restapi.srm.v2.models.RenameObjectSpec;
import com.vmware.dr.restapi.srm.v2.models.Task;
import com.vmware.dr.restapi.srm.v2.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.ui.tools.reactive.Promise;

import javax.ws.rs.core.Response;

@ApiEndpointHandler(
        name = "renameRecoveryPlanFolder",
        version = HandlerVersion.DEFAULT,
        module = "srm")
@DrInputType(RenameObjectSpec.class)
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class RenamePlanFolderHandler implements SrmRequestHandler {
    /**
     * Id of the folder to rename, in string form, fixed for the life of this handler instance.
     */
    private final String _folderId;

    public RenamePlanFolderHandler(String folderId) {
        _folderId = folderId;
    }

    @Override
    public Promise<Task> handle(DrData input, SrmHandlerContext context) {

        // The cast assumes the body was parsed as the RenameObjectSpec named in @DrInputType. The
        // name is read from it only after validation succeeds.
        var renameFolderSpec = (RenameObjectSpec) input;
        return validateFolder(context).thenCompose(aVoid -> {
            // The destination argument is null because a rename keeps the folder's current parent.
            return FolderMutationUtil.getTaskPromise(
                    (SrmServer) context.extServer(),
                    _folderId,
                    MutationType.RENAME,
                    renameFolderSpec.getName(),
                    null,
                    FolderType.PLAN);
        });
    }

    /**
     * Resolves with no value when the folder can be renamed. Otherwise it either throws before
     * returning a promise or fails the returned promise.
     */
    private Promise<Void> validateFolder(SrmHandlerContext context) {

        var location = VmodlTranslator.stringToMoref(_folderId);
        var value = location.getValue();

        var srmServer = (SrmServer) context.extServer();
        // A folder from another server is reported as not found, the same as a missing one.
        var isLocationValid = ValidationUtils.isObjectPartOfServer(location, srmServer.guid());
        if (!isLocationValid) {
            throw RestExceptionsFactory.getResourceNotFoundException();
        }

        // The match is exact on the reference's value string.
        if (value.equals("DrRecoveryRootFolder")) {
            // Recovery root folder cannot be renamed.
            throw RestExceptionsFactory.getBadRequestException(
                    RestExceptionsFactory.ERROR_CODE.SRM_INVENTORY_INVALID_RENAME_RECOVERY_ROOT);
        }

        // Throwing inside thenApply fails the returned promise, so the thenCompose step in handle
        // never runs and no rename task is requested.
        return FolderTypeUtil.isRecoveryFolder((SrmService) srmServer.service(), location)
                .thenApply(isRecoveryFolder -> {
                    if (!isRecoveryFolder) {
                        throw RestExceptionsFactory.getResourceNotFoundException();
                    }
                    // The null only completes the Void promise; handle ignores it.
                    return null;
                });
    }
}
