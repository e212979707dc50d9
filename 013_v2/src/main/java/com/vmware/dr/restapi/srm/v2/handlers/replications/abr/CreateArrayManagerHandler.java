/*
 * Creates an array manager on one SRM server and returns the creation task as a Task model. The
 * handler casts the input to an ArrayManagerSpec. It checks that the server and storage adapter
 * can be reached and that no existing array manager has the same name. It then asks that server's
 * storage manager to create the manager and turns the returned task reference into task info.
 * Every step is chained on a promise, so a later step runs only after the earlier one succeeds,
 * and an exception thrown at any step fails the whole result.
 */
package com.vmware.dr.restapi.srm.v2.handlers.replications.abr;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.tasks.TaskUtil;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v2.handlers.replications.abr.providers.AbrUtils;
import com.vmware.dr.restapi.srm.v2.handlers.replications.abr.providers.ArrayManagersProvider;
import com.vmware.dr.restapi.srm.v2.models.ArrayManagerSpec;
import com.vmware.dr.restapi.srm.v2.models.Task;
import com.vmware.dr.restapi.srm.v2.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.dr.storage.AdapterConnectionSpec;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import javax.ws.rs.core.Response;

/**
 * Handler for ABR array manager creation
 */
@ApiEndpointHandler(
      name = "createArrayManager",
      version = HandlerVersion.DEFAULT,
      module = "srm")
@DrInputType(ArrayManagerSpec.class)
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class CreateArrayManagerHandler implements SrmRequestHandler {

   /**
    * SRM server id given by the factory as its single "srmId" argument; validation, storage
    * manager lookup and the duplicate-name check all run against this server.
    */
   private final String _srmId;

   public CreateArrayManagerHandler(String srmId) {
      _srmId = srmId;
   }

   @Override
   public Promise<Task> handle(DrData input, SrmHandlerContext context) {

      // The cast assumes the input has the declared input type ArrayManagerSpec; the adapter
      // reference string is turned into a managed object reference once and reused for validation
      // and creation.
      ArrayManagerSpec arrayManagerSpec = (ArrayManagerSpec) input;
      String specArrayManagerName = arrayManagerSpec.getName();
      ManagedObjectReference specStorageAdapterRef =
            VmodlTranslator.stringToMoref(arrayManagerSpec.getStorageAdapter());

      SrmServersView view = (SrmServersView) context.view();
      SrmPairSetup pairSetup = (SrmPairSetup) context.pairSetup();

      // Validation runs first, so nothing is created when the server or adapter is not reachable
      // or the name is already taken. The task reference produced by createArrayManager is then
      // resolved into task info through the pair setup.
      return validateRequest(_srmId, specArrayManagerName, specStorageAdapterRef, pairSetup, view)
            .thenCompose(aVoid -> AbrUtils.getStorageManager(view, _srmId, false))
            .thenCompose(storageManager -> {
               AdapterConnectionSpec[] vmodlConnSpec =
                     AbrUtils.prepareAdapterSpec(arrayManagerSpec.getConnectionParams());
               // createArrayManager completes this promise asynchronously with the new task's
               // reference; returning it makes the next stage wait for that reference.
               FuturePromise<ManagedObjectReference> taskPromise = new FuturePromise<>();
               storageManager.createArrayManager(specArrayManagerName, specStorageAdapterRef,
                     vmodlConnSpec, taskPromise);
               return taskPromise;
            }).thenCompose(taskMoRef -> TaskUtil.getTaskInfoFromPair(pairSetup, taskMoRef))
            .thenApply(VmodlTranslator::getTask);
   }

   /**
    * Runs the accessibility check before the duplicate-name check, so the array manager list is
    * only read after the server and adapter are known to be reachable.
    */
   private Promise<Void> validateRequest(String srmId, String specArrayManagerName,
         ManagedObjectReference storageAdapterRef, SrmPairSetup pairSetup, SrmServersView view) {

      return ValidationUtils
            .verifyAccessibleExtServerAndObjects(srmId, false, pairSetup, view, true,
                  storageAdapterRef)
            .thenCompose(
                  aVoid -> verifyArrayManagerNameNotDuplicate(specArrayManagerName, srmId, view));
   }

   /**
    * Loads every array manager reference on the server, resolves them to objects and compares
    * names with String.equals, which is case-sensitive: an existing "Mgr1" rejects a spec named
    * "Mgr1" but not "mgr1".
    */
   private Promise<Void> verifyArrayManagerNameNotDuplicate(String specArrayManagerName,
         String srmId, SrmServersView view) {

      ArrayManagersProvider arrayManagersProvider = new ArrayManagersProvider(view);

      return arrayManagersProvider.getArrayManagerRefs(srmId)
            .thenCompose(arrayManagersProvider::getArrayManagers).thenApply(arrayManagers -> {
               arrayManagers.stream()
                     .filter(
                           arrayManager -> arrayManager.getName().equals(specArrayManagerName))
                     .forEach(arrayManager -> {
                        // Throwing inside forEach stops at the first match and fails the returned
                        // promise with a bad-request error that carries the rejected name.
                        throw RestExceptionsFactory.getBadRequestException(RestExceptionsFactory.ERROR_CODE.CREATE_ARRAY_MANAGER_NAME_ALREADY_EXISTS,
                              specArrayManagerName);
                     });
               // Returning null completes the Void promise successfully when no name matched,
               // including when the server has no array managers.
               return null;
            });
   }
}
