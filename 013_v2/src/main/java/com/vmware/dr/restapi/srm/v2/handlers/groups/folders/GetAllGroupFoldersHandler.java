/*
 * Lists the protection-group folder items found at a path. It builds a reference to the
 * replication root folder of the extension server handling the request. A
 * ProtectionInventoryTreeProvider rooted there, under the base path "/protection-groups", resolves
 * the requested path. The child items are wrapped in a DrDataList.
 */
package com.vmware.dr.restapi.srm.v2.handlers.groups.folders;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v2.handlers.groups.folders.providers.ProtectionInventoryTreeProvider;
import com.vmware.dr.restapi.srm.v2.models.ProtectionInventoryItem;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.impl.vmomi.ClientUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

/**
 * Gets protection groups folders under the given path.
 */
@ApiEndpointHandler(
      name = "getProtectionGroupFolders",
      version = HandlerVersion.DEFAULT,
      module = "srm")
@DrInputType
public class GetAllGroupFoldersHandler implements SrmRequestHandler {
   /**
    * Path from the request, supplied by GetAllGroupFoldersHandlerFactory.
    */
   private final String _path;

   public GetAllGroupFoldersHandler(String path) {
      _path = path;
   }

   @Override
   public Promise<DrDataList<ProtectionInventoryItem>> handle(DrData input, SrmHandlerContext context) {

      // Uses the extension server's guid, unlike folder creation, which defaults to the paired
      // server's root.
      ManagedObjectReference rootFolder =
            ClientUtils.createMoRef("DrFolder",
                  "DrReplicationRootFolder",
                  ((SrmServer)(context.extServer())).guid());

      ProtectionInventoryTreeProvider protectionInventoryTree = new ProtectionInventoryTreeProvider(rootFolder,
            context.view(), "/protection-groups");

      // The provider's result list becomes the response body as a DrDataList.
      return protectionInventoryTree.getChildrenByPath(_path)
                                    .thenApply(DrDataList::new);
   }

}
