/*
 * Edits an ABR protection group, where VMs are selected indirectly through datastores.
 * getVmsToInclude matches the datastores named in the spec against datastore groups. It considers
 * both groups already in the protection group and groups still available on the spec's replicated
 * array pair, and collects every VM of each matching group. The inherited edit flow runs its
 * subtasks in the order that getSubtasksPriority gives: unprotect, reconfigure, then protect.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups.tasks;

import com.vmware.dr.restapi.srm.v1.handlers.groups.providers.DatastoreGroupsProvider;
import com.vmware.dr.restapi.srm.v2.handlers.groups.tasks.resolvers.ProviderSettingsResolver;
import com.vmware.dr.restapi.srm.v1.handlers.groups.tasks.resolvers.impl.AbrGroupProviderSettingsResolver;
import com.vmware.dr.restapi.srm.v1.models.DatastoreGroupDatastoreDetails;
import com.vmware.dr.restapi.srm.v1.models.DatastoreGroupInfo;
import com.vmware.dr.restapi.srm.v1.models.ProtectionGroupEditSpec;
import com.vmware.dr.restapi.srm.v1.models.VirtualMachineInfo;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.replication.VmProtectionGroup;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.stream.Collectors;

public class ModifyAbrGroupTask extends ModifyGroupTask {

    public ModifyAbrGroupTask(ManagedObjectReference groupRef, ProtectionGroupEditSpec spec, SrmServersView view,
            SrmPairSetup pairSetup, String taskDescriptionId) {
        super(groupRef, spec, view, pairSetup, taskDescriptionId);
    }

    @Override
    protected ProviderSettingsResolver getProviderSettingsResolver() {
        return new AbrGroupProviderSettingsResolver(_spec);
    }

    /**
     * Used to determine vms to be protected, when datastores are provided in spec. <br/>
     * Includes vms of assigned ds-groups (i.e. included in PG) and of unassigned ds-groups (also known as
     * available to protect) that contain at least one datastore selected in the spec.
     * Returns an empty set when the spec selects no datastores.
     *
     * @param group the protection group being modified
     * @return the vms to include
     */
    @Override
    protected Promise<Set<ManagedObjectReference>> getVmsToInclude(VmProtectionGroup group) {
        // The assigned groups are always fetched first, even when the spec names no datastores and
        // the result ends up empty.
        DatastoreGroupsProvider dsGroupsProvider = new DatastoreGroupsProvider();
        Promise<List<DatastoreGroupInfo>> assignedDsGroupsPromise = dsGroupsProvider
                .getAssignedDatastoreGroupsData(group._getRef(), _view);

        return assignedDsGroupsPromise.thenCompose(assignedDsGroups -> {
            Set<String> dsInSpec = new HashSet<>(_spec.getAbrSpec().getDatastores());
            if (dsInSpec.isEmpty()) {
                return Promises.resolve(Collections.emptySet());
            }

            // Unassigned groups are looked up on the replicated array pair named in the spec, not
            // on the group being edited.
            return dsGroupsProvider.getUnassignedDatastoreGroups(
                VmodlTranslator.stringToMoref(_spec.getAbrSpec().getReplicatedArrayPair()), true, _view)
                .thenApply(unassignedDsGroups -> {

                // The union drops groups present in both lists, as far as DatastoreGroupInfo
                // equality allows, and collecting into a set drops repeated VMs.
                Set<DatastoreGroupInfo> allDatastoreGroups = new HashSet<>(unassignedDsGroups);
                allDatastoreGroups.addAll(assignedDsGroups);
                // A group matches if any one of its datastores is in the spec, and then all of its
                // VMs are included; for example, with spec datastores {ds-1}, a group holding ds-1
                // and ds-2 with VMs vm-1 and vm-2 yields both VMs, while a group holding only ds-3
                // contributes nothing.
                Set<ManagedObjectReference> vmsToInclude = allDatastoreGroups.stream()
                        .filter(dsGroup -> dsGroup.getDatastores().stream().map(DatastoreGroupDatastoreDetails::getId)
                                .anyMatch(dsInSpec::contains))
                        .map(DatastoreGroupInfo::getVmInfos)
                        .flatMap(Collection::stream)
                        .map(VirtualMachineInfo::getId)
                        .map(VmodlTranslator::stringToMoref)
                        .collect(Collectors.toSet());

                return vmsToInclude;
            });

        });
    }

    /**
     * Each task instance gets its own queue, holding unprotect first, reconfigure second and
     * protect last.
     */
    private final Queue<ModifyGroupSubtaskType> SUBTASKS_PRIORITY = new LinkedList<>(Arrays.asList(
            ModifyGroupSubtaskType.UNPROTECT_VMS,
            ModifyGroupSubtaskType.RECONFIGURE_GROUP,
            ModifyGroupSubtaskType.PROTECT_VMS));

    @Override
    protected Queue<ModifyGroupSubtaskType> getSubtasksPriority() {
        // Returns this same mutable queue rather than a copy, so any element a caller removes is
        // gone for later calls on this task.
        return SUBTASKS_PRIORITY;
    }
}
