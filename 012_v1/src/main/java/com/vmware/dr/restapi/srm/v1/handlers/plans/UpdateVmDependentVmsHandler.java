/*
 * Serves the REST operation that replaces the list of VMs a recovery plan's VM depends on, and
 * answers with the SRM task that stores the change. handle rejects a self-reference up front. It
 * then chains the inherited lookups in order: plan VM info, the protected VM pair, and that VM's
 * settings mapping. The updateVmSettingsMapping overloads check that every requested VM belongs to
 * the plan, write their identities into the settings and store the mapping. The returned task
 * reference is combined with the SRM service lookup, which was started in parallel, and converted
 * into a Task.
 */
package com.vmware.dr.restapi.srm.v1.handlers.plans;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.tasks.TaskUtil;
import com.vmware.dr.restapi.infrastructure.utils.TopologyUtil;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v1.handlers.plans.vms.util.PlanVmInfo;
import com.vmware.dr.restapi.srm.v1.handlers.plans.vms.util.VmpgVmsUtil;
import com.vmware.dr.restapi.srm.v1.models.DependentVmSpec;
import com.vmware.dr.restapi.srm.v1.models.Task;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.dr.recovery.RecoverySettingsRepository;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.ws.rs.core.Response;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handler for updating the dependent VMs of a recovery plan's virtual machine.
 */
