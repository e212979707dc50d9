/*
 * Works out a single display status for one protected VM from snapshots of its VM info,
 * placeholder info, replication-provider details, recovery-location details and running task
 * lists, and returns the fault payload that goes with that status. getStatus tests a fixed
 * priority chain of private predicates and returns the first that matches. getErrorDetails calls
 * getStatus again and reads the matching fault from the same fields, so both methods always agree.
 * All state is final and set once in the constructor.
 */
package com.vmware.dr.restapi.srm.v2.handlers.groups.vms;

import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.srm.v2.handlers.groups.util.VmUtil;
import com.vmware.dr.restapi.srm.v2.models.ProtectedVmStatus;
import com.vmware.vim.binding.dr.hbrProvider.ProtectedVmDetails;
import com.vmware.vim.binding.dr.replication.ProtectedVm;
import com.vmware.vim.binding.dr.replication.VmProtectionGroup;
import com.vmware.vim.binding.dr.replication.fault.MissingInventoryMapping;
import com.vmware.vim.binding.dr.storageProvider.VmProtectionDetails;
import com.vmware.vim.binding.dr.vvolProvider.VmDetails;
import com.vmware.vim.binding.hms.Group;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Provides information about protected VMs
 */
public class ProtectedVmStatusProvider extends ProtectionStatusProvider {

    /**
     * Protected-site VM reference; it is looked up in the unprotect task list to detect removal in
     * progress.
     */
    private final ManagedObjectReference _protectedSitePvm;
    /**
     * Recovery-site VM reference; it is looked up in the repair task list to detect placeholder
     * repair in progress.
     */
    private final ManagedObjectReference _recoverySitePvm;
    private final ProtectedVm.VmInfo _vmInfo;
    private final ProtectedVm.PlaceholderVmInfo _placeholderVmInfo;
    /**
     * Polymorphic provider details: the runtime type (VmProtectionDetails, ProtectedVmDetails or
     * VmDetails) decides which of the ABR, HBR or VVOL checks can match.
     */
    private final ProtectedVm.ReplicationProviderVmDetails _providerDetails;
    private final ProtectedVm.RecoveryLocationDetails _recoveryLocationDetails;
    private final VmProtectionGroup.ProtectedVmTask[] _unprotectVmsTaskList;
    private final VmProtectionGroup.ProtectedVmTask[] _repairVmsTaskList;
    /**
     * Optional lookup result, used only to attach root entity names to missing mappings; null is
     * allowed.
     */
    private final PcResult _mappingMissingItems;

    /**
     * Every argument may be null; a null VM info, placeholder info or recovery-location details
     * makes the status LOADING.
     */
    ProtectedVmStatusProvider(ManagedObjectReference protectedSitePvm,
                                     ManagedObjectReference recoverySitePvm,
                                     ProtectedVm.VmInfo vmInfo,
                                     ProtectedVm.PlaceholderVmInfo placeholderVmInfo,
                                     ProtectedVm.ReplicationProviderVmDetails providerDetails,
                                     ProtectedVm.RecoveryLocationDetails recoveryLocationDetails,
                                     VmProtectionGroup.ProtectedVmTask[] unprotectVmsTaskList,
                                     VmProtectionGroup.ProtectedVmTask[] repairVmsTaskList,
                                     PcResult mappingMissingItems) {
        _protectedSitePvm = protectedSitePvm;
        _recoverySitePvm = recoverySitePvm;
        _vmInfo = vmInfo;
        _placeholderVmInfo = placeholderVmInfo;
        _providerDetails = providerDetails;
        _recoveryLocationDetails = recoveryLocationDetails;
        _unprotectVmsTaskList = unprotectVmsTaskList;
        _repairVmsTaskList = repairVmsTaskList;
        _mappingMissingItems = mappingMissingItems;
    }

