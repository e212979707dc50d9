/*
 * Serves the getProtectionGroupFolder endpoint, which returns one group folder as a
 * ProtectionInventoryItem. After checking that the id belongs to this server, it runs one
 * property-collector query. The query reads the name and parentEntity of the folder and of every
 * ancestor up the parent chain. From that single result it fills in the item's name, parent and
 * full path. The root folder is special-cased, with a fixed name and path and no parent.
 */
package com.vmware.dr.restapi.srm.v2.handlers.groups.folders;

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
import com.vmware.dr.restapi.srm.v2.handlers.groups.folders.providers.ProtectionInventoryTreeProvider;
import com.vmware.dr.restapi.srm.v2.models.ProtectionInventoryItem;
import com.vmware.dr.restapi.srm.v2.models.ProtectionInventoryItemType;
import com.vmware.dr.restapi.srm.v2.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.impl.vmomi.ClientUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;
import com.vmware.vim.constants.dr.replication.PROTECTION_GROUP;

import javax.ws.rs.core.Response;

/**
 * This class returns the details of a group folder by ID
 */
@ApiEndpointHandler(
      name = "getProtectionGroupFolder",
      module = "srm",
      version = HandlerVersion.DEFAULT
)
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
@DrInputType
public class GetProtectionGroupFolderInfoHandler implements SrmRequestHandler {
   /**
    * Raw folder id as received; it is copied unchanged into the returned item's id.
    */
   private String _folderId;

   public GetProtectionGroupFolderInfoHandler(String folderId) {
      _folderId = folderId;
   }

   @Override
   public Promise<ProtectionInventoryItem> handle(DrData input, SrmHandlerContext context) {
      ManagedObjectReference folderRef = VmodlTranslator.stringToMoref(_folderId);
      boolean objectPartOfServer =
            ValidationUtils.isObjectPartOfServer(folderRef, context.extServer().guid());

      if (!objectPartOfServer) {
         throw RestExceptionsFactory.getResourceNotFoundException();
      }

      // Only name and parentEntity are fetched for DrFolder objects; the path builder below must
      // work from just these two properties.
      PropertyCollector.PropertySpec folderPropertySpec =
            PCUtil.createPropertySpec(
                  "DrFolder", new String[] { "name","parentEntity"});

      // walk up the parent chain to collect the whole path
      ObjectSpecBuilder specBuilder = new ObjectSpecBuilder(folderRef);
      // The traversal follows parentEntity from the requested folder.
      ObjectSpecBuilder.TraversalSpecBuilder parentTraversal
         = specBuilder.traverseTo("parentEntity");
      // Pointing the traversal back at itself by name makes it repeat up the chain until there is
      // no parent. The one result then holds every ancestor, not just the direct parent.
      parentTraversal.loopTo(parentTraversal.getName());

      // The final true asks the collector to report the starting folder as well as the objects
      // reached by traversal, so the folder's own name and parent appear in pcResult.
      PropertyCollector.FilterSpec protectionFilterSpec = new PropertyCollector.FilterSpec(
            new PropertyCollector.PropertySpec[] { folderPropertySpec },
            new PropertyCollector.ObjectSpec[] { specBuilder.build() },
            true);

      return PCUtil.retrieveProperties(context.view(),
                  new PropertyCollector.FilterSpec[] { protectionFilterSpec })
            .thenApply(pcResult -> {
               ProtectionInventoryItem protectionInventoryItem = new ProtectionInventoryItem();
               // The id echoes the caller's string rather than a re-serialised reference.
               protectionInventoryItem.setId(_folderId);

               // Set first for every folder; the root branch below overwrites it.
               String name = pcResult.getProperty(folderRef, "name");
               protectionInventoryItem.setName(name);
               protectionInventoryItem.setType(ProtectionInventoryItemType.FOLDER);
               // The root folder has no parent to report, so it gets the fixed base path and
               // display name instead of a computed path.
               if (folderRef.getValue().
                     equals("DrReplicationRootFolder")) {
                  protectionInventoryItem.setPath("/protection-groups");
                  protectionInventoryItem.setName("Protection Root Folder");
               } else {
                  // The parent reference is serialised back into the same string form the API
                  // accepts as a folder id.
                  ManagedObjectReference parentMoRef =
                        pcResult.getProperty(folderRef, "parentEntity");
                  protectionInventoryItem.setParent(VmodlTranslator.morefToString(parentMoRef));

                  // A new tree provider is built per request, rooted at this server's replication
                  // root with the "/protection-groups" prefix.
                  ManagedObjectReference rootFolder =
                        ClientUtils.createMoRef("DrFolder", "DrReplicationRootFolder", context.extServer().guid());
                  ProtectionInventoryTreeProvider protectionInventoryTree =
                        new ProtectionInventoryTreeProvider(rootFolder,
                              context.view(),
                              "/protection-groups");
                  // The path is built from the ancestors already present in pcResult, so no second
                  // query is made. The protection group name property is passed as the naming
                  // property.
                  String path = protectionInventoryTree.getPathToObject(pcResult, folderRef,
                        PROTECTION_GROUP.BASIC_SETTINGS_.NAME);
                  protectionInventoryItem.setPath(path);
               }
               return protectionInventoryItem;
            });
   }
}
