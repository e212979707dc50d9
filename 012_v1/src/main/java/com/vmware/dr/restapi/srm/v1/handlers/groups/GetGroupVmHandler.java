/*
 * Serves a single VM of a protection group. The group and VM ids from the URL are parsed and
 * validated against the connected server and pair, and then the group is asked for a protected-VM
 * reference for that VM. Depending on that lookup, VmProtectionInfoFactory is asked for protected
 * or unprotected details. Only the entries whose VM ref equals the requested one are kept, and
 * they are translated to ProtectionGroupVmInfo before the first is returned. Every step is chained
 * on promises, so a rejection at any stage, validation included, skips the rest.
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
import com.vmware.dr.restapi.srm.v2.handlers.groups.vms.PartialResult;
import com.vmware.dr.restapi.srm.v1.handlers.groups.vms.ProtectedVmTranslator;
import com.vmware.dr.restapi.srm.v1.handlers.groups.vms.VmProtectionInfoFactory;
import com.vmware.dr.restapi.srm.v1.models.ProtectionGroupVmInfo;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;

@ApiEndpointHandler(name = "getGroupVm", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType
public class GetGroupVmHandler implements SrmRequestHandler {
    /**
     * These hold the raw id strings as given, and they are turned into morefs only when handle
     * runs.
     */
    private final String _groupId;
    private final String _vmId;

    public GetGroupVmHandler(String groupId, String vmId) {
        _groupId = groupId;
        _vmId = vmId;
    }

    @Override
    public Promise<ProtectionGroupVmInfo> handle(DrData input, SrmHandlerContext context) {
        final ManagedObjectReference groupRef = VmodlTranslator.stringToMoref(_groupId);
        final ManagedObjectReference vmRef = VmodlTranslator.stringToMoref(_vmId);
        final SrmServersView view = context.view();
        // Validation only gates the chain, and the next stage ignores its resolved value; a
        // rejected validation skips every later stage.
        return ValidationUtils.validatePgAndVmInUrl(groupRef, vmRef,
            context.extServer().guid(), context.pairSetup(), view)
            .thenCompose(__ -> {
                GroupVmsProvider groupVmsProvider = new GroupVmsProvider();
                // This resolves to the protected-VM reference for vmRef in the group, or null, and
                // the next stage uses that to choose the unprotected path.
                return groupVmsProvider.getProtectedVm(view, groupRef, vmRef);
            })
            .thenCompose(protectedVmRef -> {
                VmProtectionInfoFactory vmInfoFactory = new VmProtectionInfoFactory(view);
                Promise<PartialResult<VmProtectionInfoFactory.Result, Exception>> vmProtectionDetails;
                // A null reference selects the unprotected path, which is given vmRef itself
                // instead of a protected-VM reference.
                if (protectedVmRef == null) {
                    vmProtectionDetails = vmInfoFactory.getUnprotectedVmProtectionInfo(groupRef, vmRef);
                } else {
                    vmProtectionDetails = vmInfoFactory.getProtectedVmProtectionInfo(groupRef, protectedVmRef);
                }
                // The factory's vmInfos list can hold more than the requested VM, so only entries
                // whose ref equals vmRef are kept; for example, three infos with one match leave a
                // list of one.
                return vmProtectionDetails
                    .thenApply(result -> result.result)
                    .thenApply(result -> result.vmInfos)
                    .thenApply(result -> result.stream()
                        .filter(dto -> dto.getVmRef().equals(vmRef))
                        .collect(Collectors.toList()))
                    .thenCompose(vmInfos -> ProtectedVmTranslator.toProtectionGroupVmInfo(
                        vmInfos, context.view()))
                    .thenApply(vmInfos -> {
                        // Vm not found
                        if (CollectionUtils.isEmpty(vmInfos)) {
                            // An empty list after filtering and translation is turned into a
                            // resource-not-found failure instead of an empty body.
                            throw RestExceptionsFactory.getResourceNotFoundException();
                        }
                        // Only the first entry is returned, so if translation yields more than
                        // one, the rest are dropped.
                        return vmInfos.iterator().next();
                    });
            });
    }
}
