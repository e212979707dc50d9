/*
 * Handles deletion of a protection group and answers with the resulting task. It first confirms
 * that the group id belongs to the external server. It then reads the group's state and peer group
 * reference in one property retrieval, picks which of the two groups to remove, and runs a
 * RemoveGroupTask on it. The SRM service for the task result is resolved so that the task info can
 * be read and translated into the REST Task model.
 */
package com.vmware.dr.restapi.srm.v2.handlers.groups;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.tasks.TaskUtil;
import com.vmware.dr.restapi.infrastructure.utils.TopologyUtil;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v2.handlers.groups.tasks.RemoveGroupTask;
import com.vmware.dr.restapi.srm.v2.handlers.groups.util.ProtectionGroupUtil;
import com.vmware.dr.restapi.srm.v2.models.Task;
import com.vmware.dr.restapi.srm.v2.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.replication.ProtectionGroup;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.constants.dr.replication.VM_PROTECTION_GROUP;

import javax.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ApiEndpointHandler(
      name = "deleteGroup",
      version = HandlerVersion.V2,
      module = "srm")
@DrInputType
@DrSuccessResponseStatus(Response.Status.ACCEPTED)

public class DeleteGroupHandler implements SrmRequestHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger(DeleteGroupHandler.class);
    /**
     * Group id from the request; it is converted to a reference each time handle runs.
     */
    private final String _groupId;

    public DeleteGroupHandler(final String groupId) {
        _groupId = groupId;
    }

    @Override
    public Promise<Task> handle(final DrData input, final SrmHandlerContext context) {
        ManagedObjectReference groupRef = VmodlTranslator.stringToMoref(_groupId);
        SrmServersView view = (SrmServersView) context.view();

        // A group not on the external server is reported as resource not found, and no properties
        // are read for it.
        return ValidationUtils.isObjectPartOfServer(groupRef, ((SrmServer) context.extServer())
                                                                    .guid(), view)
                    .thenCompose(validationResult -> {
                        if (!validationResult) {
                            return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
                        } else {
                            // Both properties come from one retrieval on groupRef, so state and
                            // peer group are read together.
                            return PCUtil.retrieveProperties(view, groupRef,
                                                             new String[]{"state", VM_PROTECTION_GROUP.PEER_.GROUP});
                        }
                    })
                    .thenApply(pcResult -> {
                        ProtectionGroup.State state =
                            (ProtectionGroup.State) pcResult.getProperty(groupRef, "state");
                        ManagedObjectReference peerGroup = (ManagedObjectReference) pcResult.getProperty(groupRef,
                            VM_PROTECTION_GROUP.PEER_.GROUP);
                        // The remove task always targets the side in the protected-site state. If
                        // this group's state passes isProtectionGroupInProtectedSiteState, the
                        // group itself is removed. Otherwise the reference read from its peer
                        // group property is removed instead, so deleting from either side removes
                        // the same group.
                        ManagedObjectReference correctGroup = ProtectionGroupUtil.
                            isProtectionGroupInProtectedSiteState(state) ? groupRef : peerGroup;
                        LOGGER.info("Remove Protection Group '{}'.", correctGroup.getValue());

                        // The task is only constructed here and is run by the next step. Its
                        // result is looked up through the service returned by
                        // TopologyUtil.getSrmService for that result, whereas the other group
                        // handlers pass null to getTaskInfo.
                        return new RemoveGroupTask(correctGroup, view);
                    })
                    .thenCompose(RemoveGroupTask::run)
                    .thenCompose(taskResult -> TopologyUtil.getSrmService(view, taskResult, false)
                            .thenCompose(srmService -> TaskUtil.getTaskInfo(srmService, taskResult)))
                    .thenApply(VmodlTranslator::getTask);
    }
}
