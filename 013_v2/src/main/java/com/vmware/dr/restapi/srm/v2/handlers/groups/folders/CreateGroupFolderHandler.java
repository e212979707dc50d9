/*
 * Handles a request to create a protection-group folder and returns a task for the creation. An
 * empty location is replaced with the paired server's replication root folder. The spec location
 * is then parsed and checked against the current server, and asynchronously checked to be a
 * protection folder before the create mutation is started. Input faults are thrown as
 * bad-request exceptions, either at once or by failing the promise.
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
import com.vmware.dr.restapi.srm.v2.models.CreateFolderSpec;
import com.vmware.dr.restapi.srm.v2.models.Task;
import com.vmware.dr.restapi.srm.v2.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.restapi.topology.impl.vmomi.ClientUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import javax.ws.rs.core.Response;

import org.apache.commons.lang3.StringUtils;

/**
 * Handler responsible for creating protection groups folder.
 */
@ApiEndpointHandler(
      name = "createProtectionGroupFolder",
      version = HandlerVersion.DEFAULT,
      module = "srm")
@DrInputType(CreateFolderSpec.class)
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class CreateGroupFolderHandler
      implements SrmRequestHandler {

   /**
    * The spec's location is read only after validateFolder runs, because that method may write a
    * default location into the same spec object.
    */
   @Override
   public Promise<Task> handle(DrData input, SrmHandlerContext context) {
      final CreateFolderSpec createFolderSpec = (CreateFolderSpec)input;

      return validateFolder(context, createFolderSpec)
            .thenCompose(folder -> FolderMutationUtil.getTaskPromise((SrmServer) context.extServer(),
                  createFolderSpec.getLocation(), MutationType.CREATE, createFolderSpec.getName(), null,
                  FolderType.GROUP));
   }

   private Promise<Void> validateFolder(SrmHandlerContext context,
                                        CreateFolderSpec createFolderSpec) {

      // An empty location gets its default before it is parsed. The default root is built from the
      // pair setup's server guid, not from the extension server used for validation.
      addSupportForEmptyLocation(createFolderSpec,
            ((SrmServer)(((SrmPairSetup)context.pairSetup()).server())).guid());

      // A location that does not parse to a reference is rejected as a bad request before any
      // server call.
      final ManagedObjectReference location = VmodlTranslator.stringToMoref(createFolderSpec.getLocation());
      if (location == null) {
         throw RestExceptionsFactory.getBadRequestException(
               RestExceptionsFactory.ERROR_CODE.SRM_INVENTORY_INVALID_NULL_LOCATION, new Object[]{});
      }

      final SrmServer srmServer = (SrmServer)context.extServer();
      // The location must belong to the extension server handling the request.
      final boolean isLocationValid = ValidationUtils.isObjectPartOfServer(location, srmServer.guid());
      if (!isLocationValid) {
         throw RestExceptionsFactory.getBadRequestException(RestExceptionsFactory.ERROR_CODE.SRM_INVENTORY_INVALID_LOCATION,
               new Object[]{location});
      }

      // Resolves to null for a protection folder; otherwise the exception thrown inside thenApply
      // fails the promise, and no create task is started.
      return FolderTypeUtil.isProtectionFolder((SrmService)srmServer.service(),location)
                         .thenApply(isProtectionFolder -> {
                            if (isProtectionFolder) {
                               return null;
                            }

                            throw RestExceptionsFactory.getBadRequestException(RestExceptionsFactory.ERROR_CODE.SRM_INVENTORY_INVALID_OBJECT_TYPE_GROUP,
                                  new Object[]{location});
                         });
   }

   /**
    * For Group folders we want to support empty location in spec.
    * In this case we want it to create under protection root folder of paired server.
    *
    * @param createSpec spec with possible empty location.
    */
   private void addSupportForEmptyLocation(CreateFolderSpec createSpec, String pairServerGuid) {
      // StringUtils.isNotBlank treats null, empty and whitespace-only as blank, so any of these
      // gets the default.
      if (StringUtils.isNotBlank(createSpec.getLocation())) {
         return;
      }

      ManagedObjectReference targetLocation = ClientUtils.createMoRef("DrFolder",
            "DrReplicationRootFolder", pairServerGuid);

      // Mutates the caller's spec, so handle's later getLocation call sees the root folder
      // reference.
      createSpec.setLocation(VmodlTranslator.morefToString(targetLocation));
   }
}