    /**
     * Determine current status of a given protected VM
     * @return vm status
     */
    @Override
    public ProtectedVmStatus getStatus() {
        // In-progress states are checked first, so a VM being unprotected or repaired reports that
        // state even while it carries faults.
        if (loading()) {
            return ProtectedVmStatus.LOADING;
        } else if (removingProtection()) {
            return ProtectedVmStatus.REMOVING_PROTECTION;
        } else if (repairingPlaceholder()) {
            return ProtectedVmStatus.RESTORING_PLACEHOLDER;
        }
        // Fault checks run in priority order and the first match wins. For example, a VM whose HBR
        // status is error and which also has unresolved devices reports REPLICATION_ERROR, not
        // DEVICE_NOT_FOUND.
        if (productionVmInvalid()) {
            return ProtectedVmStatus.INVALID;
        } else if (abrConfigurationError()) {
            return ProtectedVmStatus.ABR_CONFIGURATION_ERROR;
        } else if (hbrReplicationError()) {
            return ProtectedVmStatus.REPLICATION_ERROR;
        } else if (hbrReplicationWarning()) {
            return ProtectedVmStatus.REPLICATION_WARNING;
        } else if (vvolConfigurationError()) {
            return ProtectedVmStatus.VVOL_CONFIGURATION_ERROR;
        } else if (vvolConfigurationWarning()) {
            return ProtectedVmStatus.VVOL_CONFIGURATION_WARNING;
        } else if (deviceNotFound()) {
            return ProtectedVmStatus.DEVICE_NOT_FOUND;
        } else if (missingMapping()) {
            return ProtectedVmStatus.MISSING_MAPPING;
        } else if (placeholderCreationError()) {
            return ProtectedVmStatus.PLACEHOLDER_CREATION_ERROR;
        } else if (placeholderRepairNeeded()) {
            return ProtectedVmStatus.PLACEHOLDER_VM_DELETED;
        } else {
            return ProtectedVmStatus.OK;
        }
    }

    /**
     * Get error details for the current status
     * @return status details
     */
    @Override
    public Object getErrorDetails() {
        // The status is recomputed here, and the casts below are sound only because getStatus
        // returned that status after the matching instanceof check passed.
        ProtectedVmStatus status = getStatus();
        Object value = null;
        switch (status) {
            case INVALID:
                value = _vmInfo.productionVmFault;
                break;
            case ABR_CONFIGURATION_ERROR:
                VmProtectionDetails details = (VmProtectionDetails) _providerDetails;
                value = details.configurationIssue;
                break;
            case REPLICATION_ERROR:
                ProtectedVmDetails hbrDetails = (ProtectedVmDetails) _providerDetails;
                if (hbrDetails.replicationInfo != null) {
                    // The configuration error is preferred over the last replication error when
                    // both are present.
                    value = hbrDetails.replicationInfo.configurationError != null ?
                            hbrDetails.replicationInfo.configurationError : hbrDetails.replicationInfo.lastError;
                } else if (hbrDetails.replicationInfoFault != null) {
                    value = hbrDetails.replicationInfoFault;
                }
                break;
            case DEVICE_NOT_FOUND:
                value = ProtectionStatusUtil.processUnresolvedDevices(_recoveryLocationDetails.unresolvedDeviceKey,
                        _vmInfo.replicableDevice);
                break;
            case MISSING_MAPPING:
                // placeholderCreationFault is set
                Map<ManagedObjectReference, String> missingMappings = ProtectionStatusUtil
                        .extractMissingMappings(new Exception[] { _placeholderVmInfo.placeholderCreationFault });
                // Root entity names are added only when the lookup result holds at least one
                // reference; otherwise the mappings are passed on unchanged.
                if (_mappingMissingItems != null && CollectionUtils.isNotEmpty(_mappingMissingItems.getMoRefs())) {
                    ProtectionStatusUtil.processRootEntityNames(missingMappings, _mappingMissingItems);
                }
                value = ProtectionStatusUtil.processMissingMappings(missingMappings);
                break;
            case PLACEHOLDER_CREATION_ERROR:
                value = _placeholderVmInfo.placeholderCreationFault;
                break;
            case VVOL_CONFIGURATION_ERROR:
                VmDetails vmErrorDetails = (VmDetails) _providerDetails;
                value = vmErrorDetails.sourceVmInfo.errors;
                break;
            case VVOL_CONFIGURATION_WARNING:
                VmDetails vmWarningDetails = (VmDetails) _providerDetails;
                value = vmWarningDetails.sourceVmInfo.warnings;
                break;
            // LOADING, REMOVING_PROTECTION, RESTORING_PLACEHOLDER, REPLICATION_WARNING,
            // PLACEHOLDER_VM_DELETED and OK carry no details, so the method returns null for them.
            default: break;
        }
        return value;
    }

    private boolean removingProtection() {
        return ProtectionStatusUtil.isVmInTaskList(_unprotectVmsTaskList, _protectedSitePvm);
    }

