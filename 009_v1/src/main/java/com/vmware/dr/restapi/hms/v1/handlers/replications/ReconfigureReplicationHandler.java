/*
 * Serves reconfigureReplication, taking a ReconfigureReplicationSpec as input and answering 202
 * Accepted with a Task. Two lookups are combined: the HMS server that owns the replication, found
 * by the server GUID in its reference, and a map from each HMS GUID of the pair to its VC service.
 * With both ready, the group's extended info is fetched. The private overloads then validate
 * status, pairing, VM presence, spec and destination datastores, in that order. Finally they run a
 * ReconfigureReplicationAction and translate the resulting HMS task into the REST Task model.
 */
package com.vmware.dr.restapi.hms.v1.handlers.replications;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.hms.v1.handlers.replications.utils.ReplicationAvailabilityHelper;
import com.vmware.dr.restapi.hms.v1.handlers.replications.utils.ReplicationsUtil;
import com.vmware.dr.restapi.hms.v1.models.CompoundReplicationStatus;
import com.vmware.dr.restapi.hms.v1.models.ReconfigureReplicationSpec;
import com.vmware.dr.restapi.hms.v1.models.Task;
import com.vmware.dr.restapi.hms.v1.utils.TaskUtils;
import com.vmware.dr.restapi.hms.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.HmsRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.HmsHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.topology.client.view.availability.ExtensionServer;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServersView;
import com.vmware.dr.restapi.topology.client.vmomi.vc.VcService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.hms.Group;
import com.vmware.vim.binding.hms.HmsTask;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.core.Response;

import org.apache.commons.lang.ArrayUtils;

@ApiEndpointHandler(name = "reconfigureReplication", version = HandlerVersion.DEFAULT)
@DrInputType(ReconfigureReplicationSpec.class)
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class ReconfigureReplicationHandler implements HmsRequestHandler {
    /**
     * Replication ID string, parsed into a managed object reference at the start of handle.
     */
    private final String _replicationId;

    public ReconfigureReplicationHandler(String replicationId) {
        _replicationId = replicationId;
    }
    @Override
    public Promise<Task> handle(DrData input, HmsHandlerContext context) {
        ManagedObjectReference replicationRef = VmodlTranslator.stringToMoref(_replicationId);
        ReconfigureReplicationSpec configSpec = (ReconfigureReplicationSpec) input;
        HmsServersView view = context.view();

        // Keys are HMS GUIDs: the local extension server's and the paired server's, each mapped to
        // the VC service of its own site. Both the destination VC and the task's VC are later
        // looked up by HMS GUID in this map.
        Promise<Map<String, VcService>> hmsGuidToVcPromise = context.pairSetup().getPairServer()
            .thenApply(ExtensionServer::vc)
            .thenApply(pairVc -> {
                Map<String, VcService> hmsGuidToVcGuid = new HashMap<>();
                hmsGuidToVcGuid.put(context.extServer().guid(), (VcService)context.extServer().
                    vc().service());
                hmsGuidToVcGuid.put(context.pairSetup().pairServerGuid(),
                    (VcService)pairVc.service());
                return hmsGuidToVcGuid;
            });

        // Extended info is fetched only after both the owning HMS server and the map are
        // available, so the map is complete when reconfigureReplication reads it.
        return view.getHmsBy(replicationRef.getServerGuid())
            .thenCombineCompose(hmsGuidToVcPromise,
                (hmsServer, hmsGuidToVc) -> ReplicationsUtil
                    .getGroupExtendedInfo(replicationRef, hmsServer.service())
                    .thenCompose(extendedInfo -> reconfigureReplication(context, replicationRef,
                        configSpec, view, hmsGuidToVc, extendedInfo)));
    }

    private Promise<Task> reconfigureReplication(HmsHandlerContext context,
                                                 ManagedObjectReference replicationRef,
                                                 ReconfigureReplicationSpec configSpec,
                                                 HmsServersView view,
                                                 Map<String, VcService> hmsGuidToVc,
                                                 Group.ExtendedInfo extendedInfo) {


        // Status combines the group status with the current RPO violation; reconfigure
        // availability is judged from this compound status.
        CompoundReplicationStatus replicationStatus =
            ReplicationsUtil.getStatus(extendedInfo.getStatus(), extendedInfo.getCurrentRpoViolation());

        ReplicationsUtil.validateReplicationActionIsAvailable(
            ReplicationAvailabilityHelper.ReplicationAction.RECONFIGURE, replicationStatus.getStatus());
        // Runs before the VM check, so a replication failing the pairing check is reported as such
        // rather than as a missing VM.
        ReplicationsUtil.validateReplicationIsFromPairing(context.extServer().guid(),
            context.pairSetup().pairServerGuid(), extendedInfo);

        // Only the first VM entry is used; an empty VM array and a null vm field both lead to
        // REPLICATION_HAS_NO_VM.
        ManagedObjectReference vmRef = ArrayUtils.isNotEmpty(extendedInfo.getVm()) ? extendedInfo
            .getVm()[0].vm : null;

        if (vmRef == null) {
            // Thrown synchronously inside the compose stage rather than returned as a rejected
            // promise.
            throw RestExceptionsFactory.getInternalServerErrorException(
                RestExceptionsFactory.ERROR_CODE.REPLICATION_HAS_NO_VM);
        }
        // The destination site UUID selects which VC service in the map supplies the target VC
        // GUID; if the destination is the paired HMS, the pair's VC GUID is used.
        return hmsGuidToVc.get(extendedInfo.destinationSiteUuid).getGuid()
            .thenCompose(targetVcGuid -> {
                // Spec validation needs the target VC GUID, so it runs only after that lookup; the
                // asynchronous datastore validation must complete before the action runs.
                ReplicationsUtil.validateReconfigureReplicationSpec(configSpec,
                    context.pairSetup(), targetVcGuid, vmRef);
                return ReplicationsUtil.validateDestinationDatastores(configSpec, view)
                    .thenCompose(aVoid -> reconfigureReplication(vmRef, replicationRef, configSpec, view,
                        hmsGuidToVc, extendedInfo, targetVcGuid)
                );
            });
    }

    /**
     * Runs the action on a one-element spec list and takes the first operation result as the HMS
     * task. Its info is then fetched through the VC service mapped to the task's server GUID and
     * translated into the REST Task.
     */
    private Promise<Task> reconfigureReplication(ManagedObjectReference vmRef,
                                                 ManagedObjectReference replicationRef,
                                                 ReconfigureReplicationSpec configSpec,
                                                 HmsServersView view,
                                                 Map<String, VcService> hmsGuidToVc,
                                                 Group.ExtendedInfo extendedInfo,
                                                 String targetVcGuid) {
        ReconfigureReplicationAction reconfigureReplicationAction =
            new ReconfigureReplicationAction(replicationRef, vmRef, targetVcGuid, extendedInfo);

        return reconfigureReplicationAction.run(Collections.singletonList(configSpec), view)
            .thenApply(operationResults -> (HmsTask) operationResults.stream().findFirst().orElse(null))
            .thenCompose(hmsTask -> TaskUtils.getHmsTaskInfo(hmsTask,
                hmsGuidToVc.get(hmsTask._getRef().getServerGuid())))
            .thenApply(VmodlTranslator::getTask);
    }

}
