/*
 * Serves the REST operation that sets a plan VM's IP customization type and per-NIC settings, and
 * answers with the SRM task that stores them. handle first waits on the inherited plan VM lookup
 * and then runs checkForBadRequest on the spec. It then resolves the protected VM pair and its
 * settings mapping. updateVmSettingsMapping writes the new type and NIC lists into the fetched
 * settings and stores the mapping. The returned task reference is combined with the SRM service
 * lookup, which was started in parallel, to produce a Task.
 */
package com.vmware.dr.restapi.srm.v1.handlers.plans;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.tasks.TaskUtil;
import com.vmware.dr.restapi.infrastructure.tuple.Tuple2;
import com.vmware.dr.restapi.infrastructure.utils.TopologyUtil;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v1.models.Task;
import com.vmware.dr.restapi.srm.v1.models.VmRecoveryIpCustomizationSettingsSpec;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.dr.recovery.RecoverySettingsRepository;
import com.vmware.vim.binding.dr.recovery.VmRecoverySettings;
import com.vmware.vim.binding.dr.vimext.NicInfo;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.List;

import javax.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handler for updating ip customization for a vm.
 */
@ApiEndpointHandler(name = "updatePlanVirtualMachineIpCustomization",version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType(VmRecoveryIpCustomizationSettingsSpec.class)
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class UpdateVmIpCustomizationHandler extends AbstractVmRecoverySettingsHandler implements SrmRequestHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger(UpdateVmIpCustomizationHandler.class);

    public UpdateVmIpCustomizationHandler(String planId, String vmId) {
        super(planId, vmId);
    }

    /**
     * Updates RecoverySettingsRepository.
     */
    @Override
    public Promise<Task> handle(DrData input, SrmHandlerContext _context) {
        ManagedObjectReference planRef = VmodlTranslator.stringToMoref(_planId);
        ManagedObjectReference vmRef = VmodlTranslator.stringToMoref(_vmId);
        VmRecoveryIpCustomizationSettingsSpec vmIpCustomizationSpec = (VmRecoveryIpCustomizationSettingsSpec) input;
        final SrmServersView view = _context.view();
        // Started up front so the service lookup overlaps the chain; its result is used only at
        // thenCombineCompose.
        final Promise<SrmService> srmServicePromise = TopologyUtil.getSrmService(view, planRef.getServerGuid(), false);

        // checkForBadRequest runs only after the plan VM lookup completes, and its return value is
        // ignored. The protected VM pair and the settings mapping are fetched only after it
        // returns.
        return getRecoveryPlanVmInfo(planRef, vmRef, _context)
            .thenApply(ignored -> checkForBadRequest(vmIpCustomizationSpec))
            .thenCompose(ignored -> getProtectedVmRefAndIdentity(planRef, vmRef, view))
            .thenCompose(x -> getVmSettingsMapping(planRef, x.getSecond(), view)
                    .thenCompose(vmSettingsMapping -> updateVmSettingsMapping(vmSettingsMapping, vmIpCustomizationSpec, planRef, view)))
            .onSuccess(moref -> LOGGER.info("Task [{}] to update VM recovery settings IP customization. VM is [{}], plan is [{}].",
                    VmodlTranslator.morefToString(moref), _vmId, _planId))
            .onError(err -> LOGGER.error("Failed to update VM recovery settings IP customization. VM is [{}], plan is [{}].", _vmId, _planId, err))
            .thenCombineCompose(srmServicePromise, (moref, srmService) -> TaskUtil.getTaskInfo(srmService, moref))
            .thenApply(VmodlTranslator::getTask);
    }

    /**
     * Updates VM Settings Mapping, by updating the ip customization settings.
     */
    private Promise<ManagedObjectReference> updateVmSettingsMapping(
            final RecoverySettingsRepository.VmSettingsMapping vmSettingsMapping,
            final VmRecoveryIpCustomizationSettingsSpec vmIpCustomizationSpec,
            final ManagedObjectReference planRef,
            final SrmServersView view) {

        // The fetched settings object is modified in place and then stored through the same
        // vmSettingsMapping.
        final VmRecoverySettings vmRecoverySettings = vmSettingsMapping.getSettings();

        // The type is applied through the inherited helper before the NIC lists are written.
        updateIpCustomizationType(vmRecoverySettings, vmIpCustomizationSpec.getIpCustomizationType());

        // The spec's NIC settings are split into a pair: the first list becomes the local network
        // info and the second the remote network info.
        final Tuple2<List<NicInfo>, List<NicInfo>> nicInfos =
                VmodlTranslator.toLocalAndRemoteNicInfos(vmIpCustomizationSpec.getNicSettings());

        // Both arrays are replaced whole, so any NIC entry not in the request is dropped from the
        // stored settings; an empty list yields an empty array.
        vmRecoverySettings.setLocalNetworkInfo(nicInfos.getFirst().toArray(new NicInfo[0]));
        vmRecoverySettings.setRemoteNetworkInfo(nicInfos.getSecond().toArray(new NicInfo[0]));

        // Returns the reference of the task that stores the mapping, which handle logs and turns
        // into a Task.
        return storeVmSettingsMapping(vmSettingsMapping, planRef, view);
    }
}
