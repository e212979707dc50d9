/*
 * Lists recovery plan inventory items under a given path. It builds a
 * RecoveryInventoryTreeProvider rooted at this server's recovery root folder, with
 * "/recovery-plans" as the path prefix, asks it for the children at _path, and wraps the resulting
 * list in a DrDataList. This handler checks nothing itself before the provider call.
 */
package com.vmware.dr.restapi.srm.v2.handlers.plans.folders;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v2.handlers.plans.providers.RecoveryInventoryTreeProvider;
import com.vmware.dr.restapi.srm.v2.models.RecoveryInventoryItem;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.impl.vmomi.ClientUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

@ApiEndpointHandler(name = "getRecoveryPlanFolders", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType
public class GetAllPlanFoldersHandler implements SrmRequestHandler {
    private final String _path;
    public GetAllPlanFoldersHandler(String path) {
        _path = path;
    }

    @Override
    public Promise<DrDataList<RecoveryInventoryItem>> handle(DrData input, SrmHandlerContext context) {
        // The root reference is built from the extServer guid, so the listing covers only this SRM
        // server's recovery inventory.
        ManagedObjectReference rootFolder = ClientUtils.createMoRef(
                "DrFolder", "DrRecoveryRootFolder", ((SrmServer) context.extServer()).guid());
        RecoveryInventoryTreeProvider recoveryInventoryTree =
                new RecoveryInventoryTreeProvider(rootFolder, context.view(), "/recovery-plans");

        return recoveryInventoryTree
                .getChildrenByPath(_path).thenApply(DrDataList::new);
    }
}
