/*
 * Handles a request to create a recovery plan folder. It first checks that the requested parent
 * location belongs to this SRM server and is a recovery folder, then asks FolderMutationUtil for a
 * create task and returns that task's promise. Validation either throws directly or fails the
 * promise with a bad-request error, so no mutation starts for a rejected location. A blank
 * location in the spec is replaced by the pair server's recovery root folder, and the task step
 * later reads that value back from the spec.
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
import com.vmware.dr.restapi.srm.v2.models.CreateFolderSpec;
import com.vmware.dr.restapi.srm.v2.models.Task;
import com.vmware.dr.restapi.srm.v2.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.restapi.topology.impl.vmomi.ClientUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import javax.ws.rs.core.Response;

import org.apache.commons.lang3.StringUtils;

/**
 * The annotations bind this handler to the createRecoveryPlanFolder endpoint, read the request
 * body as a CreateFolderSpec and report success as 202 Accepted, which fits the Task that is
 * returned instead of the finished folder.
 */
@ApiEndpointHandler(name = "createRecoveryPlanFolder", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType(CreateFolderSpec.class)
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class CreatePlanFolderHandler implements SrmRequestHandler {
    @Override
    public Promise<Task> handle(DrData input, SrmHandlerContext context) {
        CreateFolderSpec createFolderSpec = (CreateFolderSpec) input;
        // The lambda calls createFolderSpec.getLocation() only after validation completes, so it
        // sees any default location written into the spec during validation; the fifth argument is
        // null for a create and the name comes from the spec.
        return validateFolder(context, createFolderSpec)
                .thenCompose(aVoid ->
                        FolderMutationUtil
                                .getTaskPromise((SrmServer) context.extServer(),
                                        createFolderSpec.getLocation(),
                                        MutationType.CREATE, createFolderSpec.getName(),
                                        null, FolderType.PLAN));
    }

    private Promise<Void> validateFolder(SrmHandlerContext context, CreateFolderSpec createFolderSpec) {
        // The default location uses the guid of the pair setup's server, not extServer; this must
        // run before the location is parsed below and before handle reads it.
        addSupportForEmptyLocation(createFolderSpec, ((SrmServer) ((SrmPairSetup) context.pairSetup()).server()).guid());

        ManagedObjectReference location = VmodlTranslator.stringToMoref(createFolderSpec.getLocation());
        // A location string that cannot be turned into a reference gives a 400 with the
        // null-location code, thrown synchronously instead of through the returned promise.
        if (location == null) {
            throw RestExceptionsFactory.getBadRequestException(
                    RestExceptionsFactory.ERROR_CODE.SRM_INVENTORY_INVALID_NULL_LOCATION, new Object[0]);
        }

        SrmServer srmServer = (SrmServer) context.extServer();
        // Rejects a reference whose server guid is not this SRM server's guid, so folders on
        // another server cannot be used as the parent.
        if (!ValidationUtils.isObjectPartOfServer(location, srmServer.guid())) {
            throw RestExceptionsFactory.getBadRequestException(
                    RestExceptionsFactory.ERROR_CODE.SRM_INVENTORY_INVALID_LOCATION, new Object[]{location});
        }

        // A true result completes the promise with null; false throws inside thenApply, which
        // fails the promise with an invalid-object-type bad request that names the location.
        return FolderTypeUtil.isRecoveryFolder((SrmService) srmServer.service(), location)
                .thenApply(isRecoveryFolder -> {
                    if (isRecoveryFolder) {
                        return null;
                    }
                    throw RestExceptionsFactory.getBadRequestException(
                            RestExceptionsFactory.ERROR_CODE.SRM_INVENTORY_INVALID_OBJECT_TYPE_PLAN,
                            new Object[]{location});
                });
    }

    /**
     * Changes the spec in place; a location with any non-whitespace text is left as it is, and
     * only null, empty or all-whitespace values get the default.
     */
    private void addSupportForEmptyLocation(CreateFolderSpec createSpec, String pairServerGuid) {
        if (StringUtils.isNotBlank(createSpec.getLocation())) {
            return;
        }

        // default location is the recovery root folder.
        ManagedObjectReference targetLocation = ClientUtils.createMoRef(
                "DrFolder", "DrRecoveryRootFolder", pairServerGuid);
        // The default is stored in its string form, so later code reading getLocation() handles it
        // the same way as a value supplied by the caller.
        createSpec.setLocation(VmodlTranslator.morefToString(targetLocation));
    }
}
