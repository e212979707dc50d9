/*
 * Works out the protection status of a single VM, and the matching error details, from group
 * provider details, a mirror option result, a list of running protection tasks and extra mapping
 * lookup data. getStatus checks these sources in a fixed priority order and returns the first
 * status that matches. getErrorDetails recomputes that status and then extracts the detail object
 * belonging to it. All inputs are fixed at construction, so repeated calls give the same answer.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups.vms;


import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.srm.v1.models.ProtectedVmStatus;
import com.vmware.vim.binding.dr.replication.ProtectionGroup;
import com.vmware.vim.binding.dr.replication.VmProtectionGroup;
import com.vmware.vim.binding.dr.replication.fault.InventoryConflict;
import com.vmware.vim.binding.dr.storageProvider.fault.VmProtectionIssue;
import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

public class UnprotectedVmStatusProvider extends ProtectionStatusProvider {
    private final ManagedObjectReference _vm;
    private final ProtectionGroup.ReplicationProviderGroupDetails _providerDetails;
    private final VmProtectionGroup.VmMirrorOptionResult _mirrorOptionResult;
    /**
     * Tasks searched for _vm. If the VM appears among them, protection is reported as being
     * configured, ahead of every error.
     */
    private final DynamicData[] _protectVmsTaskList;
    /**
     * Extra lookup result whose moRefs add root entity names to missing-mapping details. It must
     * be non-null whenever the status is MISSING_MAPPING.
     */
    private final PcResult _mappingMissingItems;

    UnprotectedVmStatusProvider(ManagedObjectReference vm, ProtectionGroup.ReplicationProviderGroupDetails providerDetails, VmProtectionGroup.VmMirrorOptionResult mirrorOptionResult, DynamicData[] protectVmsTaskList, PcResult mappingMissingItems) {
        this._vm = vm;
        this._providerDetails = providerDetails;
        this._mirrorOptionResult = mirrorOptionResult;
        this._protectVmsTaskList = protectVmsTaskList;
        this._mappingMissingItems = mappingMissingItems;
    }

    @Override
    public ProtectedVmStatus getStatus() {
        // The checks run in priority order and the first match wins. For example, a VM that is in
        // the task list and also has configuration issues reports CONFIGURING_PROTECTION.
        if (configuringProtection()) {
            return ProtectedVmStatus.CONFIGURING_PROTECTION;
        }
        if (ProtectionStatusUtil.containsConfigIssues(_vm, _providerDetails)) {
            return ProtectedVmStatus.ABR_CONFIGURATION_ERROR;
        }
        if (ProtectionStatusUtil.containsVvolConfigIssues(_vm, _providerDetails)) {
            return ProtectedVmStatus.VVOL_CONFIGURATION_ERROR;
        }
        if (ProtectionStatusUtil.containsVrConfigIssues(_vm, _providerDetails)) {
            return ProtectedVmStatus.REPLICATION_ERROR;
        }
        // Mirror-option checks run only when a result was supplied. Otherwise a VM that passes the
        // provider checks is NOT_CONFIGURED.
        if (_mirrorOptionResult != null) {
            if (ProtectionStatusUtil.containsUnresolvedDevices(_mirrorOptionResult)) {
                return ProtectedVmStatus.DEVICE_NOT_FOUND;
            }
            if (ProtectionStatusUtil.containsMissingMappings(_mirrorOptionResult.faults)) {
                return ProtectedVmStatus.MISSING_MAPPING;
            }
            if (ProtectionStatusUtil.containsMappingConflicts(_mirrorOptionResult.faults)) {
                return ProtectedVmStatus.MAPPING_CONFLICT;
            }
            if (ProtectionStatusUtil.containsManagedObjectNotFound(_mirrorOptionResult.faults)) {
                return ProtectedVmStatus.MISSING_UNPROTECTED_VM;
            }
        }
        return ProtectedVmStatus.NOT_CONFIGURED;
    }

    @Override
    public Object getErrorDetails() {
        // The status is recomputed from the same fields, so the details below always match what
        // getStatus reports.
        ProtectedVmStatus status = getStatus();

        Object value = null;
        switch (status) {
            case ABR_CONFIGURATION_ERROR: {
                List<VmProtectionIssue> configIssues = ProtectionStatusUtil.extractConfigIssues(_vm, _providerDetails);
                // The issues are returned as an Exception array rather than as a list.
                value = configIssues.toArray(new Exception[0]);
                break;
            }
            case VVOL_CONFIGURATION_ERROR:
                value = ProtectionStatusUtil.extractVvolConfigIssues(_vm, _providerDetails);
                break;
            case REPLICATION_ERROR:
                value = ProtectionStatusUtil.extractVrConfigIssues(_vm, _providerDetails);
                break;
            case DEVICE_NOT_FOUND:
                // _mirrorOptionResult is known to be non-null in this case and the two below,
                // because getStatus returns these statuses only inside its non-null branch.
                value = ProtectionStatusUtil.processUnresolvedDevices(_mirrorOptionResult);
                break;
            case MISSING_MAPPING: {
                Map<ManagedObjectReference, String> missingMappings = ProtectionStatusUtil.extractMissingMappings(_mirrorOptionResult.faults);
                // Root entity names are merged into the map only when the extra lookup returned
                // references. Otherwise the map from the faults is used as it is.
                if (CollectionUtils.isNotEmpty(_mappingMissingItems.getMoRefs())) {
                    ProtectionStatusUtil.processRootEntityNames(missingMappings, _mappingMissingItems);
                }
                value = ProtectionStatusUtil.processMissingMappings(missingMappings);
                break;
            }
            case MAPPING_CONFLICT: {
                List<InventoryConflict> mappingConflicts = ProtectionStatusUtil.extractMappingConflict(_mirrorOptionResult);
                value = ProtectionStatusUtil.processMappingConflicts(mappingConflicts);
                break;
            }
            case MISSING_UNPROTECTED_VM:
                value = ProtectionStatusUtil.extractManagedObjectNotFound(_mirrorOptionResult.faults);
                break;
            // CONFIGURING_PROTECTION and NOT_CONFIGURED carry no details, so null is returned.
            default:
                break;
        }
        return value;
    }

    private boolean configuringProtection() {
        return ProtectionStatusUtil.isVmInTaskList(_protectVmsTaskList, _vm);
    }
}
