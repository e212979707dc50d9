/*
 * Serves the renameProtectionGroupFolder endpoint. The target id must belong to this server, must
 * not be the replication root, and must be a protection folder according to the SRM service. Only
 * then is a RENAME mutation of GROUP type started with the requested name; its task is the result.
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
import com.vmware.dr.restapi.srm.v2.models.RenameObjectSpec;
import com.vmware.dr.restapi.srm.v2.models.Task;
import com.vmware.dr.restapi.srm.v2.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import javax.ws.rs.core.Response;

/**
 * This class provides REST API implementation to rename a group folder.
 */
@ApiEndpointHandler(
      name = "renameProtectionGroupFolder",
      module = "srm",
      version = HandlerVersion.DEFAULT
)
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
@DrInputType(RenameObjectSpec.class)
public class RenameGroupFolderHandler implements SrmRequestHandler {
   /**
    * Id of the folder being renamed, taken from the request path; the new name comes from the
    * body.
    */
   private final String _folderId;

   public RenameGroupFolderHandler(String folderId) {
      _folderId = folderId;
   }

   @Override
   public Promise<Task> handle(DrData input, SrmHandlerContext context) {
      RenameObjectSpec renameFolderSpec = (RenameObjectSpec) input;
      // The rename is chained after validation, so a failed check creates no task. The name is
      // read from the body, and no destination parent is given.
      return validateFolder(context)
            .thenCompose(
                  aVoid -> FolderMutationUtil.getTaskPromise(context.extServer(), _folderId,
                        MutationType.RENAME, renameFolderSpec.getName(), null, FolderType.GROUP));
   }


   /**
    * Ownership and root checks throw synchronously. The folder-type check resolves with null on
    * success, or fails inside the callback with not-found.
    */
   private Promise<Void> validateFolder(SrmHandlerContext context) {
      ManagedObjectReference location = VmodlTranslator.stringToMoref(_folderId);
      // The bare object value is kept for the root comparison below.
      String value = location.getValue();
      SrmServer srmServer = context.extServer();

      // check the given folder is part of server
      boolean isLocationValid =
            ValidationUtils.isObjectPartOfServer(location, srmServer.guid());
      // A folder from another server is treated as not existing.
      if (!isLocationValid) {
         throw RestExceptionsFactory.getResourceNotFoundException();
      }

      // check the given folder is not the protection root folder
      if (value.equals("DrReplicationRootFolder")) {
         // The root folder is refused by its literal value before any service call.
         throw RestExceptionsFactory.getBadRequestException(
               RestExceptionsFactory.ERROR_CODE.SRM_INVENTORY_INVALID_RENAME_PROTECTION_ROOT);
      }

      // check given id is folder
      return FolderTypeUtil.isProtectionFolder(srmServer.service(), location)
            .thenApply(isProtectionFolder -> {
               // The null result only signals success to the chained rename.
               if (isProtectionFolder) {
                  return null;
               }
               // An id that belongs to this server but is not a protection folder is also reported
               // as not-found, not as a bad request.
               throw RestExceptionsFactory.getResourceNotFoundException();
            });
   }


}
