/*
 * Returns the protection settings of one VM in one protection group. The group and VM ids are
 * parsed and validated against the connected server and pair. GroupVmsProvider then confirms that
 * the VM belongs to the group, and only after that does VmProtectionSettingsProvider build the
 * settings. Each stage is chained on the previous promise, so a rejection at any point skips the
 * settings lookup.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v2.handlers.groups.providers.GroupVmsProvider;
import com.vmware.dr.restapi.srm.v1.handlers.groups.vms.VmProtectionSettingsProvider;
import com.vmware.dr.restapi.srm.v1.models.VmProtectionSettings;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

@ApiEndpointHandler(name = "getVmProtectionSettings", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType
public class GetVmProtectionSettingsHandler implements SrmRequestHandler {
    private final String _groupId;
    private final String _vmId;

    public GetVmProtectionSettingsHandler(String groupId, String vmId) {
        _groupId = groupId;
        _vmId = vmId;
    }

    @Override
    public Promise<VmProtectionSettings> handle(DrData input, SrmHandlerContext context) {
        final ManagedObjectReference pgRef = VmodlTranslator.stringToMoref(_groupId);
        final ManagedObjectReference vmRef = VmodlTranslator.stringToMoref(_vmId);
        final SrmServersView view = context.view();

        // Validation only gates the chain, and its resolved value is discarded by the next stage.
        return ValidationUtils.validatePgAndVmInUrl(pgRef, vmRef, context.extServer().guid(),
            context.pairSetup(), view)
            .thenCompose(__ -> new GroupVmsProvider().isVmInGroup(view, pgRef, vmRef))
            .thenCompose(isVmPartOfPG -> {
                if (!isVmPartOfPG) {
                    // A VM that passed validation but is not in this group is reported as not
                    // found, which stops the chain before the settings are read.
                    return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
                }
                // Resolving with null only hands control to the next stage, which ignores the
                // value.
                return Promises.resolve(null);
            })
            .thenCompose(__ -> {
                // The provider takes the group, VM, view and pair setup at construction, so
                // getVmProtectionSettings itself needs no arguments.
                VmProtectionSettingsProvider provider = new VmProtectionSettingsProvider(pgRef,
                    vmRef, view, context.pairSetup());
                return provider.getVmProtectionSettings();
            });
    }
}
