/*
 * Builds an AssignedDsGroupData from one GroupProtectionDetails by running three passes in a fixed
 * order: seed the replicated RDM keys as assigned, sort the configuration faults into datastore
 * and VM issue maps, then walk the datastore groups. The last pass reads the datastore issues
 * stored by the second, so the order in create matters. The caller's pgToProtectedMap is shared
 * state: it is mutated in place, gaining a false entry for each unlisted VM that no datastore
 * conflict rules out.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups.datastores;

import com.vmware.dr.restapi.srm.v1.handlers.groups.datastores.data.AssignedDsGroupData;
import com.vmware.dr.restapi.srm.v1.handlers.groups.util.ProtectionGroupUtil;
import com.vmware.dr.restapi.srm.v1.models.DatastoreGroupVmInfo;
import com.vmware.dr.restapi.srm.v1.models.DatastoreVmProtectionStatus;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.vim.binding.dr.storage.ReplicatedRdm;
import com.vmware.vim.binding.dr.storageProvider.DatastoreGroup;
import com.vmware.vim.binding.dr.storageProvider.GroupProtectionDetails;
import com.vmware.vim.binding.dr.storageProvider.fault.CannotProtectDatastore;
import com.vmware.vim.binding.dr.storageProvider.fault.DatastoreProtectionConflict;
import com.vmware.vim.binding.dr.storageProvider.fault.DatastoreProtectionIssue;
import com.vmware.vim.binding.dr.storageProvider.fault.ProtectionIssue;
import com.vmware.vim.binding.dr.storageProvider.fault.VmHomeDatastoreNotReplicated;
import com.vmware.vim.binding.dr.storageProvider.fault.VmProtectionIssue;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.MethodFault;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Responsible for extracting data about datastores and VMs from GroupProtectionDetails.
 */
public class AssignedDatastoreGroupDataFactory {
   /**
    * Source of all data read here; it is never modified.
    */
   private final GroupProtectionDetails _protectionDetails;
   /**
    * Caller-owned map that processAssignedDatastoreGroups adds to; it may be null, in which case
    * the VM pass is skipped.
    */
   private final Map<ManagedObjectReference, Boolean> _pgToProtectedMap;


   public AssignedDatastoreGroupDataFactory(GroupProtectionDetails protectionDetails,
         Map<ManagedObjectReference, Boolean> pgToProtectedMap) {
      _protectionDetails = protectionDetails;
      _pgToProtectedMap = pgToProtectedMap;
   }

   /**
    * Return an instance of AssignedDsGroupData,
    * which contains information regarding the assigned datastores and RDMS of the protection group.
    */
   public AssignedDsGroupData create() {
      final AssignedDsGroupData assignedDsGroupData = new AssignedDsGroupData();
      // Replicated RDMs go in first as true so that the later per-group addAssignedRdms(key,
      // false) calls, which only insert absent keys, cannot downgrade them.
      assignedDsGroupData.addAssignedRdms(getAssignedRdms());

      // Must run before processAssignedDatastoreGroups, which looks up datastore issues through
      // getGroupProtectionIssue.
      processIssues(assignedDsGroupData);

      processAssignedDatastoreGroups(assignedDsGroupData);

      return assignedDsGroupData;
   }

   private Map<String, Boolean> getAssignedRdms() {
      // A null RDM array yields an empty map, so nothing is seeded as assigned.
      if (_protectionDetails.getReplicatedRdm() == null) {
         return Collections.emptyMap();
      }

      // Collectors.toMap throws IllegalStateException if two RDMs share a key.
      return Arrays.stream(_protectionDetails.getReplicatedRdm())
                   .collect(Collectors.toMap(ReplicatedRdm::getKey, rdm -> Boolean.TRUE));
   }

