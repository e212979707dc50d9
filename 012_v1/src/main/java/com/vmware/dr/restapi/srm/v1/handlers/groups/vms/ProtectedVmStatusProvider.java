/*
 * Derives a single status for one protected VM from the data gathered for it on both sites, and
 * supplies the fault or issue data behind that status. getStatus runs an ordered chain of private
 * checks and returns the first that matches, so earlier checks take precedence over later ones.
 * getErrorDetails recomputes that status and picks the matching field from the same final state.
 * The provider details object can be one of three provider-specific types, and each check tests
 * the type before casting, so only the checks for the provider actually present can fire.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups.vms;

import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.srm.v1.handlers.groups.util.VmUtil;
import com.vmware.dr.restapi.srm.v1.models.ProtectedVmStatus;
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
 * Calculates the protected VM rich status
 */
public class ProtectedVmStatusProvider extends ProtectionStatusProvider {
   /**
    * The protected-site reference is looked up in the unprotect task list, while the recovery-site
    * reference below is looked up in the repair task list.
    */
   private final ManagedObjectReference _protectedSitePvm;
   private final ManagedObjectReference _recoverySitePvm;
   private final ProtectedVm.VmInfo _vmInfo;
   private final ProtectedVm.PlaceholderVmInfo _placeholderVmInfo;
   private final ProtectedVm.ReplicationProviderVmDetails _providerDetails;
   private final ProtectedVm.RecoveryLocationDetails _recoveryLocationDetails;
   private final VmProtectionGroup.ProtectedVmTask[] _unprotectVmsTaskList;
   private final VmProtectionGroup.ProtectedVmTask[] _repairVmsTaskList;
   /**
    * Used only for missing-mapping details, and may be null; root entity names are merged into the
    * extracted mappings only when it carries moRefs.
    */
   private final PcResult _mappingMissingItems;

