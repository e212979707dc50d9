/*
 * Holds the results that AssignedDatastoreGroupDataFactory collects: one protection issue per
 * datastore, a list of faults per VM, not-replicated VM entries, RDM assignment flags and the
 * group owning each RDM. Most adders keep the first value for a key and ignore later ones; the
 * exceptions are the bulk RDM adder, which overwrites, and the VM fault lists, which keep
 * everything. The getters return the internal collections themselves, so callers see later
 * changes.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups.datastores.data;

import com.vmware.dr.restapi.srm.v1.models.DatastoreGroupVmInfo;
import com.vmware.vim.binding.dr.storageProvider.DatastoreGroup;
import com.vmware.vim.binding.dr.storageProvider.fault.ProtectionIssue;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.MethodFault;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class that holds protection group's assigned data stores and RDMs.
 */
public class AssignedDsGroupData {
   private static final Logger LOGGER = LoggerFactory.getLogger(AssignedDsGroupData.class);
   /**
    * Keyed by datastore reference; only the first issue per datastore is stored.
    */
   private final Map<ManagedObjectReference, ProtectionIssue> _groupToIssuesMap = new HashMap<>();
   private final List<DatastoreGroupVmInfo> _notReplicatedVms = new ArrayList<>();
   private final Map<ManagedObjectReference, List<MethodFault>> _vmsToIssuesMap = new HashMap<>();
   private final Map<String, Boolean> _rdmKeysToAreAssignedMap = new HashMap<>();
   private final Map<String, DatastoreGroup> _rdmToDatastoreGroup = new HashMap<>();

   /**
    * Add a datastore issue to the _groupToIssuesMap, if the datastore doesn't already have one,
    * otherwise ignore the issue.
    */
   public void addDatastoreIssue(ManagedObjectReference datastore, Exception fault) {

      if (!_groupToIssuesMap.containsKey(datastore)) {
         // The fault must be a ProtectionIssue, or this cast throws ClassCastException.
         _groupToIssuesMap.put(datastore, (ProtectionIssue)fault);
         LOGGER.trace("Added Configuration Issue for {}: {}", datastore, fault.getMessage());
      } else {
         LOGGER.trace("Duplicate Configuration Issue for {}: {}", datastore, fault.getMessage());
      }
   }

   /**
    * Get an issue for the corresponding {@code ManagedObjectReference}.
    */
   public ProtectionIssue getGroupProtectionIssue(ManagedObjectReference datastore) {
      return _groupToIssuesMap.get(datastore);
   }

   public void addVmIssue(ManagedObjectReference vm, Exception fault) {

      // Creates the list on first use; faults are appended in arrival order and duplicates are
      // kept.
      if (!_vmsToIssuesMap.containsKey(vm)) {
         _vmsToIssuesMap.put(vm, new ArrayList<>());
      }
      _vmsToIssuesMap.get(vm).add((MethodFault)fault);
   }

   public List<MethodFault> getVmIssues(ManagedObjectReference vmRef) {
      // Returns null for a VM with no recorded faults.
      return _vmsToIssuesMap.get(vmRef);
   }

   public void addAssignedRdms(Map<String, Boolean> rdmsMap) {
      // Overwrites any existing values for the same keys.
      _rdmKeysToAreAssignedMap.putAll(rdmsMap);
   }

   public void addAssignedRdms(String rdmKey, Boolean value) {
      // First value wins, so a key already stored as true is not changed to false.
      if (!_rdmKeysToAreAssignedMap.containsKey(rdmKey)) {
         _rdmKeysToAreAssignedMap.put(rdmKey, value);
      }
   }

   public Boolean getAssignedRdmsValue(String rdmKey) {
      return _rdmKeysToAreAssignedMap.get(rdmKey);
   }

   /**
    * Get a Map of datastores and their issues in the protection group.
    * @return {@code Map<ManagedObjectReference, ProtectionIssue>}
    */
   public Map<ManagedObjectReference, ProtectionIssue> getGroupIssues() {
      // Internal map, not a copy.
      return _groupToIssuesMap;
   }

   /**
    * Store VMs that are not replicated along with their statuses.
    *
    * @param spec {@link DatastoreGroupVmInfo} for vm not replicated
    */
   public void addVmsNotReplicated(DatastoreGroupVmInfo spec) {
      _notReplicatedVms.add(spec);
   }

   /**
    * Get a List of not replicated VMs and their issues in the Protection Group.
    * @return {@code List<DatastoreGroupVmInfo>}
    */
   public List<DatastoreGroupVmInfo> getNotReplicatedVms() {
      // Internal list, not a copy.
      return _notReplicatedVms;
   }

   /**
    * Return data store group corresponding to a particular RDM stored in the Map.
    */
   public DatastoreGroup getDatastoreGroupFromRdm(String rdmKey) {
      return _rdmToDatastoreGroup.get(rdmKey);
   }

   public void addRdmToDatastoreGroup(String rdmKey, DatastoreGroup group) {
      // The first group registered for an RDM key is kept.
      if (!_rdmToDatastoreGroup.containsKey(rdmKey)) {
         _rdmToDatastoreGroup.put(rdmKey, group);
      }
   }

   /**
    * Get a Set of VMs with issues.
    */
   public Set<ManagedObjectReference> getVmsWithIssues() {
      // A view backed by the issue map, so it reflects later additions.
      return _vmsToIssuesMap.keySet();
   }


}