@ApiEndpointHandler(name = "updatePlanVirtualMachineDependentVms",version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType(DependentVmSpec.class)
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class UpdateVmDependentVmsHandler extends AbstractVmRecoverySettingsHandler implements SrmRequestHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger(UpdateVmDependentVmsHandler.class);

    /**
     * planId and vmId are string forms of managed object references; handle parses both with
     * VmodlTranslator.stringToMoref.
     */
    public UpdateVmDependentVmsHandler(String planId, String vmId) {
        super(planId, vmId);
    }

    @Override
    public Promise<Task> handle(DrData input, SrmHandlerContext _context) {
        ManagedObjectReference planRef = VmodlTranslator.stringToMoref(_planId);
        ManagedObjectReference vmRef = VmodlTranslator.stringToMoref(_vmId);
        DependentVmSpec dependentVmSpec = (DependentVmSpec) input;
        // A null list skips the self-dependency check and later clears the dependencies, because
        // updateVmSettingsMapping treats null like an empty list.
        List<String> newDependentVms = dependentVmSpec.getDependentVms();

        // The vm cannot be dependent on itself
        if (newDependentVms != null) {
            // This is plain string equality against _vmId. The exception is thrown inside the
            // lambda, so it leaves handle synchronously before any remote call is made.
            newDependentVms.stream()
            .filter(dependentVmId -> Objects.equals(_vmId, dependentVmId))
            .findFirst()
            .ifPresent(dependentVmId -> {
                throw RestExceptionsFactory.getBadRequestException(
                        RestExceptionsFactory.ERROR_CODE.VM_RECOVERY_SETTINGS_VM_CANNOT_BE_SELF_DEPENDENT, dependentVmId);
            });
        }

        final SrmServersView view = _context.view();
        // Started before the chain so the SRM service lookup runs alongside it; thenCombineCompose
        // waits for both before asking for task info.
        final Promise<SrmService> srmServicePromise = TopologyUtil.getSrmService(view, planRef.getServerGuid(), false);

        // Each step waits for the previous one. The result of getRecoveryPlanVmInfo is discarded,
        // and getSecond() of the pair from getProtectedVmRefAndIdentity selects which settings
        // mapping is fetched.
        return getRecoveryPlanVmInfo(planRef, vmRef, _context)
            .thenCompose((ignored) -> getProtectedVmRefAndIdentity(planRef, vmRef, view))
            .thenCompose(x -> getVmSettingsMapping(planRef, x.getSecond(), view)
                    .thenCompose(vmSettingsMapping -> updateVmSettingsMapping(vmSettingsMapping, newDependentVms, planRef, view)))
            .onSuccess(taskMoref -> LOGGER.info("Started task [{}] for plan [{}].", taskMoref.getValue(), planRef.getValue()))
            .onError(err -> LOGGER.error("Failed to update VM dependent VMs for recovery plan's [{}] virtual machine [{}].", _planId, _vmId, err))
            .thenCombineCompose(srmServicePromise, (moref, srmService) -> TaskUtil.getTaskInfo(srmService, moref))
            .thenApply(VmodlTranslator::getTask);
    }

    /**
     * Updates VM Settings Mapping, by validating and updating the vm dependent vms.
     */
    private Promise<ManagedObjectReference> updateVmSettingsMapping(
            RecoverySettingsRepository.VmSettingsMapping vmSettingsMapping,
            List<String> newDependentVmsRefs,
            ManagedObjectReference planRef,
            SrmServersView view) {

        // If request is to clear dependent vms, then no need to validate the dependent vms are a part of Plan VM's.
        if (CollectionUtils.isEmpty(newDependentVmsRefs)) {
            // Covers both null and an empty list: the dependencies are cleared and stored without
            // fetching the plan's protected VMs.
            updateVmSettingsMapping(vmSettingsMapping, Collections.emptySet());
            return storeVmSettingsMapping(vmSettingsMapping, planRef, view);
        }

        return VmpgVmsUtil.getProtectedVmsProperties(planRef, view).thenCompose(planVmInfoByVmIdentity -> {
            // Re-keys the plan's VMs by VM reference so the request IDs can be looked up;
            // Collectors.toMap throws IllegalStateException if two entries share a reference.
            final Map<ManagedObjectReference, PlanVmInfo> planVmInfoByVmRefs =
                    planVmInfoByVmIdentity
                            .values()
                            .stream()
                            .collect(Collectors.toMap(PlanVmInfo::getVmRef, Function.identity()));

            // Because this is a set, repeated IDs collapse, so ["vm-1","vm-1"] yields a single
            // dependency.
            final Set<ManagedObjectReference> dependentVmRefs = newDependentVmsRefs
                    .stream()
                    .map(VmodlTranslator::stringToMoref)
                    .collect(Collectors.toSet());

            // Every requested VM missing from the plan is collected, so the error names all of
            // them at once, joined by commas, for example vm-7,vm-9.
            List<String> dependentVmsNotPartOfPlan = dependentVmRefs
                    .stream()
                    .filter(dVmRef -> !planVmInfoByVmRefs.containsKey(dVmRef))
                    .map(VmodlTranslator::morefToString)
                    .collect(Collectors.toList());

            if (!dependentVmsNotPartOfPlan.isEmpty()) {
                throw RestExceptionsFactory.getBadRequestException(
                        RestExceptionsFactory.ERROR_CODE.VM_RECOVERY_SETTINGS_NOT_ALL_DEPENDENT_VM_PART_OF_PLAN,
                        String.join(",", dependentVmsNotPartOfPlan), _planId);
            }

            // The stored dependencies are the plan's VM identities, not the references the caller
            // sent. Every lookup here finds a value, because the check above threw for any missing
            // key.
            final Set<String> dependentVmIdentities = dependentVmRefs
                    .stream()
                    .map(planVmInfoByVmRefs::get)
                    .map(PlanVmInfo::getVmIdentity)
                    .collect(Collectors.toSet());

            updateVmSettingsMapping(vmSettingsMapping, dependentVmIdentities);

            return storeVmSettingsMapping(vmSettingsMapping, planRef, view);
        });
    }

    /**
     * Overwrites the whole dependent-ID array rather than merging, and maps null to an empty
     * array; the array order follows the set's iteration order.
     */
    private void updateVmSettingsMapping(RecoverySettingsRepository.VmSettingsMapping vmSettingsMapping, Set<String> dependentVms) {
        vmSettingsMapping.getSettings().setDependentVmIds(dependentVms == null ? new String[0] : dependentVms.toArray(new String[0]));
    }
}
