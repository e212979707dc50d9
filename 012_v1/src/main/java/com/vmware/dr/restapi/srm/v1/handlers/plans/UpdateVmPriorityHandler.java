/*
 * Serves the REST operation that changes a plan VM's recovery priority, and answers with the SRM
 * task that stores it. handle waits on the inherited plan VM lookup and resolves the protected VM
 * pair. It then fetches the VM's settings mapping by the pair's second element and sets the
 * priority there. The task reference returned by the store is logged, combined with the SRM
 * service lookup started in parallel, and converted into a Task.
 */
package com.vmware.dr.restapi.srm.v1.handlers.plans;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.tasks.TaskUtil;
import com.vmware.dr.restapi.infrastructure.utils.TopologyUtil;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v1.models.PriorityGroup;
import com.vmware.dr.restapi.srm.v1.models.PriorityGroupData;
import com.vmware.dr.restapi.srm.v1.models.Task;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.dr.recovery.RecoverySettingsRepository;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import javax.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handler for updating the recovery priority of a recovery plan's virtual machine.
 */
@ApiEndpointHandler(name = "updatePlanVirtualMachineRecoveryPriority",version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType(PriorityGroupData.class)
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class UpdateVmPriorityHandler extends AbstractVmRecoverySettingsHandler implements SrmRequestHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger(UpdateVmPriorityHandler.class);

    public UpdateVmPriorityHandler(String planId, String vmId) {
        super(planId, vmId);
    }

    @Override
    public Promise<Task> handle(DrData input, SrmHandlerContext _context) {
        ManagedObjectReference planRef = VmodlTranslator.stringToMoref(_planId);
        ManagedObjectReference vmRef = VmodlTranslator.stringToMoref(_vmId);
        // The priority is read from this object only inside the chain, after the settings mapping
        // has been fetched.
        PriorityGroupData data = (PriorityGroupData) input;
        final SrmServersView view = _context.view();
        // Started before the chain so both run at once; thenCombineCompose needs both the task
        // reference and this service to fetch task info.
        final Promise<SrmService> srmServicePromise = TopologyUtil.getSrmService(view, planRef.getServerGuid(), false);

        // The plan VM info acts only as a gate: its result is discarded, and later steps do not
        // start until it completes.
        return getRecoveryPlanVmInfo(planRef, vmRef, _context)
            .thenCompose(ignored -> getProtectedVmRefAndIdentity(planRef, vmRef, view))
            .thenCompose(x -> getVmSettingsMapping(planRef, x.getSecond(), view)
                    .thenCompose(vmSettingsMapping -> updateVmSettingsMapping(vmSettingsMapping, data.getPriority(), planRef, view)))
            .onSuccess(taskMoref -> LOGGER.info("Started task [{}] for plan [{}].", taskMoref.getValue(), planRef.getValue()))
            .onError(err -> LOGGER.error("Failed to update VM recovery priority for recovery plan's [{}] virtual machine [{}].", _planId, _vmId, err))
            .thenCombineCompose(srmServicePromise, (moref, srmService) -> TaskUtil.getTaskInfo(srmService, moref))
            .thenApply(VmodlTranslator::getTask);
    }

    /**
     * Sets only the recovery priority, as the integer that PriorityGroup.getIntValue gives, and
     * leaves the other settings as fetched. It then stores the whole mapping and returns the store
     * task's reference.
     */
    private Promise<ManagedObjectReference> updateVmSettingsMapping(RecoverySettingsRepository.VmSettingsMapping vmSettingsMapping, PriorityGroup priorityGroup,
            ManagedObjectReference planRef, SrmServersView view) {
        vmSettingsMapping.getSettings().setRecoveryPriority(PriorityGroup.getIntValue(priorityGroup));
        return storeVmSettingsMapping(vmSettingsMapping, planRef, view);
    }
}
