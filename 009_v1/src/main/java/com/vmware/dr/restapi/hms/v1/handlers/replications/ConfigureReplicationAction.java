/*
 * Binds AddEditReplicationAction to new replications. Every disk counts as not yet replicated and
 * no destination exists yet, so seeds are looked up for every enabled, non-home disk that does not
 * use seeds. Each spec then becomes a ConfigureReplicationTask.
 */
package com.vmware.dr.restapi.hms.v1.handlers.replications;

import com.vmware.dr.restapi.hms.v1.handlers.replications.tasks.ConfigureReplicationTask;
import com.vmware.dr.restapi.hms.v1.models.ConfigureReplicationSpec;
import com.vmware.dr.restapi.hms.v1.models.VmDisk;
import com.vmware.dr.restapi.hms.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.infrastructure.tasks.ComposableTask;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServersView;
import com.vmware.vim.binding.hms.DatastorePath;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

/**
 * Performs configureReplication operations for all vms
 */
public class ConfigureReplicationAction extends AddEditReplicationAction<ConfigureReplicationSpec> {
    @Override
    protected ComposableTask getTask(ConfigureReplicationSpec spec, HmsServersView view, final String vmName) {
        return new ConfigureReplicationTask(spec, view, vmName);
    }

    @Override
    protected boolean isReconfigure() {
        // False tells the configurator that no replication exists yet for these VMs.
        return false;
    }

    @Override
    protected ManagedObjectReference getVmRef(ConfigureReplicationSpec spec) {
        return VmodlTranslator.stringToMoref(spec.getVmId());
    }

    @Override
    protected boolean isDiskReplicated(VmDisk disk) {
        // Returning false makes every enabled disk a candidate for the seed search.
        return false;
    }

    @Override
    protected String getVmHomeDestination() {
        return null;
    }

    @Override
    protected DatastorePath getDiskDestinationPath(VmDisk disk) {
        // Null for every disk, because a new replication has no existing destination.
        return null;
    }
}
