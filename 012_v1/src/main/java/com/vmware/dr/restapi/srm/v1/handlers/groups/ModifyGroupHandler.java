/*
 * Handles reconfiguration of an existing protection group and answers with the resulting task. The
 * group must belong to the external server, and the caller must hold the edit privilege on that
 * group. Only then does ModifyGroupProvider build a task from the edit spec; the task is run and
 * its info is translated into the REST Task model. Each step waits on the previous promise, so a
 * failed check keeps the provider from being called.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.tasks.ComposableTask;
import com.vmware.dr.restapi.infrastructure.tasks.TaskUtil;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v1.models.ProtectionGroupEditSpec;
import com.vmware.dr.restapi.srm.v1.models.Task;
import com.vmware.dr.restapi.srm.v2.utils.PrivilegeCheckHelper;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vim.fault.NoPermission;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import javax.ws.rs.core.Response;

@ApiEndpointHandler(
      name = "reconfigureGroup",
      version = HandlerVersion.DEFAULT,
      module = "srm")
@DrInputType(ProtectionGroupEditSpec.class)
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class ModifyGroupHandler implements SrmRequestHandler {
    /**
     * Group id as sent by the caller; it is parsed into a reference at the start of each handle
     * call.
     */
    private final String _groupId;

    public ModifyGroupHandler(final String groupId) {
        _groupId = groupId;
    }

    /**
     * The single privilege checked on the group. It is also written into the NoPermission fault,
     * so the caller sees which privilege was missing.
     */
    public static final String GROUP_RECONFIGURE_PRIVILEGE =
          "VcDr.ProtectionProfile.com.vmware.vcDr.Edit";

    @Override
    public Promise<Task> handle(final DrData input,
        final SrmHandlerContext context) {

        final SrmServersView view = (SrmServersView) context.view();
        final SrmPairSetup pairSetup = (SrmPairSetup) context.pairSetup();
        ManagedObjectReference groupRef = VmodlTranslator.stringToMoref(_groupId);

        // A group not on the external server is reported as resource not found, before any
        // privilege lookup is made.
        return ValidationUtils.isObjectPartOfServer(groupRef,
                    ((SrmServer) context.extServer()).guid(), view)
               .thenApply(validationResult -> {
                    if (!validationResult) {
                        throw RestExceptionsFactory.getResourceNotFoundException();
                    }
                    return null;
               })
                .thenCompose(__ -> checkForPrivileges(view, groupRef))
                .thenCompose(result -> {
                // Building the task is itself asynchronous. Its promise is chained here to run the
                // task and fetch its info, rather than being returned as is.
                Promise<ComposableTask> modifyGroupTaskPromise =
                    new ModifyGroupProvider()
                    .handle(groupRef, (ProtectionGroupEditSpec) input, view, pairSetup);

                return modifyGroupTaskPromise
                    .thenCompose(modifyGroupTask -> modifyGroupTask.run())
                    .thenCompose(taskResult -> TaskUtil.getTaskInfo(null, taskResult))
                    .thenApply(VmodlTranslator::getTask);
                });

    }

    /**
     * Resolves with null when the privilege is granted. A lookup error becomes an internal server
     * error carrying that error. A denied privilege becomes a NoPermission fault naming groupRef
     * and GROUP_RECONFIGURE_PRIVILEGE. The error is checked first, so the availabilities are read
     * only when no error came back.
     */
    private Promise<Void> checkForPrivileges(final SrmServersView view,
                                             final ManagedObjectReference groupRef) {
        // Exactly one privilege is requested, and the check below reads only the first
        // availability. Adding a privilege here means checking the further entries as well.
        String[] vmPrivilegesConstant = {GROUP_RECONFIGURE_PRIVILEGE};
        return PrivilegeCheckHelper.hasSrmPrivilegeOnEntity(view, vmPrivilegesConstant, groupRef)
                .thenCompose(entityPrivilege -> {
                            if (entityPrivilege.getError() != null) {
                                return Promises.reject(RestExceptionsFactory
                                        .getInternalServerErrorException(
                                                RestExceptionsFactory.ERROR_CODE
                                                        .GENERAL_INTERNAL_SERVER_ERROR,
                                                entityPrivilege.getError()));
                            } else if (!entityPrivilege.getPrivilegeAvailabilities()[0]
                                    .isGranted()) {
                                NoPermission noPermissionErr = new NoPermission();
                                noPermissionErr.setObject(groupRef);
                                noPermissionErr.setPrivilegeId(GROUP_RECONFIGURE_PRIVILEGE);
                                return Promises.reject(noPermissionErr);
                            }
                            return Promises.resolve(null);
                        });
    }
}
