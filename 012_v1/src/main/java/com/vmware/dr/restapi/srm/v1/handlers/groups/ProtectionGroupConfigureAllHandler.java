/*
 * Serves the configureAll endpoint, which starts protection of a protection group's VMs and
 * answers with the tasks that this spawns. handle checks that the group belongs to the requesting
 * server and reads the group's state, peer and peer group. It allows the action only when the
 * status derived from both sides' states is READY. It then works on whichever group of the pair
 * sits on the protected site: it logs in to the remote site, gets a stub for that group and calls
 * protectVms through the nested wrapper. Each resulting task reference is resolved to task info
 * through the pair setup and translated into the response list.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.tasks.TaskUtil;
import com.vmware.dr.restapi.infrastructure.utils.TopologyUtil;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v2.handlers.groups.tasks.ProtectVmsTask;
import com.vmware.dr.restapi.srm.v1.handlers.groups.util.GroupStatusUtil;
import com.vmware.dr.restapi.srm.v1.handlers.groups.util.ProtectionGroupUtil;
import com.vmware.dr.restapi.srm.v1.models.ProtectionGroupStatus;
import com.vmware.dr.restapi.srm.v1.models.Task;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.reactive.impl.Streams;
import com.vmware.vim.binding.dr.replication.ProtectionGroup;
import com.vmware.vim.binding.dr.replication.VmProtectionGroup;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.constants.dr.replication.VM_PROTECTION_GROUP;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import javax.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ApiEndpointHandler(name = "configureAll", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class ProtectionGroupConfigureAllHandler implements SrmRequestHandler
{
    private static final Logger LOGGER = LoggerFactory.getLogger(ProtectionGroupConfigureAllHandler.class);
    /**
     * Group id given by the factory; it is turned into a moref on every handle call.
     */
    private final String _groupId;

    /**
     * Subclass that gives this handler a way to call the inherited protectVms(). Here it is used
     * only to obtain the per-VM subtasks.
     */
    private static class ProtectVmsTasksWrapper extends ProtectVmsTask
    {
        public ProtectVmsTasksWrapper(VmProtectionGroup group, SrmServersView view)
        {
            super(group, view);
        }

        private Promise<VmProtectionGroup.VmTask[]> getSubtasks()
        {
            return protectVms();
        }
    }

    public ProtectionGroupConfigureAllHandler(String groupId)
    {
        _groupId = groupId;
    }

    @Override
    public Promise<DrDataList<Task>> handle(final DrData input, final SrmHandlerContext handlerContext)
    {
        final ManagedObjectReference groupRef = VmodlTranslator.stringToMoref(_groupId);
        final SrmPairSetup pairSetup = handlerContext.pairSetup();
        final SrmServersView view = handlerContext.view();
        SrmServer srmServer = handlerContext.extServer();

        // A group that isn't part of the requesting server's objects ends the chain with a
        // not-found error before any properties are read.
        return ValidationUtils.isObjectPartOfServer(groupRef, srmServer.guid(), view)
            .thenCompose(validationResult -> {
                if (!validationResult) {
                    return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
                }
                // Reads state, peer and peer group in one retrieval. getConfigureVmTasks reads
                // these exact keys back, so the names here and there must stay in step.
                return PCUtil.retrieveProperties(view, groupRef,
                        new String[]{"DrReplicationVmProtectionGroup", "state",
                                "peer", VM_PROTECTION_GROUP.PEER_.GROUP});
            })
            .thenCompose(pcResult -> getConfigureVmTasks(groupRef, view, pcResult))
            .thenApply(tasks -> Arrays.stream(tasks).map(task -> task.task).collect(Collectors.toList()))
            .thenCompose(tasks -> buildResponse(tasks, pairSetup))
            .thenApply(DrDataList::new);
    }

    /**
     * Checks readiness, then picks the group on the protected site: the group itself when its
     * state is a protected-site state, otherwise its peer group. For example, on the recovery side
     * correctGroup becomes peerGroup, so the login and the stub both target the other site. Both
     * promises are created first and then combined, so protectVms is called only after both have
     * completed.
     */
    private Promise<VmProtectionGroup.VmTask[]> getConfigureVmTasks(ManagedObjectReference groupRef,
        SrmServersView view, PcResult pcResult) {
        ProtectionGroup.State state = (ProtectionGroup.State) pcResult.getProperty(groupRef, "state");
        ManagedObjectReference peerGroup = (ManagedObjectReference) pcResult.getProperty(groupRef, VM_PROTECTION_GROUP.PEER_.GROUP);
        ProtectionGroup.Peer peer = (ProtectionGroup.Peer) pcResult.getProperty(groupRef, "peer");
        boolean isInProtectedSiteState = ProtectionGroupUtil.isProtectionGroupInProtectedSiteState(state);
        // Any status other than READY rejects with an internal-server-error carrying
        // VIRTUAL_MACHINE_NOT_PROTECTED, not with a not-found error.
        if (!isConfigureAllowed(state, isInProtectedSiteState, peer)) {
            LOGGER.info("Configure all vms on Protection Group '{}' is not allowed.(Protection Group status != 'Ready').", groupRef.getValue());
            return Promises.reject(RestExceptionsFactory.getInternalServerErrorException(RestExceptionsFactory.ERROR_CODE.VIRTUAL_MACHINE_NOT_PROTECTED));
        }

        ManagedObjectReference correctGroup = isInProtectedSiteState ? groupRef : peerGroup;
        Promise<Void> logInRemoterSitePromise = TopologyUtil.loginRemoteSrmSite(view, correctGroup);
        Promise<VmProtectionGroup> getGroupPromise = getGroup(correctGroup, view, isInProtectedSiteState);
        return logInRemoterSitePromise.thenCombineCompose(getGroupPromise, (aVoid, group) -> {
            ProtectVmsTasksWrapper task = new ProtectVmsTasksWrapper(group, view);
            return task.getSubtasks();
        });
    }

    /**
     * GroupStatusUtil takes the protected side's state first and the recovery side's state second.
     * The arguments are therefore swapped depending on which side this group is on, with
     * peer.state standing for the other side. Only READY permits the action.
     */
    private boolean isConfigureAllowed(ProtectionGroup.State state, boolean isInProtectedSiteState, ProtectionGroup.Peer peer) {
        ProtectionGroupStatus status = isInProtectedSiteState
            ?  GroupStatusUtil.extractStatusByStates(state, peer.state)
            :  GroupStatusUtil.extractStatusByStates(peer.state, state);

        return ProtectionGroupStatus.READY == status;
    }

    private Promise<VmProtectionGroup> getGroup(ManagedObjectReference group, SrmServersView view,
                                                boolean isInProtectedSiteState)
    {
        // The service's stub is cast to VmProtectionGroup, which holds only if the moref names a
        // VM protection group.
        return TopologyUtil.getSrmService(view, group, !isInProtectedSiteState)
                .thenApply(srmService -> (VmProtectionGroup) srmService.createStub(group));
    }

    /**
     * Each task reference is looked up through the pair setup and translated to the API Task. The
     * collected result is then copied into a new ArrayList.
     */
    private Promise<List<Task>> buildResponse(Collection<ManagedObjectReference> tasks, SrmPairSetup pairSetup)
    {
        return Streams
                .from(tasks)
                .flatMap(task -> TaskUtil.getTaskInfoFromPair(pairSetup, task))
                .map(VmodlTranslator::getTask)
                .collect()
                .thenApply(ArrayList::new);
    }
}
