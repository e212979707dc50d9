/*
 * Classifies protection group and protected VM states as belonging to the protected side or not,
 * decides whether the protected site of an SRM pairing is the local one, turns datastore
 * protection faults into REST issue models, and picks provider details out of a property-collector
 * result. All methods are static and share no state. getProtectedProviderDetails relies on
 * isProtectionGroupInProtectedSiteState to choose between the group's own "providerDetails"
 * property and the peer's provider details property, so changing the state classification also
 * changes which details are returned.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups.util;

import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.srm.v1.models.DatastoreGroupVmProtectionIssue;
import com.vmware.dr.restapi.srm.v1.models.DatastoreVmProtectionStatus;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.vim.binding.dr.replication.ProtectedVm;
import com.vmware.vim.binding.dr.replication.ProtectionGroup;
import com.vmware.vim.binding.dr.storageProvider.fault.VmDatastoreMissingProtection;
import com.vmware.vim.binding.dr.storageProvider.fault.VmDatastoreNotReplicated;
import com.vmware.vim.binding.dr.storageProvider.fault.VmDatastoreProtectionConflict;
import com.vmware.vim.binding.dr.storageProvider.fault.VmDeviceUsingRdmBacking;
import com.vmware.vim.binding.dr.storageProvider.fault.VmDiskUsingNonDatastoreBacking;
import com.vmware.vim.binding.dr.storageProvider.fault.VmHomeDatastoreNotReplicated;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.MethodFault;
import com.vmware.vim.constants.dr.replication.VM_PROTECTION_GROUP;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.Validate;

/**
 * Util class for protectionGroup query.
 */
public class ProtectionGroupUtil {

   /**
    * Returns true for states the group holds on the protected side, and false for recovery,
    * demotion, reversal and test states. A null pgState makes the switch throw
    * NullPointerException, and an enum constant not listed here reaches the default and throws
    * IllegalArgumentException. Unlike the VM variant, reversedReplication and reprotectedSource
    * count as protected side here.
    */
   public static boolean isProtectionGroupInProtectedSiteState(ProtectionGroup.State pgState) {
      switch (pgState) {
         case active:
         case deactivating:
         case partiallyDeactivated:
         case deactivated:
         case restoring:
         case partiallyRestored:
         case reprotectBegun:
         case reprotectedSource:
         case reversedReplication:
            return true;
         case shadowing:
         case recovering:
         case partiallyRecovered:
         case recovered:
         case demoting:
         case partiallyDemoted:
         case reversingReplication:
         case partiallyReversedReplication:
         case reprotectedDest:
         case terminalRecovering:
         case partiallyTerminalRecovered:
         case terminalRecovered:
         case startingTest:
         case testing:
         case finishingTest:
            return false;
         default:
            // New enum constants fail here instead of being silently classed, so each added state
            // must be placed in one of the two lists.
            throw new IllegalArgumentException(String.format("Unsupported state - [%s].", pgState));
      }
   }

   /**
    * Null input yields false rather than an exception. reversedReplication returns false here but
    * true for groups, so a VM and its group can classify differently in that state.
    */
   public static boolean isProtectedVmInProtectedSiteState(ProtectedVm.State pvmState) {

      if (pvmState == null) {
         return false;
      }

      switch (pvmState) {
         case active:
         case deactivating:
         case partiallyDeactivated:
         case deactivated:
         case restoring:
         case partiallyRestored:
         case reprotectBegun:
            return true;
         case shadowing:
         case recovering:
         case partiallyRecovered:
         case recovered:
         case demoting:
         case partiallyDemoted:
         case reversingReplication:
         case partiallyReversedReplication:
         case reversedReplication:
         case terminalRecovering:
         case partiallyTerminalRecovered:
         case terminalRecovered:
         case startingTest:
         case testing:
         case finishingTest:
            return false;
         default:
            throw new IllegalArgumentException(String.format("Unsupported state - [%s].", pvmState));
      }
   }

   /**
    * Only the moref value is compared, not its type. A null moref fails in Validate.notNull before
    * the comparison.
    */
   public static boolean isProtectionRootFolder(ManagedObjectReference moref) {
      Validate.notNull(moref, "objectReference");
      return "DrReplicationRootFolder".equals(moref.getValue());
   }

   /**
    * The caller provides either local or remote VC id.
    */
   public static boolean isProtectedSiteLocal(String protectedVcGuid, SrmPairSetup pairSetup) {
      Validate.notNull(pairSetup, "pairSetup");
      Validate.notNull(protectedVcGuid, "protectedVcGuid");

      // The local VC GUID is checked first, so a GUID that equals both the local GUID and
      // pairVcGuid yields true. For example, a GUID matching pairVcGuid only returns false, and a
      // GUID matching neither throws.
      if (protectedVcGuid.equals(pairSetup.server().vc().guid())) {
         return true;
      } else if (protectedVcGuid.equals(pairSetup.pairVcGuid())) {
         return false;
      }
      throw new IllegalArgumentException("protectedVcGuid is not part of the pairing");
   }

