/*
 * Handles a request to move a recovery plan folder under a new parent folder and returns a promise
 * of the task that performs the move. handle turns the folder id into a managed object reference
 * and runs validateFolders. Only when that promise resolves does it pass the id and destination to
 * FolderMutationUtil as a plan-folder move. Validation first runs synchronous checks and throws at
 * once: both references must belong to this server, and the folder must not be the recovery root.
 * It then asks the server whether both objects are recovery folders and fails the promise if
 * either is not.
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
import com.vmware.dr.restapi.srm.v2.models.MoveObjectSpec;
import com.vmware.dr.restapi.srm.v2.models.Task;
import com.vmware.dr.restapi.srm.v2.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import javax.ws.rs.core.Response;

@ApiEndpointHandler(
        name = "moveRecoveryPlanFolder",
        version = HandlerVersion.DEFAULT,
        module = "srm")
@DrInputType(MoveObjectSpec.class)
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class MovePlanFolderHandler implements SrmRequestHandler {
    /**
     * Id of the folder to move, in string form, fixed for the life of this handler instance.
     */
    private final String _folderId;

    public MovePlanFolderHandler(String folderId) {
        _folderId = folderId;
    }

    @Override
    public Promise<Task> handle(DrData input, SrmHandlerContext context) {

        // The cast assumes the body was parsed as the MoveObjectSpec named in @DrInputType; any
        // other type throws ClassCastException here.
        var moveFolderSpec = (MoveObjectSpec) input;
        var destinationParent = moveFolderSpec.getDestinationParent();

        var _folderToMoveMoRef = VmodlTranslator.stringToMoref(_folderId);

        // thenCompose requests the move task only after validation resolves, so any validation
        // failure means no task is created. The name argument is null because a move changes only
        // the parent.
        return validateFolders(destinationParent, context, _folderToMoveMoRef).thenCompose(aVoid -> {
            return FolderMutationUtil.getTaskPromise(
                    (SrmServer) context.extServer(),
                    _folderId,
                    MutationType.MOVE,
                    null,
                    destinationParent,
                    FolderType.PLAN);
        });
    }

    /**
     * The order of checks decides which error the caller sees. Source problems come first and
     * report not-found; destination problems report bad-request carrying the destination
     * reference.
     */
    private Promise<Void> validateFolders(
            String destinationParent,
            SrmHandlerContext context,
            ManagedObjectReference folderToMoveMoRef) {
        var srmServer = (SrmServer) context.extServer();
        var guid = srmServer.guid();

        // A source folder from another server is reported as not found rather than as a bad
        // request.
        var isLocationValid = ValidationUtils.isObjectPartOfServer(folderToMoveMoRef, guid);
        if (!isLocationValid) {
            throw RestExceptionsFactory.getResourceNotFoundException();
        }

        // The match is exact on the reference's value string, so only this one value is rejected
        // as the root.
        if (folderToMoveMoRef.getValue().equals("DrRecoveryRootFolder")) {
            // Recovery root folder cannot be moved.
            throw RestExceptionsFactory.getBadRequestException(
                    RestExceptionsFactory.ERROR_CODE.SRM_INVENTORY_INVALID_MOVE_RECOVERY_ROOT);
        }

        // The destination is parsed only after the source checks pass, so a request where both are
        // bad reports the source error.
        var destinationMoRef = VmodlTranslator.stringToMoref(destinationParent);

        // Unlike the source, a destination on another server is the caller's bad input and is
        // echoed back in the error.
        var isDestinationMoRefValid = ValidationUtils.isObjectPartOfServer(destinationMoRef, guid);
        if (!isDestinationMoRefValid) {
            throw RestExceptionsFactory.getBadRequestException(
                    RestExceptionsFactory.ERROR_CODE.SRM_INVENTORY_INVALID_LOCATION, destinationMoRef);
        }

        var service = (SrmService) srmServer.service();
        // Both lookups are created up front and joined by thenCombineCompose, which hands their
        // two boolean results to the lambda together.
        var folderToMovePromise = FolderTypeUtil.isRecoveryFolder(service, folderToMoveMoRef);
        var destinationPromise = FolderTypeUtil.isRecoveryFolder(service, destinationMoRef);
        return folderToMovePromise.thenCombineCompose(destinationPromise, (isFolderToMoveValid, isDestinationValid) -> {
            // The source result is tested first, so if neither object is a recovery folder the
            // caller gets not-found.
            if (!isFolderToMoveValid) {
                throw RestExceptionsFactory.getResourceNotFoundException();
            }

            if (!isDestinationValid) {
                throw RestExceptionsFactory.getBadRequestException(
                        RestExceptionsFactory.ERROR_CODE.SRM_INVENTORY_INVALID_OBJECT_TYPE_PLAN, destinationMoRef);
            }

            // The resolved null only signals success; handle ignores the value.
            return Promises.resolve(null);
        });
    }
}
