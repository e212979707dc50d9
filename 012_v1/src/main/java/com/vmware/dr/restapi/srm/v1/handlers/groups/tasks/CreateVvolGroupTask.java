/*
 * Creates a protection group exactly as BaseCreateGroupTask does, but supplies vVol provider
 * settings built from the same spec. Creation and the VM protection step after it are inherited
 * unchanged.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups.tasks;

import com.vmware.dr.restapi.srm.v2.handlers.groups.tasks.resolvers.ProviderSettingsResolver;
import com.vmware.dr.restapi.srm.v1.handlers.groups.tasks.resolvers.impl.VvolGroupProviderSettingsResolver;
import com.vmware.dr.restapi.srm.v1.models.ProtectionGroupCreateSpec;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;

public class CreateVvolGroupTask extends BaseCreateGroupTask {
    public CreateVvolGroupTask(ProtectionGroupCreateSpec spec, SrmServersView view, SrmPairSetup pairSetup) {
        super(spec, view, pairSetup);
    }

    @Override
    protected ProviderSettingsResolver getProviderSettingsResolver() {
        // A new resolver is built on each call; the base class calls this once per run.
        return new VvolGroupProviderSettingsResolver(_spec);
    }
}
