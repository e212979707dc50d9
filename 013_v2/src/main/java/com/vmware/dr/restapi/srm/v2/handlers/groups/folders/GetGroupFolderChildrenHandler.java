/*
 * Serves the getProtectionGroupFolderChildren endpoint. It parses the folder id, checks that it
 * belongs to the current server, then asks a ProtectionInventoryTreeProvider rooted at this
 * server's replication root folder for the folder's children. The children arrive asynchronously
 * and are wrapped in a DrDataList.
 */
package com.vmware.dr.restapi.srm.v2.handlers.groups.folders;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v2.handlers.groups.folders.providers.ProtectionInventoryTreeProvider;
import com.vmware.dr.restapi.srm.v2.models.ProtectionInventoryItem;
import com.vmware.dr.restapi.srm.v2.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.impl.vmomi.ClientUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

/**
 * This class returns group folder's children
 */
@ApiEndpointHandler(
      name = "getProtectionGroupFolderChildren",
      module = "srm",
      version = HandlerVersion.DEFAULT)
@DrInputType
public class GetGroupFolderChildrenHandler implements SrmRequestHandler {
   /**
    * Raw folder id from the request; it is parsed on each call, and the unparsed string is also
    * what the provider is queried with.
    */
   private final String _folderId;

   public GetGroupFolderChildrenHandler(String folderId) {
      _folderId = folderId;
   }

   @Override
   public Promise<DrDataList<ProtectionInventoryItem>> handle(
         DrData input, SrmHandlerContext context) {
      // validate folder id
      ManagedObjectReference location = VmodlTranslator.stringToMoref(_folderId);
      // Runs before any provider is built, so an id from another server fails at once with
      // not-found and never reaches the inventory query.
      final boolean isLocationValid =
            ValidationUtils.isObjectPartOfServer(location, context.extServer().guid());

      if (!isLocationValid) {
         throw RestExceptionsFactory.getResourceNotFoundException();
      }

      // The tree is always rooted at this server's DrReplicationRootFolder, whichever folder was
      // requested, and its children are reported under the "/protection-groups" path prefix.
      ManagedObjectReference rootFolder =
            ClientUtils.createMoRef("DrFolder", "DrReplicationRootFolder", context.extServer().guid());

      ProtectionInventoryTreeProvider protection =
            new ProtectionInventoryTreeProvider(rootFolder,
                  context.view(),
                  "/protection-groups");
      // The provider takes the raw id string, not the parsed reference; the item list is wrapped
      // only after it resolves.
      return protection.getChildrenByFolderId(_folderId).thenApply(DrDataList::new);
   }
}
