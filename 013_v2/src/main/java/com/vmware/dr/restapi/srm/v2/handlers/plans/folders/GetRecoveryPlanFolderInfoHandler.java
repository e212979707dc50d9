/*
 * Returns one RecoveryInventoryItem describing a folder. After an ownership check, a single
 * property collector query reads the folder's name and parentEntity and also walks up its parent
 * chain. The code then fills in the id, name, type, parent and path. The root folder gets a fixed
 * path and display name and no parent; any other folder gets its path from
 * RecoveryInventoryTreeProvider, which uses the ancestors already fetched in the same result.
 */
package com.vmware.dr.restapi.srm.v2.handlers.plans.folders;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v2.handlers.plans.providers.RecoveryInventoryTreeProvider;
import com.vmware.dr.restapi.srm.v2.models.RecoveryInventoryItem;
import com.vmware.dr.restapi.srm.v2.models.RecoveryInventoryItemType;
import com.vmware.dr.restapi.srm.v2.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.impl.vmomi.ClientUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;
import com.vmware.vim.constants.dr.recovery.RECOVERY_PLAN;

import javax.ws.rs.core.Response;

@ApiEndpointHandler(name = "getRecoveryPlanFolder", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class GetRecoveryPlanFolderInfoHandler implements SrmRequestHandler {
    /**
     * The raw id string from the request, returned unchanged as the item's id.
     */
    private String _folderId;

    public GetRecoveryPlanFolderInfoHandler(String folderId) {
        _folderId = folderId;
    }

    @Override
    public Promise<RecoveryInventoryItem> handle(DrData input, SrmHandlerContext context) {

        final ManagedObjectReference folderRef = VmodlTranslator.stringToMoref(_folderId);
        boolean objectPartOfServer = ValidationUtils.isObjectPartOfServer(
                folderRef, ((SrmServer) context.extServer()).guid());
        if (!objectPartOfServer) {
            throw RestExceptionsFactory.getResourceNotFoundException();
        }

        // Collects only name and parentEntity for every DrFolder the object spec reaches.
        final PropertyCollector.PropertySpec folderPropertySpec = PCUtil
                .createPropertySpec("DrFolder", new String[] {
                        "name",
                        "parentEntity"
                });

        ObjectSpecBuilder specBuilder = new ObjectSpecBuilder(folderRef);
        // The traversal follows parentEntity, and looping it back to its own name makes it repeat.
        // For a folder two levels below the root, the result therefore holds three folders: the
        // folder, its parent and the root.
        ObjectSpecBuilder.TraversalSpecBuilder parentTraversal = specBuilder.traverseTo("parentEntity");
        parentTraversal.loopTo(parentTraversal.getName());

        PropertyCollector.FilterSpec filterSpec = new PropertyCollector.FilterSpec(
                new PropertyCollector.PropertySpec[] { folderPropertySpec },
                new PropertyCollector.ObjectSpec[] { specBuilder.build() },
                true);

        // One round trip supplies every ancestor; getPathToObject below works on this pcResult
        // synchronously instead of issuing new queries.
        return PCUtil
                .retrieveProperties(context.view(), new PropertyCollector.FilterSpec[] { filterSpec })
                .thenApply(pcResult -> {
                    // The type is always FOLDER; the id echoes the request string instead of being
                    // rebuilt from the reference.
                    RecoveryInventoryItem recoveryInventoryItem = new RecoveryInventoryItem();
                    recoveryInventoryItem.setId(_folderId);
                    String name = (String) pcResult.getProperty(folderRef, "name");
                    recoveryInventoryItem.setName(name);
                    recoveryInventoryItem.setType(RecoveryInventoryItemType.FOLDER);

                    // The root is recognised by its reference value alone. Its collected name is
                    // replaced with a fixed display name, and no parent is set.
                    if (folderRef.getValue().equals("DrRecoveryRootFolder")) {
                        recoveryInventoryItem.setPath("/recovery-plans");
                        recoveryInventoryItem.setName("Recovery Root Folder");
                    } else {
                        // For any folder other than the root, parentEntity is read from the same
                        // result and stored in string form as the parent id.
                        ManagedObjectReference parentMoRef = (ManagedObjectReference) pcResult.getProperty(
                                folderRef, "parentEntity");
                        recoveryInventoryItem.setParent(VmodlTranslator.morefToString(parentMoRef));
                        // The provider is built here only to compute the path, rooted at this
                        // server's recovery root with the "/recovery-plans" prefix.
                        ManagedObjectReference rootFolder = ClientUtils.createMoRef(
                                "DrFolder", "DrRecoveryRootFolder", ((SrmServer) context.extServer()).guid());
                        RecoveryInventoryTreeProvider recoveryInventoryTree =
                                new RecoveryInventoryTreeProvider(rootFolder, context.view(), "/recovery-plans");
                        // The third argument is passed through unchanged to the provider along
                        // with the collected result.
                        String path = recoveryInventoryTree.getPathToObject(
                                pcResult, folderRef, RECOVERY_PLAN.INFO_.NAME);
                        recoveryInventoryItem.setPath(path);
                    }

                    return recoveryInventoryItem;
                });
    }
}
