/*
 * Creates a protection group exactly as BaseCreateGroupTask does, but supplies HBR provider
 * settings built from the same spec. Every other step, including VM protection after creation, is
 * inherited unchanged.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups.tasks;

import com.vmware.dr.restapi.srm.v2.handlers.groups.tasks.resolvers.ProviderSettingsResolver;
import com.vmware.dr.restapi.srm.v1.handlers.groups.tasks.resolvers.impl.HbrGroupProviderSettingsResolver;
import com.vmware.dr.restapi.srm.v1.models.ProtectionGroupCreateSpec;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;

public class CreateHbrGroupTask extends BaseCreateGroupTask {
    public CreateHbrGroupTask(ProtectionGroupCreateSpec spec, SrmServersView view, SrmPairSetup pairSetup) {
        super(spec, view, pairSetup);
    }

    @Override
    protected ProviderSettingsResolver getProviderSettingsResolver() {
        // A new resolver is built on each call; the base class calls this once per run.
        return new HbrGroupProviderSettingsResolver(_spec);
    }
}
