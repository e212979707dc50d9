/*
 * Lists every VM of one protection group together with its protection details. The group id from
 * the URL is parsed and checked to belong to the connected server, and only then is it passed to
 * VmProtectionInfoFactory. The collected VM infos are translated into ProtectionGroupVmInfo
 * objects and wrapped in a DrDataList for the response. The whole flow is one promise chain, so a
 * failure at any stage skips the stages after it.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v1.handlers.groups.vms.ProtectedVmTranslator;
import com.vmware.dr.restapi.srm.v1.handlers.groups.vms.VmProtectionInfoFactory;
import com.vmware.dr.restapi.srm.v1.models.ProtectionGroupVmInfo;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

@ApiEndpointHandler(name = "getGroupVms", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType
public class GetGroupVmsHandler implements SrmRequestHandler {
    private final String _groupId;

    public GetGroupVmsHandler(String groupId) {
        _groupId = groupId;
    }

    @Override
    public Promise<DrDataList<ProtectionGroupVmInfo>> handle(DrData input, SrmHandlerContext context) {
        // 1. Convert input params
        final ManagedObjectReference groupRef = VmodlTranslator.stringToMoref(_groupId);
        // The same view is passed to the ownership check, the info factory and the translation, so
        // every stage works against one servers view.
        final SrmServersView view = context.view();

        // 2. Validate input params
        return ValidationUtils.isObjectPartOfServer(groupRef, context.extServer().guid(), view)
            .thenCompose(isPartOfServer -> {
                if (!isPartOfServer) {
                    // A group that is not part of this server gets a not-found rejection, which
                    // skips the info lookup and the translation.
                    return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
                }

                // 3. Get the protection info of the group's VMs
                VmProtectionInfoFactory vmInfoFactory = new VmProtectionInfoFactory(view);
                // The factory's promise resolves to a wrapper, and the next stages unwrap it to
                // result.vmInfos; no other field of the wrapper is read here.
                return vmInfoFactory.getVmProtectionInfo(groupRef);
            })
            .thenApply(result -> result.result)
            .thenApply(result -> result.vmInfos)
            .thenCompose(vmInfos -> ProtectedVmTranslator.toProtectionGroupVmInfo(vmInfos, view))
            .thenApply(DrDataList::new);
    }
}