   /**
    * Process an array of {@code MethodFault}s and store them in internal map.
    */
   private void processIssues(AssignedDsGroupData assignedDsGroupData) {
      // A null issue array skips the sorting, but the not-replicated pass below still runs, over
      // an empty VM map.
      if(_protectionDetails.getConfigurationIssue() != null) {
         for (MethodFault fault : _protectionDetails.getConfigurationIssue()) {
            // Faults of any other type are dropped.
            if (fault instanceof DatastoreProtectionIssue) {
               final ManagedObjectReference datastore = ((DatastoreProtectionIssue) fault).getDatastore();
               assignedDsGroupData.addDatastoreIssue(datastore, fault);
            } else if (fault instanceof CannotProtectDatastore) {
               final ManagedObjectReference datastore = ((CannotProtectDatastore) fault).getDatastore();
               assignedDsGroupData.addDatastoreIssue(datastore, fault);
            } else if (fault instanceof VmProtectionIssue) {
               final ManagedObjectReference vm = ((VmProtectionIssue) fault).getVm();
               assignedDsGroupData.addVmIssue(vm, fault);
            }
         }
      }

      // Depends on the VM issue lists filled by the loop above.
      processNotReplicatedVmIssues(assignedDsGroupData);
   }

   private void processNotReplicatedVmIssues(AssignedDsGroupData assignedDsGroupData) {
      // Iterating the live key set is fine here, because only the not-replicated list changes
      // inside this loop.
      for (ManagedObjectReference vm : assignedDsGroupData.getVmsWithIssues()) {

         final List<MethodFault> faults = assignedDsGroupData.getVmIssues(vm);
         // Each VmHomeDatastoreNotReplicated fault adds one entry, so a VM with two such faults is
         // listed twice; every entry carries all of that VM's faults.
         for (MethodFault fault : faults) {
            if (fault instanceof VmHomeDatastoreNotReplicated) {
               // The VM id comes from the fault itself, not from the map key being iterated.
               final ManagedObjectReference vmRef =
                     ((VmHomeDatastoreNotReplicated) fault).getVm();

               final DatastoreGroupVmInfo spec = new DatastoreGroupVmInfo();
               spec.setId(VmodlTranslator.morefToString(vmRef));
               spec.setProtectionStatus(DatastoreVmProtectionStatus.NOT_REPLICATED);
               spec.setProtectionIssues(ProtectionGroupUtil.getDatastoreGroupVmDetailedStatus(faults,
                     false, DatastoreVmProtectionStatus.NOT_REPLICATED));

               assignedDsGroupData.addVmsNotReplicated(spec);
            }
         }
      }
   }

   /**
    * Process the AssignedDatastoreGroup array.
    */
   private void processAssignedDatastoreGroups(AssignedDsGroupData assignedDsGroupData) {
      // No datastore groups means no VM entries and no group-only RDMs are added.
      if(_protectionDetails.datastoreGroup == null) {
         return;
      }

      for (DatastoreGroup group : _protectionDetails.datastoreGroup) {

         // To ensure that we have topItems that are unprotected.
         if (_pgToProtectedMap != null && group.getVm() != null) {
            for (DatastoreGroup.VmInfo vmInfo : group.getVm()) {
               // We simply add a new map entry and not add an entry from PG instead,
               // because we should always use the info from PgDetails if we can.
               if (!_pgToProtectedMap.containsKey(vmInfo.vm)) {
                  // For vms we don't have protection issues for per se, so we are going to
                  // be less strict and not check for getGroupProtectionIssue==null but instead
                  // if it is returning DatastoreProtectionConflict. If we didn't do this,
                  // then we'd run into cases of conflict group having same-vm top item.
                  boolean isValidVm = true;
                  // One datastore with a DatastoreProtectionConflict disqualifies the VM; other
                  // issue types, or none, leave it valid.
                  for (ManagedObjectReference datastore : vmInfo.getDatastore()) {
                     final ProtectionIssue issue = assignedDsGroupData.getGroupProtectionIssue(datastore);

                     if (issue instanceof DatastoreProtectionConflict) {
                        isValidVm = false;
                        break;
                     }
                  }

                  if (isValidVm) {
                     // Inserted as unprotected; VMs already in the map keep their value.
                     _pgToProtectedMap.put(vmInfo.vm, false);
                  }
               }
            }
         }

         if(group.getRdm() != null) {
            for (DatastoreGroup.RdmKey rdm : group.getRdm()) {
               // Example: key "a" seeded true from replicatedRdm stays true, while key "b" found
               // only here is stored as false.
               assignedDsGroupData.addAssignedRdms(rdm.key, false);
               // If an RDM appears in several groups, the first group seen is kept.
               assignedDsGroupData.addRdmToDatastoreGroup(rdm.key, group);
            }
         }
      }
   }
}
