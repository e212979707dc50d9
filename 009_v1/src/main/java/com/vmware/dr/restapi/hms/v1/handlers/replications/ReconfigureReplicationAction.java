/*
 * Supplies the reconfigure-specific parts that AddEditReplicationAction needs for an existing
 * replication. The group and VM references, the target vCenter and the group's extended info are
 * all fixed at construction. Disk questions are answered from the first VM entry of that extended
 * info: whether a disk is replicated now and where it is stored on the target. The task it builds
 * carries the group reference, so the existing replication is reconfigured instead of created.
 */
package com.vmware.dr.restapi.hms.v1.handlers.replications;

import com.vmware.dr.restapi.hms.v1.handlers.replications.tasks.ReconfigureReplicationTask;
import com.vmware.dr.restapi.hms.v1.models.ReconfigureReplicationSpec;
import com.vmware.dr.restapi.hms.v1.models.VmDisk;
import com.vmware.dr.restapi.infrastructure.tasks.ComposableTask;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServersView;
import com.vmware.vim.binding.hms.DatastorePath;
import com.vmware.vim.binding.hms.Disk;
import com.vmware.vim.binding.hms.Group;
import com.vmware.vim.binding.hms.VirtualMachineExtendedInfo;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Arrays;

import org.apache.commons.lang.ArrayUtils;

/**
 * Implementation of AddEditReplicationAction for reconfigureReplication request.
 *
 */
public class ReconfigureReplicationAction extends AddEditReplicationAction<ReconfigureReplicationSpec> {
   private final ManagedObjectReference _replicationRef;
   private final ManagedObjectReference _vmRef;
   private final String _targetVcGuid;
   private final Group.ExtendedInfo _extendedInfo;

   public ReconfigureReplicationAction(ManagedObjectReference replicationRef, ManagedObjectReference vmRef,
         String targetVcGuid, Group.ExtendedInfo extendedInfo) {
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
      // The spec is ignored; the VM always comes from the constructor.
      return _vmRef;
   }

   @Override
   protected boolean isDiskReplicated(VmDisk disk) {
      // The VM home is always treated as replicated, even if the extended info has no VM entry.
      if(disk.getIsVmHome()) {
         return true;
      }

      if(ArrayUtils.isEmpty(_extendedInfo.getVm())) {
         return false;
      }

      VirtualMachineExtendedInfo vmInfo = _extendedInfo.getVm()[0];
      if(ArrayUtils.isEmpty(vmInfo.getDisks())) {
         return false;
      }

      // A disk counts as replicated when its device key matches a replicated disk in the first VM
      // entry. For example, device key 2001 matches only if some replicated disk reports 2001.
      return Arrays.stream(_extendedInfo.getVm()[0].getDisks())
         .anyMatch(replicatedDisk -> replicatedDisk.getDeviceKey() == disk.getDeviceKey());
   }

   @Override
   protected String getVmHomeDestination() {
      // Requires at least one VM entry with a config file location in the extended info.
      return _extendedInfo.getVm()[0].getConfigFileLocation().getPath();
   }

   @Override
   protected DatastorePath getDiskDestinationPath(VmDisk disk) {
      if(ArrayUtils.isEmpty(_extendedInfo.getVm())) {
         return null;
      }

      VirtualMachineExtendedInfo vmInfo = _extendedInfo.getVm()[0];
      // For the VM home, the destination is the VM's config file location, not a disk entry.
      if(disk.getIsVmHome()) {
         return vmInfo.getConfigFileLocation();
      }

      if(ArrayUtils.isEmpty(vmInfo.getDisks())) {
         return null;
      }

      // The first replicated disk with the same device key gives the destination. If no disk
      // matches, the result is null.
      return Arrays.stream(_extendedInfo.getVm()[0].getDisks())
         .filter(replicatedDisk -> replicatedDisk.getDeviceKey() == disk.getDeviceKey())
         .map(Disk::getDestination)
         .findFirst()
         .orElse(null);
   }

}
