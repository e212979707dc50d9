/*
 * Handles createPlaceholderDatastores by starting an SRM task that adds placeholder datastores,
 * answering with the task's description and an ACCEPTED status. The srm id is first checked
 * against the context's pair setup, and the datastore strings are turned into managed object
 * references. The provider then validates them before the SRM server is looked up and the add call
 * is made. The returned task reference is resolved to task info and translated into the REST Task
 * model.
 */
package com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.tasks.TaskUtil;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.providers.PlaceholderDatastoreMutationProvider;
import com.vmware.dr.restapi.srm.v1.models.AddPlaceholderDatastoreSpec;
import com.vmware.dr.restapi.srm.v1.models.Task;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Set;
import java.util.stream.Collectors;

import javax.ws.rs.core.Response;

@ApiEndpointHandler(name = "createPlaceholderDatastores", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType(AddPlaceholderDatastoreSpec.class)
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class AddPlaceholderDatastoresMutationHandler
      implements SrmRequestHandler {

   /**
    * Id of the SRM server that performs the add, supplied by the factory as the srmId constructor
    * argument. It is used for the pairing check, the validation and the server lookup.
    */
   private final String _srmId;

   public AddPlaceholderDatastoresMutationHandler(String srmId) {
      super();
      _srmId = srmId;
   }

   @Override
   public Promise<Task> handle(DrData input, SrmHandlerContext context) {

      AddPlaceholderDatastoreSpec data = (AddPlaceholderDatastoreSpec) input;

      //Validate that the srmId used belongs to the current pair setup (can be either source- or pairserver)
      if (!ValidationUtils.isExtensionServerPartOfPairing(_srmId, context.pairSetup())) {
         return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
      } else {

         // Collecting into a set collapses references that are equal, so the add call receives
         // each datastore only once.
         Set<ManagedObjectReference> datastoreRefs = data.getDatastores().stream()
               .map(VmodlTranslator::stringToMoref).collect(Collectors.toSet());
         SrmServersView view = (SrmServersView) context.view();

         PlaceholderDatastoreMutationProvider mutationProvider = new PlaceholderDatastoreMutationProvider();
         // Each step runs only after the previous one resolves, so a validation rejection stops
         // the chain before any server lookup or mutation. The task info is read from the service
         // of the same server that created the task.
         return mutationProvider.validate((SrmPairSetup) context.pairSetup(), datastoreRefs, _srmId, view)
               .thenCompose(aVoid -> view.getSrmBy(_srmId))
               .thenCompose(srmServer ->
                             mutationProvider.addPlaceholderDatastore(
                                   (SrmService) srmServer.service(), datastoreRefs)
                                   .thenCompose(
                                         taskMoRef -> TaskUtil
                                               .getTaskInfo(srmServer.service(), taskMoRef))
               ).thenApply(VmodlTranslator::getTask);
      }
   }
}
