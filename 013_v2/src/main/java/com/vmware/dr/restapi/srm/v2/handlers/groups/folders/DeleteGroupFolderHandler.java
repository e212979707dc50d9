/*
 * Handles a request to delete a protection-group folder given by id and returns a task for the
 * deletion. The id is parsed and checked in order: it must belong to the current server, it must
 * not be the replication root folder, and it must be a protection folder. That last check is
 * asynchronous. Only then is the delete mutation started.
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
import com.vmware.dr.restapi.srm.v2.models.Task;
import com.vmware.dr.restapi.srm.v2.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import javax.ws.rs.core.Response;

/**
 * Handler responsible for deleting protection groups folder.
 */
@ApiEndpointHandler(
      name = "deleteProtectionGroupFolder",
      version = HandlerVersion.DEFAULT,
      module = "srm")
@DrInputType
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class DeleteGroupFolderHandler implements SrmRequestHandler {
   /**
    * String form of the folder reference, supplied as the first constructor argument by
    * DeleteGroupFolderHandlerFactory.
    */
   private final String _folderId;

   public DeleteGroupFolderHandler(String folderId) {
      _folderId = folderId;
   }

   @Override
   public Promise<Task> handle(DrData input, SrmHandlerContext context) {
      // The delete mutation takes no name, so null is passed.
      return validateFolder(context)
            .thenCompose(aVoid ->
                  FolderMutationUtil.getTaskPromise((SrmServer) context.extServer(),
                        _folderId, MutationType.DELETE, null, null, FolderType.GROUP));
   }

   private Promise<Void> validateFolder(SrmHandlerContext context) {
      final ManagedObjectReference location = VmodlTranslator.stringToMoref(_folderId);
      final SrmServer srmServer = (SrmServer)context.extServer();
      // A folder outside this server is reported as not found rather than as a bad request.
      final boolean isLocationValid = ValidationUtils.isObjectPartOfServer(location, srmServer.guid());
      if (!isLocationValid) {
         throw RestExceptionsFactory.getResourceNotFoundException();
      }

      // The protection root folder must not be deleted.
      if (location.getValue().equals("DrReplicationRootFolder")) {
         // Only the reference value is compared, so the root folder is refused whatever its type
         // or server part.
         throw RestExceptionsFactory.getBadRequestException(
               RestExceptionsFactory.ERROR_CODE.SRM_INVENTORY_INVALID_DELETE_PROTECTION_ROOT, new Object[]{});
      }

      // As in creation, a folder that is not a protection folder fails the promise with a bad
      // request.
      return FolderTypeUtil.isProtectionFolder((SrmService)srmServer.service(),location)
                          .thenApply(isProtectionFolder -> {
                             if (isProtectionFolder) {
                                return null;
                             }

                             throw RestExceptionsFactory.getBadRequestException(RestExceptionsFactory.ERROR_CODE.SRM_INVENTORY_INVALID_OBJECT_TYPE_GROUP,
                                   new Object[]{location});
                          });
   }
}
