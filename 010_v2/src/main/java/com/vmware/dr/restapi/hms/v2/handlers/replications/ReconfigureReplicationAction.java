/*
 * Supplies the reconfigure-specific hooks for AddEditReplicationAction when an existing
 * replication is changed. The VM reference and target VC GUID are fixed at construction. Every
 * disk question is answered from the group's extended info, and only its first VM entry is
 * consulted. A disk counts as replicated, and its destination is found, by matching device keys
 * against that entry's disk list, while the VM home always counts as replicated. getTask then
 * builds a ReconfigureReplicationTask from the spec, view and VM name.
 */
package com.vmware.dr.restapi.hms.v2.handlers.replications;

import com.vmware.dr.restapi.hms.v2.handlers.replications.tasks.ReconfigureReplicationTask;
import com.vmware.dr.restapi.hms.v2.models.ReconfigureReplicationSpec;
import com.vmware.dr.restapi.hms.v2.models.VmDisk;
import com.vmware.dr.restapi.infrastructure.tasks.ComposableTask;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServersView;
import com.vmware.vim.binding.hms.DatastorePath;
import com.vmware.vim.binding.hms.Disk;
import com.vmware.vim.binding.hms.Group;
import com.vmware.vim.binding.hms.VirtualMachineExtendedInfo;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Arrays;

import org.apache.commons.lang.ArrayUtils;

public class ReconfigureReplicationAction extends AddEditReplicationAction<ReconfigureReplicationSpec> {
    private final ManagedObjectReference _replicationRef;
    private final ManagedObjectReference _vmRef;
    private final String _targetVcGuid;
    /**
     * Extended info of the existing group, the source of current disk destinations and the VM home
     * location.
     */
    private final Group.ExtendedInfo _extendedInfo;

    public ReconfigureReplicationAction(
        ManagedObjectReference replicationRef, ManagedObjectReference vmRef, String targetVcGuid, Group.ExtendedInfo extendedInfo
    ) {
        _replicationRef = replicationRef;
        _vmRef = vmRef;
        _targetVcGuid = targetVcGuid;
        _extendedInfo = extendedInfo;
    }

    @Override
    protected ComposableTask getTask(ReconfigureReplicationSpec spec, HmsServersView view, String vmName) {
        return new ReconfigureReplicationTask(_replicationRef, spec, view, _vmRef, vmName, _targetVcGuid);
    }

    @Override
    protected boolean isReconfigure() {
        return true;
    }

    @Override
    protected ManagedObjectReference getVmRef(ReconfigureReplicationSpec spec) {
        // Ignores the spec and returns the VM fixed at construction, so a spec cannot point the
        // reconfigure at another VM.
        return _vmRef;
    }

    @Override
    protected boolean isDiskReplicated(VmDisk disk) {
        // The VM home is treated as replicated without consulting extended info.
        if (disk.getIsVmHome()) {
            return true;
        }

        // No VM entry or no disk list means nothing can match, so the answer is false rather than
        // an exception.
        if (ArrayUtils.isEmpty(_extendedInfo.getVm())) {
            return false;
        }
        VirtualMachineExtendedInfo vmInfo = _extendedInfo.getVm()[0];

        if (ArrayUtils.isEmpty(vmInfo.getDisks())) {
            return false;
        }

        // Example: if the replicated disks have device keys 2000 and 2001, a disk with key 2001 is
        // replicated and one with key 2002 is not.
        return Arrays.stream(_extendedInfo.getVm()[0].getDisks())
            .anyMatch(replicatedDisk -> replicatedDisk.getDeviceKey() == disk.getDeviceKey());
    }

    @Override
    protected String getVmHomeDestination() {
        return _extendedInfo.getVm()[0].getConfigFileLocation().getPath();
    }


    @Override
    protected DatastorePath getDiskDestinationPath(VmDisk disk) {
        // Returns null when there is no VM entry, when the disk list is empty, or when no disk has
        // a matching device key; for the VM home the config file location is returned instead.
        if (ArrayUtils.isEmpty(_extendedInfo.getVm())) {
            return null;
        }

        VirtualMachineExtendedInfo vmInfo = _extendedInfo.getVm()[0];
        if (disk.getIsVmHome()) {
            return vmInfo.getConfigFileLocation();
        }

        if (ArrayUtils.isEmpty(vmInfo.getDisks())) {
            return null;
        }

        return Arrays.stream(_extendedInfo.getVm()[0].getDisks())
            .filter(replicatedDisk -> replicatedDisk.getDeviceKey() == disk.getDeviceKey())
            .map(Disk::getDestination).findFirst().orElse(null);
    }
}
