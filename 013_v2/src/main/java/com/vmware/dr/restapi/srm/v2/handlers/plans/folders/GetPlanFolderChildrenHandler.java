/*
 * Lists the inventory items under one recovery plan folder. It first confirms that the folder
 * reference belongs to this server, then builds the same root-anchored tree provider as the
 * path-based listing, asks it for children by folder id and wraps them in a DrDataList. A failed
 * ownership check throws 404 synchronously, before any inventory query runs.
 */
package com.vmware.dr.restapi.srm.v2.handlers.plans.folders;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v2.handlers.plans.providers.RecoveryInventoryTreeProvider;
import com.vmware.dr.restapi.srm.v2.models.RecoveryInventoryItem;
import com.vmware.dr.restapi.srm.v2.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.impl.vmomi.ClientUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

@ApiEndpointHandler(name = "getRecoveryPlanFolderChildren", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType
public class GetPlanFolderChildrenHandler implements SrmRequestHandler {
    /**
     * The raw folder id string taken from the request path.
     */
    private final String _folderId;
    public GetPlanFolderChildrenHandler(String folderId) {
        _folderId = folderId;
    }

    @Override
    public Promise<DrDataList<RecoveryInventoryItem>> handle(DrData input, SrmHandlerContext context) {
        ManagedObjectReference location = VmodlTranslator.stringToMoref(_folderId);
        // Only ownership is checked here; this method does not check whether the id names a
        // recovery folder before the provider call.
        boolean isLocationValid = ValidationUtils.isObjectPartOfServer(
            location, ((SrmServer)context.extServer()).guid());
        if (!isLocationValid) {
            throw RestExceptionsFactory.getResourceNotFoundException();
        }

        // Rooted at this server's recovery root so that items are placed in the tree under the
        // "/recovery-plans" prefix.
        ManagedObjectReference rootFolder = ClientUtils.createMoRef(
                "DrFolder", "DrRecoveryRootFolder", ((SrmServer) context.extServer()).guid());
        RecoveryInventoryTreeProvider recoveryInventoryTree =
                new RecoveryInventoryTreeProvider(rootFolder, context.view(), "/recovery-plans");

        // The raw string id is passed on, not the parsed reference.
        return recoveryInventoryTree
                .getChildrenByFolderId(_folderId).thenApply(DrDataList::new);
    }
}
