/*
 * Applies a VM's protection settings to a protection group through the SRM service reached via the
 * servers view. apply chooses between two paths. When no placeholder VM is named, it builds a full
 * protection spec and calls protectVms, resolving to the created task. When a placeholder VM is
 * named, it finds the group's protected VM, may switch to its peer, rebuilds only the recovery
 * location settings and calls reconfigureRecoveryLocationSettings. Both paths wait for the SRM
 * service and the remote site login before calling any stub.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups.vms;

import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.utils.TopologyUtil;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v2.handlers.groups.providers.GroupVmsProvider;
import com.vmware.dr.restapi.srm.v1.handlers.groups.util.ProtectionGroupUtil;
import com.vmware.dr.restapi.srm.v1.models.VmProtectionSettings;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.dr.replication.ProtectedVm;
import com.vmware.vim.binding.dr.replication.VmProtectionGroup;
import com.vmware.vim.binding.dr.vimext.DeviceInfo;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.constants.dr.replication.PROTECTED_VM;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.plexus.util.StringUtils;

public class VmProtectionSettingsMutationProvider {
    private final SrmServersView _view;
    /**
     * Protection group reference. It serves as the protectVms target and as the key for choosing
     * the service and remote login during configuration.
     */
    private final ManagedObjectReference _pgRef;

    public VmProtectionSettingsMutationProvider(SrmServersView view, ManagedObjectReference pgRef) {
        this._view = view;
        this._pgRef = pgRef;
    }

    public Promise<ManagedObjectReference> apply(ManagedObjectReference productionVm, VmProtectionSettings settings) {
        // An empty or missing placeholder VM string means the VM is not yet protected.
        // settings.getLocation() must not be null.
        if (StringUtils.isEmpty(settings.getLocation().getPlaceholderVm())) {
            return configureProtection(productionVm, settings);
        }

        GroupVmsProvider groupVmsProvider = new GroupVmsProvider();
        // Looks up the protected VM object for productionVm inside this group, then reconfigures
        // that object.
        return groupVmsProvider
                .getProtectedVm(_view, _pgRef, productionVm)
                .thenCompose((protectedVm) -> reconfigureProtection(protectedVm, settings));
    }

    public Promise<ManagedObjectReference> configureProtection(
            ManagedObjectReference productionVm,
            VmProtectionSettings settings) {
        Promise<SrmService> servicePromise = TopologyUtil.getSrmService(_view, _pgRef, false);
        // thenCombineCompose waits for both the service and the remote login before building the
        // spec, so no stub call runs before login completes.
        return servicePromise.thenCombineCompose(
                TopologyUtil.loginRemoteSrmSite(_view, _pgRef),
                (service, aVoid) -> {
                    Promise<VmProtectionGroup.VmProtectionSpec> specPromise = buildSpec(productionVm, settings);
                    return specPromise.thenCompose((spec) -> {
                        VmProtectionGroup pg = (VmProtectionGroup) service.createStub(_pgRef);
                        FuturePromise<VmProtectionGroup.VmTask[]> protectionTasksPromise = new FuturePromise<>();
                        // One spec is sent, so exactly one task is expected back.
                        pg.protectVms(new VmProtectionGroup.VmProtectionSpec[]{spec}, protectionTasksPromise);
                        return protectionTasksPromise.thenApply((protectionTasks) -> {
                            if (protectionTasks.length != 1) {
                                // Any other task count is treated as an error and surfaces through
                                // the returned promise.
                                throw new IllegalStateException();
                            }
                            return protectionTasks[0].task;
                        });
                    });

                });
    }

    public Promise<ManagedObjectReference> reconfigureProtection(
            ManagedObjectReference protectedVm,
            VmProtectionSettings settings) {

        // Passing false means the peer protected VM is used whenever this one is not in the
        // protected-site state.
        return switchToPeerPvmIfNeeded(protectedVm, false)
            .thenCompose((protectedVmToProcess) -> {
                // Login and service are resolved for the protected VM actually processed, not for
                // the group, so a switch to the peer also changes which site is contacted.
                Promise<Void> loginRemoteSitePromise = TopologyUtil.loginRemoteSrmSite(_view, protectedVmToProcess);
                return TopologyUtil.getSrmService(_view, protectedVmToProcess, false)
                        .thenCombineCompose(loginRemoteSitePromise, (service, aVoid) ->
                                reconfigureRecoveryLocationSettings(settings, protectedVmToProcess, service));
            });

    }

    private Promise<VmProtectionGroup.VmProtectionSpec> buildSpec(ManagedObjectReference productionVm, VmProtectionSettings settings) {
        VmProtectionGroup.VmProtectionSpec spec = new VmProtectionGroup.VmProtectionSpec();
        spec.vm = productionVm;
        spec.protectionSettings = new ProtectedVm.ProtectionSettings();
        // The same change version is set here and on the recovery location settings.
        spec.protectionSettings.changeVersion = settings.getChangeVersion();
        spec.recoverySpec = new VmProtectionGroup.VmRecoverySpec();
        // The placeholder location is resolved first, then the recovery location settings. The
        // spec is filled inside the callbacks and returned only after both steps complete.
        return LocationProcessor.processLocation(settings, _view)
                .thenCompose((placeholderVmLocation) -> {
                    spec.recoverySpec.placeholderVmLocation = placeholderVmLocation;
                    return buildRecoveryLocationSettings(settings)
                        .thenApply((recoveryLocationSettings) -> {
                            spec.recoverySpec.recoveryLocationSettings = recoveryLocationSettings;
                            return spec;
                        });
                });
    }

    private Promise<ProtectedVm.RecoveryLocationSettings> buildRecoveryLocationSettings(VmProtectionSettings settings) {
        ProtectedVm.RecoveryLocationSettings recoveryLocationSettings = new ProtectedVm.RecoveryLocationSettings();
        recoveryLocationSettings.changeVersion = settings.getChangeVersion();
        // Network devices come first and protected devices are appended after them. The copy into
        // an ArrayList makes the later addAll possible whatever list processNetworks returns.
        List<DeviceInfo> devices = new ArrayList<>(LocationProcessor.processNetworks(settings));
        Promise<List<DeviceInfo>> deviceInfosPromise = DeviceProcessor.processProtectedDevices(_pgRef, settings, _view);
        return deviceInfosPromise
                .thenApply((deviceInfos) -> {
                    devices.addAll(deviceInfos);
                    recoveryLocationSettings.protectedDevice = devices.toArray(new DeviceInfo[0]);
                    // Excluded device keys are computed synchronously from the settings,
                    // separately from the protected devices.
                    recoveryLocationSettings.excludedDeviceKey = DeviceProcessor.processExcludedDevices(settings);
                    return recoveryLocationSettings;
                });
    }

    private Promise<ManagedObjectReference> reconfigureRecoveryLocationSettings(VmProtectionSettings settings, ManagedObjectReference protectedVmToProcess, SrmService service) {
        Promise<ProtectedVm.RecoveryLocationSettings> recoveryLocationSettingsPromise
                = buildRecoveryLocationSettings(settings);
        return recoveryLocationSettingsPromise
            .thenCompose((recoveryLocationSettings) -> {
                ProtectedVm pvm = (ProtectedVm) service.createStub(protectedVmToProcess);

                FuturePromise<ManagedObjectReference> future = new FuturePromise<>();
                // The future resolves with the reference returned by the reconfigure call, which
                // becomes the result of reconfigureProtection.
                pvm.reconfigureRecoveryLocationSettings(recoveryLocationSettings, future);
                return future;
            });
    }

    private Promise<ManagedObjectReference> switchToPeerPvmIfNeeded(
            ManagedObjectReference protectedVm,
            boolean invertVmIfInProtectedSiteState) {
        // The state and the peer reference are fetched in a single retrieval, so both describe the
        // same read.
        Promise<PcResult> propertiesPromise = PCUtil.retrieveProperties(
                _view, protectedVm,
                new String[] {"state", PROTECTED_VM.PEER_.PROTECTED_VM});
        return propertiesPromise.thenApply((pcResult) -> {
            ProtectedVm.State state = (ProtectedVm.State) pcResult.getProperty(protectedVm, "state");
            ManagedObjectReference peerProtectedVm = (ManagedObjectReference) pcResult.getProperty(protectedVm, PROTECTED_VM.PEER_.PROTECTED_VM);

            // With invert set to false, a VM whose state is not the protected-site state is
            // replaced by its peer, and a protected-site VM is kept. With true, the choice is
            // reversed.
            if (ProtectionGroupUtil.isProtectedVmInProtectedSiteState(state) == invertVmIfInProtectedSiteState) {
                return peerProtectedVm;
            }

            return protectedVm;
        });
    }
}
