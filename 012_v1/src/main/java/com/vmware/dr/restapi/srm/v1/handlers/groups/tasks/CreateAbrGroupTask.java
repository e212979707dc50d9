/*
 * Creates a protection group exactly as BaseCreateGroupTask does, except that the provider
 * settings come from an ABR resolver built from the same spec. Group creation and the VM
 * protection that follows are inherited unchanged.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups.tasks;

import com.vmware.dr.restapi.srm.v2.handlers.groups.tasks.resolvers.ProviderSettingsResolver;
import com.vmware.dr.restapi.srm.v1.handlers.groups.tasks.resolvers.impl.AbrGroupProviderSettingsResolver;
import com.vmware.dr.restapi.srm.v1.models.ProtectionGroupCreateSpec;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;

public class CreateAbrGroupTask extends BaseCreateGroupTask {
    public CreateAbrGroupTask(ProtectionGroupCreateSpec spec, SrmServersView view, SrmPairSetup pairSetup) {
        super(spec, view, pairSetup);
    }

    @Override
    protected ProviderSettingsResolver getProviderSettingsResolver() {
        // A new resolver is built on each call; the base class calls this once per run.
        return new AbrGroupProviderSettingsResolver(_spec);
    }
}