    private boolean repairingPlaceholder() {
        return ProtectionStatusUtil.isVmInTaskList(_repairVmsTaskList, _recoverySitePvm);
    }

    /**
     * Both the invalid flag and a fault are required, so a flagged VM with no fault falls through
     * to the later checks.
     */
    private boolean productionVmInvalid() {
        if (_vmInfo == null) {
            return false;
        }
        return _vmInfo.productionVmInvalid && _vmInfo.productionVmFault != null;
    }

    private boolean loading() {
        return _vmInfo == null ||
                _placeholderVmInfo == null ||
                _recoveryLocationDetails == null;
    }

    private boolean placeholderCreationError() {
        return _placeholderVmInfo != null &&
                _placeholderVmInfo.placeholderCreationFault != null;
    }

    /**
     * Only subclasses of MissingInventoryMapping count here. A fault whose class is exactly
     * MissingInventoryMapping fails this test and is reported as PLACEHOLDER_CREATION_ERROR
     * instead.
     */
    private boolean missingMapping() {
        if (!placeholderCreationError()) {
            return false;
        }
        Exception creationFault = _placeholderVmInfo.placeholderCreationFault;
        return creationFault instanceof MissingInventoryMapping &&
                creationFault.getClass() != MissingInventoryMapping.class;
    }

    private boolean placeholderRepairNeeded() {
        return _placeholderVmInfo != null && _placeholderVmInfo.repairNeeded;
    }

    private boolean abrConfigurationError() {
        if (!(_providerDetails instanceof VmProtectionDetails)) {
            return false;
        }
        VmProtectionDetails details = (VmProtectionDetails) _providerDetails;
        return ArrayUtils.isNotEmpty(details.configurationIssue);
    }

    /**
     * replicationInfo is read without a null check; getStatus runs hbrReplicationError first, and
     * that returns true on null, so this method is reached there only with replicationInfo set.
     */
    private boolean hbrReplicationWarning() {
        if (!hbrDetails(_providerDetails)) {
            return false;
        }
        ProtectedVmDetails details = (ProtectedVmDetails) _providerDetails;
        // Any positive current RPO violation counts, but it matters only when the status is sync
        // or OK.
        boolean rpoViolation = details.replicationInfo.currentRpoViolation > 0;
        Group.Status status = VmUtil.parseStatus(details.replicationInfo.replicationStatus);
        // notActive and paused are warnings in any case. For example, status OK with
        // currentRpoViolation 5 gives a warning, while OK with 0 does not.
        return Group.Status.notActive.equals(status) ||
                Group.Status.paused.equals(status) ||
                (Group.Status.sync.equals(status) && rpoViolation) ||
                (Group.Status.OK.equals(status) && rpoViolation);
    }

    private boolean hbrReplicationError() {
        if (!hbrDetails(_providerDetails)) {
            return false;
        }
        ProtectedVmDetails details = (ProtectedVmDetails) _providerDetails;
        // An HBR VM with no replication info is treated as an error, and getErrorDetails then
        // reports replicationInfoFault.
        if (details.replicationInfo == null) {
            return true;
        }
        Group.Status status = VmUtil.parseStatus(details.replicationInfo.replicationStatus);
        return Group.Status.error.equals(status);
    }

    private boolean deviceNotFound() {
        if (_recoveryLocationDetails == null) {
            return false;
        }
        return ArrayUtils.isNotEmpty(_recoveryLocationDetails.unresolvedDeviceKey);
    }

    private boolean hbrDetails(ProtectedVm.ReplicationProviderVmDetails details) {
        return details instanceof ProtectedVmDetails;
    }

    /**
     * Errors are checked before warnings, so a VVOL VM that has both reports
     * VVOL_CONFIGURATION_ERROR.
     */
    private boolean vvolConfigurationError() {
        if (!(_providerDetails instanceof VmDetails)) {
            return false;
        }
        VmDetails vmDetails = (VmDetails) _providerDetails;
        return vmDetails.sourceVmInfo != null && ArrayUtils.isNotEmpty(vmDetails.sourceVmInfo.errors);
    }

    private boolean vvolConfigurationWarning() {
        if (!(_providerDetails instanceof VmDetails)) {
            return false;
        }
        VmDetails vmDetails = (VmDetails) _providerDetails;
        return vmDetails.sourceVmInfo != null && ArrayUtils.isNotEmpty(vmDetails.sourceVmInfo.warnings);
    }

}