   ProtectedVmStatusProvider(ManagedObjectReference protectedSitePvm,
         ManagedObjectReference recoverySitePvm, ProtectedVm.VmInfo vmInfo,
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

   @Override
   public ProtectedVmStatus getStatus() {
      // The first matching check wins. Loading comes first, so while the VM info, placeholder info
      // or recovery location details are still null, nothing else is reported, even when a task
      // for the VM is in progress.
      if (loading()) {
         return ProtectedVmStatus.LOADING;
      } else if (removingProtection()) {
         return ProtectedVmStatus.REMOVING_PROTECTION;
      } else if (repairingPlaceholder()) {
         return ProtectedVmStatus.RESTORING_PLACEHOLDER;
      } else if (productionVmInvalid()) {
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

   Object getErrorDetails() {
      // The status is recomputed rather than cached, so every call runs the whole check chain
      // again. Each case below casts _providerDetails to the type that its check already
      // confirmed, so when a case is reached through this status, its cast matches the provider
      // type.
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
               // A configurationError wins over lastError, and if both are null the value stays
               // null. When replicationInfo itself is null, the status came from the null branch
               // of hbrReplicationError, and the fetch fault replicationInfoFault is returned
               // instead.
               value =  hbrDetails.replicationInfo.configurationError != null
                      ? hbrDetails.replicationInfo.configurationError
                     : hbrDetails.replicationInfo.lastError;
            } else if (hbrDetails.replicationInfoFault != null) {
               value = hbrDetails.replicationInfoFault;
            }
            break;
         case DEVICE_NOT_FOUND:
            value = ProtectionStatusUtil.processUnresolvedDevices(
                  _recoveryLocationDetails.unresolvedDeviceKey,
                  _vmInfo.replicableDevice);
            break;
         case MISSING_MAPPING:
            // The placeholder creation fault is wrapped in a one-element array for extraction.
            // Root entity names are merged in only when there are moRefs to resolve.
            Map<ManagedObjectReference, String> missingMappings =
            ProtectionStatusUtil.extractMissingMappings(
                  new Exception[] { _placeholderVmInfo.placeholderCreationFault });
            if (_mappingMissingItems != null
                  && CollectionUtils.isNotEmpty(_mappingMissingItems.getMoRefs())) {
               ProtectionStatusUtil.processRootEntityNames(missingMappings,
                     _mappingMissingItems);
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
         default:
            break;
      }
      return value;
   }

   private boolean removingProtection() {
      return ProtectionStatusUtil.isVmInTaskList(_unprotectVmsTaskList, _protectedSitePvm);
   }

   private boolean repairingPlaceholder() {
      return ProtectionStatusUtil.isVmInTaskList(_repairVmsTaskList, _recoverySitePvm);
   }

   private boolean productionVmInvalid() {
       if (_vmInfo == null) {
          return false;
       }

       // Both the flag and a fault are required. An invalid flag without a fault therefore does
       // not produce INVALID, and the details returned for INVALID are never null.
       return _vmInfo.productionVmInvalid
           && _vmInfo.productionVmFault != null;
   }

   private boolean loading() {
      return _vmInfo == null || _placeholderVmInfo == null
            || _recoveryLocationDetails == null;
   }

   private boolean placeholderCreationError() {
       return _placeholderVmInfo != null
           && _placeholderVmInfo.placeholderCreationFault != null;
   }

   private boolean missingMapping() {
       // Reusing placeholderCreationError guarantees that the fault read below is non-null. A
       // fault whose class is exactly MissingInventoryMapping falls through to
       // PLACEHOLDER_CREATION_ERROR instead.
       if (!placeholderCreationError()) {
           return false;
       }

       Exception creationFault = _placeholderVmInfo.placeholderCreationFault;
       // Matches only subclasses of MissingInventoryMapping, not the base fault itself
       return (creationFault instanceof MissingInventoryMapping)
               && creationFault.getClass() != MissingInventoryMapping.class;
   }

   private boolean placeholderRepairNeeded() {
       return _placeholderVmInfo != null
           && _placeholderVmInfo.repairNeeded;
   }

   private boolean abrConfigurationError() {
      if (!(_providerDetails instanceof VmProtectionDetails)) {
         return false;
      }

      VmProtectionDetails details = (VmProtectionDetails) _providerDetails;
      // A null or empty configurationIssue array means there is no ABR issue.
      return ArrayUtils.isNotEmpty(details.configurationIssue);
   }

   private boolean hbrReplicationWarning() {
      if (!hbrDetails(_providerDetails)) {
         return false;
      }

      ProtectedVmDetails details = (ProtectedVmDetails) _providerDetails;
      // Example: a status of sync or OK with currentRpoViolation 3 is a warning, and with 0 it is
      // not; notActive and paused are warnings in every case. replicationInfo is not null-checked
      // here, because getStatus reaches this only after hbrReplicationError has returned false.
      boolean rpoViolation = details.replicationInfo.currentRpoViolation > 0;
      Group.Status status = VmUtil.parseStatus(details.replicationInfo.replicationStatus);
      return Group.Status.notActive.equals(status)
            || Group.Status.paused.equals(status)
            || (Group.Status.sync.equals(status) && rpoViolation)
            || (Group.Status.OK.equals(status) && rpoViolation);
   }

   private boolean hbrReplicationError() {
      if (!hbrDetails(_providerDetails)) {
         return false;
      }

      ProtectedVmDetails details = (ProtectedVmDetails) _providerDetails;
      // For an HBR provider, a missing replicationInfo counts as an error, and getErrorDetails
      // then reports replicationInfoFault.
      if (details.replicationInfo == null) {
        return true;
      }

      Group.Status status = VmUtil
            .parseStatus(details.replicationInfo.replicationStatus);
      return Group.Status.error.equals(status);
   }

   private boolean deviceNotFound() {
      if (_recoveryLocationDetails == null) {
         return false;
      }

      // ArrayUtils.isNotEmpty is false for both a null and an empty key array.
      return ArrayUtils.isNotEmpty(_recoveryLocationDetails.unresolvedDeviceKey);
   }

   private boolean hbrDetails(ProtectedVm.ReplicationProviderVmDetails details) {
      return details instanceof ProtectedVmDetails;
   }

   private boolean vvolConfigurationError() {
      if (!(_providerDetails instanceof VmDetails)) {
         return false;
      }

      VmDetails vmDetails = (VmDetails) _providerDetails;
      // Errors and warnings are checked separately, and the error check runs first. A VM that has
      // both therefore reports only VVOL_CONFIGURATION_ERROR.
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
