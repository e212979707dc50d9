/*
 * Deletes an array manager and returns the deletion task as a Task model. The handler first checks
 * that the SRM server and the array manager reference can be reached. It then reads the manager's
 * "arrayPair" property and rejects the request while any replicated pair still exists. The storage
 * manager is found from the server GUID carried in the manager reference, not from the srm id.
 * After deleteArrayManager starts the task, its reference is resolved into task info through the
 * pair setup.
 */
package com.vmware.dr.restapi.srm.v2.handlers.replications.abr;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.tasks.TaskUtil;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v2.handlers.replications.abr.providers.AbrUtils;
import com.vmware.dr.restapi.srm.v2.models.Task;
import com.vmware.dr.restapi.srm.v2.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import javax.ws.rs.core.Response;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Handler that supports ABR array manager deletion
 */
@ApiEndpointHandler(name = "deleteArrayManager",
                    version = HandlerVersion.DEFAULT,
                    module = "srm")
@DrInputType
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class DeleteArrayManagerHandler implements SrmRequestHandler {

   /**
    * SRM server id used only for the accessibility check.
    */
   private final String _srmId;
   /**
    * String form of the array manager reference to delete; the reference it converts to also names
    * the owning server through its GUID.
    */
   private final String _arrayManagerId;

   public DeleteArrayManagerHandler(String srmId, String arrayManagerId) {
      _srmId = srmId;
      _arrayManagerId = arrayManagerId;
   }

   @Override
   public Promise<Task> handle(DrData input, SrmHandlerContext context) {

      // The parsed reference is used in every later step: validation, the property read, the
      // storage manager lookup and the delete call.
      ManagedObjectReference arrayManagerRef = VmodlTranslator.stringToMoref(_arrayManagerId);

      SrmServersView view = (SrmServersView) context.view();

      // The pair check sits between validation and deletion, so a manager that still has pairs is
      // never passed to deleteArrayManager.
      return ValidationUtils
            .verifyAccessibleExtServerAndObjects(_srmId, false, context.pairSetup(), view, false,
                  arrayManagerRef)
            .thenCompose(aVoid -> verifyNoReplicationArrayPairs(arrayManagerRef, view))
            .thenCompose(aVoid -> AbrUtils
                  .getStorageManager(view, arrayManagerRef.getServerGuid(), false))
            .thenCompose(storageManager -> {
               // deleteArrayManager completes this promise with the task reference once the server
               // has started the task.
               FuturePromise<ManagedObjectReference> taskPromise = new FuturePromise<>();

               storageManager.deleteArrayManager(arrayManagerRef, taskPromise);

               return taskPromise;
            }).thenCompose(taskMoRef -> TaskUtil.getTaskInfoFromPair(context.pairSetup(), taskMoRef))
            .thenApply(VmodlTranslator::getTask);
   }

   /**
    * Reads the "arrayPair" property through the property collector. Any non-empty array fails with
    * a bad-request error that names the manager and the first pair, so with two pairs only the
    * first is reported. A null or empty array passes, because ArrayUtils.isNotEmpty is false for
    * both.
    */
   private Promise<Void> verifyNoReplicationArrayPairs(ManagedObjectReference arrayManagerRef,
                                                       SrmServersView view) {
      return PCUtil.retrieveProperties(view, arrayManagerRef, new String[]{"arrayPair"})
            .thenApply(pcResult -> {
               ManagedObjectReference[] replicatedArrayPairRefs = (ManagedObjectReference[])
                     pcResult.getProperty(arrayManagerRef, "arrayPair");
               if (ArrayUtils.isNotEmpty(replicatedArrayPairRefs)) {
                  throw RestExceptionsFactory.getBadRequestException(
                        RestExceptionsFactory.ERROR_CODE.UNSUPPORTED_DELETE_ARRAY_MANAGER_WITH_PAIR,
                        VmodlTranslator.morefToString(arrayManagerRef),
                        VmodlTranslator.morefToString(replicatedArrayPairRefs[0])
                  );
               }
               // Null completes the Void promise, which lets the deletion go ahead.
               return null;
            });
   }
}
