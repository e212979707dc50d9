/*
 * Supplies the hooks for setting up a new replication: every call is treated as a first-time
 * configure, the VM comes from the spec's VM id, no disk counts as already replicated, and no
 * existing destination paths are supplied.
 */
package com.vmware.dr.restapi.hms.v2.handlers.replications;

import com.vmware.dr.restapi.hms.v2.handlers.replications.tasks.ConfigureReplicationTask;
import com.vmware.dr.restapi.hms.v2.models.ConfigureReplicationSpec;
import com.vmware.dr.restapi.hms.v2.models.VmDisk;
import com.vmware.dr.restapi.hms.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.infrastructure.tasks.ComposableTask;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServersView;
import com.vmware.vim.binding.hms.DatastorePath;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

public class ConfigureReplicationAction
      extends AddEditReplicationAction<ConfigureReplicationSpec> {

   @Override
   protected ComposableTask getTask(ConfigureReplicationSpec spec,
                                    HmsServersView view,
                                    String vmName) {
      return new ConfigureReplicationTask(spec,
            view,
            vmName);
   }

   @Override
   protected boolean isReconfigure() {
      // Passed to the configurator, marking this as a new replication rather than a reconfigure.
      return false;
   }

   @Override
   protected ManagedObjectReference getVmRef(ConfigureReplicationSpec spec) {
      return VmodlTranslator.stringToMoref(spec.getVmId());
   }

   @Override
   protected boolean isDiskReplicated(VmDisk disk) {
      // Always false, so every enabled, non-home disk without seeds goes through the seed search
      // in the base class.
      return false;
   }

   @Override
   protected String getVmHomeDestination() {
      // Null for every VM; the base class hands this to the configurator as the VM home
      // destination.
      return null;
   }

   @Override
   protected DatastorePath getDiskDestinationPath(VmDisk disk) {
      return null;
   }
}
