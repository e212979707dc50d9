/*
 * Serves the moveProtectionGroupFolder endpoint, which moves a group folder under a new parent.
 * First it runs the cheap synchronous checks: both ids must belong to this server, and the folder
 * may not be the replication root. It then asks the SRM service, concurrently, whether both
 * objects are protection folders. Only when every check passes does it start a MOVE mutation of
 * GROUP type, whose task is returned.
 */
package com.vmware.dr.restapi.srm.v2.handlers.groups.folders;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v2.handlers.plans.providers.MutationType;
import com.vmware.dr.restapi.srm.v2.handlers.plans.util.FolderMutationUtil;
import com.vmware.dr.restapi.srm.v2.handlers.shared.providers.FolderType;
import com.vmware.dr.restapi.srm.v2.handlers.shared.providers.FolderTypeUtil;
import com.vmware.dr.restapi.srm.v2.models.MoveObjectSpec;
import com.vmware.dr.restapi.srm.v2.models.Task;
import com.vmware.dr.restapi.srm.v2.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import javax.ws.rs.core.Response;

/**
 * This class provides REST API implementation to move a group folder and its subtree to a different
 * location.
 */
@ApiEndpointHandler(
      name = "moveProtectionGroupFolder",
      module = "srm",
      version = HandlerVersion.DEFAULT
)
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
@DrInputType(MoveObjectSpec.class)
public class MoveGroupFolderHandler implements SrmRequestHandler {
   /**
    * Id of the folder being moved, taken from the request path; the destination comes from the
    * request body.
    */
   private final String _folderId;

   public MoveGroupFolderHandler(String folderId) {
      _folderId = folderId;
   }

   @Override
   public Promise<Task> handle(DrData input, SrmHandlerContext context) {
      // The cast relies on the endpoint's declared input type being MoveObjectSpec.
      MoveObjectSpec moveFolderSpec = (MoveObjectSpec) input;
      String destinationParent = moveFolderSpec.getDestinationParent();
      ManagedObjectReference folderToMoveMoRef = VmodlTranslator.stringToMoref(_folderId);
      // The mutation is chained after validation, so a failed check means no move task is ever
      // created. No new name is passed, since a move keeps the name.
      return validateFolders(destinationParent, context, folderToMoveMoRef)
            .thenCompose(
                  aVoid -> FolderMutationUtil.getTaskPromise(context.extServer(), _folderId,
                        MutationType.MOVE, null, destinationParent, FolderType.GROUP));

   }


   /**
    * Resolves with null when every check passes. Ownership and root failures are thrown
    * synchronously, before any promise exists. Type failures surface only after both folder-type
    * lookups complete.
    */
   private Promise<Void> validateFolders(String destinationParent,
                                               SrmHandlerContext context,
                                               ManagedObjectReference folderToMoveMoRef) {

      SrmServer srmServer = context.extServer();
      String guid = srmServer.guid();

      // check the given folder is part of server
      boolean isLocationValid = ValidationUtils.isObjectPartOfServer(folderToMoveMoRef, guid);
      // An unknown folder to move is reported as not-found, while a bad destination below is
      // reported as a bad request.
      if (!isLocationValid) {
         throw RestExceptionsFactory.getResourceNotFoundException();
      }

      // check folder to move is not protection root folder.
      if (folderToMoveMoRef.getValue().equals("DrReplicationRootFolder")) {
         // The root is refused here by the literal value, before any service call.
         throw RestExceptionsFactory.getBadRequestException(RestExceptionsFactory.ERROR_CODE.SRM_INVENTORY_INVALID_MOVE_PROTECTION_ROOT);
      }

      // Parsed only after the source checks pass, so a bad source id is reported before anything
      // about the destination.
      ManagedObjectReference destinationMoRef = VmodlTranslator.stringToMoref(destinationParent);
      // check the destination parent is part of server
      boolean idDestinationValid = ValidationUtils.isObjectPartOfServer(destinationMoRef, guid);

      // The offending destination reference is attached to the error.
      if (!idDestinationValid) {
         throw RestExceptionsFactory.getBadRequestException(
               RestExceptionsFactory.ERROR_CODE.SRM_INVENTORY_INVALID_LOCATION, destinationMoRef);
      }

      SrmService service = srmServer.service();
      // Both type lookups are started before either is awaited, so they run at the same time.
      Promise<Boolean> folderToMovePromise =
            FolderTypeUtil.isProtectionFolder(service, folderToMoveMoRef);
      Promise<Boolean> destinationPromise =
            FolderTypeUtil.isProtectionFolder(service, destinationMoRef);

      // Both results are needed before deciding. The folder to move is checked first, so if both
      // are wrong the caller sees not-found rather than the destination error.
      return folderToMovePromise.thenCombineCompose(destinationPromise,
            (isFolderToMoveValid, isDestinationValid) -> {
               if (!isFolderToMoveValid) {
                  throw RestExceptionsFactory.getResourceNotFoundException();
               }
               if (!isDestinationValid) {
                  throw RestExceptionsFactory.getBadRequestException(
                        RestExceptionsFactory.ERROR_CODE.SRM_INVENTORY_INVALID_OBJECT_TYPE_GROUP,
                        destinationMoRef);
               }
               // An already-resolved promise lets the move be chained on the same path as a check
               // that needed waiting.
               return Promises.resolve(null);
            });

   }

}
