/*
 * Fetches, in a single property collector query, every property needed to give a status to each VM
 * protection group in a list, then builds one status per group. Each object spec starts at a group
 * and traverses protectedVm, so both group and protected VM properties land in one PcResult. When
 * the promise resolves, each group's provider details select the status provider subclass that
 * evaluates it. A PcResultException for one group is collected as an error instead of aborting the
 * batch.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups.providers;

import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.srm.v1.handlers.groups.util.ProtectionGroupUtil;
import com.vmware.dr.restapi.srm.v1.models.ProtectionGroupStatus;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.hbrProvider.GroupDetails;
import com.vmware.vim.binding.dr.replication.ProtectionGroup;
import com.vmware.vim.binding.dr.storageProvider.GroupProtectionDetails;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;
import com.vmware.vim.constants.dr.replication.PROTECTED_VM;
import com.vmware.vim.constants.dr.replication.VM_PROTECTION_GROUP;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VmpgsStatusProvider {

   /**
    * Must list every group property the status providers read, since they query nothing but this
    * PcResult.
    */
   private static final String[] GROUP_PROPERTIES = new String[] {
         "providerDetails",
         VM_PROTECTION_GROUP.PEER_.PROVIDER_DETAILS,
         "state",
         VM_PROTECTION_GROUP.PEER_.STATE,
         "protectedVm",
         "protectVmsTaskList.length",
         "unprotectVmsTaskList.length",
         "repairVmsTaskList.length",
         VM_PROTECTION_GROUP.PEER_.PROTECT_VMS_TASK_COUNT,
         VM_PROTECTION_GROUP.PEER_.UNPROTECT_VMS_TASK_COUNT,
         VM_PROTECTION_GROUP.PEER_.REPAIR_VMS_TASK_COUNT,
   };

   /**
    * Per-VM properties used by calculateProtectedVmStatus and, through VM_INFO_.VM, by the vVol
    * unprotected-VM count.
    */
   private static final String[] PROTECTED_VM_PROPERTIES = new String[] {
         PROTECTED_VM.PLACEHOLDER_VM_INFO_.REPAIR_NEEDED,
         PROTECTED_VM.VM_INFO_.PRODUCTION_VM_INVALID,
         PROTECTED_VM.RECOVERY_LOCATION_DETAILS_.UNRESOLVED_DEVICE_KEY_LENGTH_PC,
         PROTECTED_VM.VM_INFO_.VM
   };

   public static Promise<GroupStatusProvider.GroupToStatusWithErrors> getVmGroupsStatus(List<ManagedObjectReference> vmGroups,
                                                                    ServersView view) {
      // An empty input resolves at once with empty lists and sends no query.
      if (vmGroups.isEmpty()) {
         return Promises.resolve(new GroupStatusProvider.GroupToStatusWithErrors(Collections.emptyList(),
                                                                                  Collections.emptyList()));
      }

      List<PropertyCollector.ObjectSpec> objSpecs = new ArrayList<>(vmGroups.size());
      for (ManagedObjectReference groupRef : vmGroups) {
         final ObjectSpecBuilder osBuilder = new ObjectSpecBuilder(groupRef);
         // Traversing protectedVm makes the collector also return the protected VM objects, which
         // the per-VM properties below are read from.
         osBuilder.traverseTo("protectedVm");
         objSpecs.add(osBuilder.build());
      }

      // One filter carries two property specs, one per managed object type, so each object returns
      // only the properties listed for its type.
      PropertyCollector.FilterSpec filterSpec = PCUtil.createFilterSpec(objSpecs, new PropertyCollector.PropertySpec[]{
            PCUtil.createPropertySpec("DrReplicationVmProtectionGroup", GROUP_PROPERTIES),
            PCUtil.createPropertySpec("DrReplicationProtectedVm", PROTECTED_VM_PROPERTIES)
      });
      Promise<PcResult> vmpgResultPromise =
            PCUtil.retrieveProperties(view, new PropertyCollector.FilterSpec[]{filterSpec});

      return vmpgResultPromise.thenApply(vmpgResult -> {
         // Groups are visited in input order, so results follow vmGroups, skipping groups that
         // raised PcResultException.
         List<GroupStatusProvider.GroupToStatus> groups = new ArrayList<>(vmGroups.size());
         List<Exception> errors = new ArrayList<>();

         for (ManagedObjectReference moRef : vmGroups) {
            try {
               ProtectionGroup.ReplicationProviderGroupDetails providerDetails =
                     ProtectionGroupUtil.getProtectedProviderDetails(moRef, vmpgResult);

               // A group without provider details is reported as CONFIGURING_PROTECTION with no
               // further checks.
               if (providerDetails == null) {
                  groups.add(new GroupStatusProvider.GroupToStatus(moRef, ProtectionGroupStatus.CONFIGURING_PROTECTION));
                  continue;
               }

               VmGroupStatusProvider<?> vmGroupStatusProvider;

               // Each branch passes the details narrowed to the type its status provider is
               // parameterised with.
               if (providerDetails instanceof GroupProtectionDetails) {
                  vmGroupStatusProvider = new AbrGroupStatusProvider(moRef, vmpgResult,
                                                                     (GroupProtectionDetails) providerDetails);
               } else if (providerDetails instanceof GroupDetails) {
                  vmGroupStatusProvider = new HbrGroupStatusProvider(moRef, vmpgResult, (GroupDetails) providerDetails);
               } else if (providerDetails instanceof com.vmware.vim.binding.dr.vvolProvider.GroupDetails) {
                  // For vVol groups the second details come from the peer property on the
                  // protected site, and from the group's own providerDetails otherwise.
                  ProtectionGroup.State state = (ProtectionGroup.State) vmpgResult.getProperty(moRef, "state");
                  com.vmware.vim.binding.dr.vvolProvider.GroupDetails peerProviderDetails =
                        ProtectionGroupUtil.isProtectionGroupInProtectedSiteState(state) ?
                              (com.vmware.vim.binding.dr.vvolProvider.GroupDetails)
                                    vmpgResult.getProperty(moRef, VM_PROTECTION_GROUP.PEER_.PROVIDER_DETAILS) :
                              (com.vmware.vim.binding.dr.vvolProvider.GroupDetails)
                                    vmpgResult.getProperty(moRef, "providerDetails");

                  vmGroupStatusProvider = new VvolGroupStatusProvider(moRef, vmpgResult,
                                                                      (com.vmware.vim.binding.dr.vvolProvider.GroupDetails) providerDetails,
                                                                      peerProviderDetails);
               } else {
                  // This exception is not a PcResultException, so the catch below does not record
                  // it; it leaves the lambda.
                  throw new UnsupportedOperationException("Unexpected provider details: " + providerDetails);
               }

               groups.add(vmGroupStatusProvider.getVmGroupStatus());
            } catch (PcResult.PcResultException ex) {
               // The failing group gets no status entry; only its exception is reported.
               errors.add(ex);
            }
         }

         return new GroupStatusProvider.GroupToStatusWithErrors(groups, errors);
      });
   }
}