   /**
    * Builds one issue model per fault, in the input order, but only when the VM is assigned, its
    * status is not NOT_PROTECTED and issues is non-null. Otherwise it returns an empty list. In
    * each element the first matching instanceof branch sets the type and whatever detail that
    * fault carries.
    */
   public static List<DatastoreGroupVmProtectionIssue> getDatastoreGroupVmDetailedStatus(List<MethodFault> issues, boolean isAssigned, DatastoreVmProtectionStatus protectionStatus){

      if (isAssigned  && DatastoreVmProtectionStatus.NOT_PROTECTED != protectionStatus && issues != null){
         return issues.stream().map(issue -> {
            DatastoreGroupVmProtectionIssue detailedStatus = new DatastoreGroupVmProtectionIssue();

            if (issue instanceof VmDatastoreMissingProtection) {
               detailedStatus.setType(DatastoreGroupVmProtectionIssue.DatastoreGroupVmProtectionIssueType.DATASTORE_MISSING_PROTECTION);
               detailedStatus.setDatastoreName(((VmDatastoreMissingProtection) issue).getDsName());
               detailedStatus.setDatastore(VmodlTranslator.morefToString(((VmDatastoreMissingProtection) issue).getDatastore()));

            } else if (issue instanceof VmDatastoreProtectionConflict) {
               detailedStatus.setType(DatastoreGroupVmProtectionIssue.DatastoreGroupVmProtectionIssueType.DATASTORE_PROTECTION_CONFLICT);
               detailedStatus.setDatastoreName(((VmDatastoreProtectionConflict) issue).getDsName());
               detailedStatus.setDatastore(VmodlTranslator.morefToString(((VmDatastoreProtectionConflict) issue).getDatastore()));

            } else if (issue instanceof VmDatastoreNotReplicated) {
               detailedStatus.setType(DatastoreGroupVmProtectionIssue.DatastoreGroupVmProtectionIssueType.DATASTORE_NOT_REPLICATED);
               detailedStatus.setDatastoreName(((VmDatastoreNotReplicated) issue).getDsName());
               detailedStatus.setDatastore(VmodlTranslator.morefToString(((VmDatastoreNotReplicated) issue).getDatastore()));

            } else if (issue instanceof VmHomeDatastoreNotReplicated) {
               // This case reuses DATASTORE_NOT_REPLICATED but sets no datastore name or
               // reference. Clients therefore see the type without those fields.
               detailedStatus.setType(DatastoreGroupVmProtectionIssue.DatastoreGroupVmProtectionIssueType.DATASTORE_NOT_REPLICATED);

            } else if (issue instanceof VmDeviceUsingRdmBacking) {
               detailedStatus.setType(DatastoreGroupVmProtectionIssue.DatastoreGroupVmProtectionIssueType.VM_DEVICE_USING_RDM_BACKING);
               detailedStatus.setDeviceId(((VmDeviceUsingRdmBacking) issue).getDeviceKey());

            } else if (issue instanceof VmDiskUsingNonDatastoreBacking) {
               detailedStatus.setType(DatastoreGroupVmProtectionIssue.DatastoreGroupVmProtectionIssueType.VM_DEVICE_USING_NON_DATASTORE_BACKING);
               detailedStatus.setDiskKey(((VmDiskUsingNonDatastoreBacking) issue).getDiskKey());

            } else {
               // Any other fault class, and any null element (instanceof is false for null), is
               // reported as UNKNOWN with no detail fields.
               detailedStatus.setType(DatastoreGroupVmProtectionIssue.DatastoreGroupVmProtectionIssueType.UNKNOWN);
            }
            return detailedStatus;

         }).collect(Collectors.toList());
      }
      // Collections.emptyList is immutable, so callers must not add to the returned list on this
      // path.
      return Collections.emptyList();
   }

   /**
    * The "state" property must be present in pcResult, since a null state makes the switch in
    * isProtectionGroupInProtectedSiteState throw. On the protected side the group's own
    * providerDetails is returned; otherwise the peer's provider details property is read from the
    * same result.
    */
   public static ProtectionGroup.ReplicationProviderGroupDetails getProtectedProviderDetails(final ManagedObjectReference pgRef, final PcResult pcResult) {

      ProtectionGroup.State pgState = (ProtectionGroup.State) pcResult.getProperty(pgRef, "state");
      if (isProtectionGroupInProtectedSiteState(pgState)) {
         return ((ProtectionGroup.ReplicationProviderGroupDetails) pcResult.getProperty(pgRef, "providerDetails"));
      }
      return ((ProtectionGroup.ReplicationProviderGroupDetails) pcResult.getProperty(pgRef, VM_PROTECTION_GROUP.PEER_.PROVIDER_DETAILS));
   }

}
