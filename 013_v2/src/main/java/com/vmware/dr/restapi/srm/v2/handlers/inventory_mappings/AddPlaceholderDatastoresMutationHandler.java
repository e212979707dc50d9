/*
 * Handles the V2 createPlaceholderDatastores request. It takes a list of datastore ids and checks
 * that the target SRM belongs to the current pairing. It then validates the datastores, starts an
 * add-placeholder task on that SRM and answers 202 Accepted with the task's info. The steps run in
 * order on one promise chain, so any rejection skips the later steps and reaches the caller.
 */
package com.vmware.dr.restapi.srm.v2.handlers.inventory_mappings;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.tasks.TaskUtil;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v2.handlers.inventory_mappings.providers.PlaceholderDatastoreMutationProvider;
import com.vmware.dr.restapi.srm.v2.models.AddPlaceholderDatastoreSpec;
import com.vmware.dr.restapi.srm.v2.models.Task;
import com.vmware.dr.restapi.srm.v2.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Set;
import java.util.stream.Collectors;

import javax.ws.rs.core.Response;

@ApiEndpointHandler(name = "createPlaceholderDatastores",
   version = HandlerVersion.V2,
   module = "srm")
@DrInputType(AddPlaceholderDatastoreSpec.class)
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class AddPlaceholderDatastoresMutationHandler implements SrmRequestHandler
{
   /**
    * SRM id given by the factory as the srmId constructor argument; it is fixed for the life of
    * the handler.
    */
   private final String _srmId;

   public AddPlaceholderDatastoresMutationHandler(String srmId)
   {
      _srmId = srmId;
   }

   @Override
   public Promise<Task> handle(DrData input, SrmHandlerContext context)
   {
      AddPlaceholderDatastoreSpec data = (AddPlaceholderDatastoreSpec) input;

      // Rejects with resource-not-found before any remote call when the id is not one of the
      // pairing's servers.
      if (!ValidationUtils.isExtensionServerPartOfPairing(_srmId, context.pairSetup())) {
         return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
      }

      // Collecting into a Set drops equal references, so a datastore listed twice is submitted
      // only once.
      Set<ManagedObjectReference> datastoreRefs = data.getDatastores().stream()
            .map(VmodlTranslator::stringToMoref)
            .collect(Collectors.toSet());

      SrmServersView view = context.view();

      PlaceholderDatastoreMutationProvider mutationProvider = new PlaceholderDatastoreMutationProvider();
      // The SRM is looked up only after validation succeeds. The task info is read from the same
      // service that created the task.
      return mutationProvider.validate(context.pairSetup(), datastoreRefs, _srmId, view)
            .thenCompose(aVoid -> view.getSrmBy(_srmId))
            .thenCompose(srmServer -> mutationProvider.addPlaceholderDatastore(srmServer.service(), datastoreRefs)
                  .thenCompose(taskMoRef -> TaskUtil.getTaskInfo(srmServer.service(), taskMoRef)))
            .thenApply(VmodlTranslator::getTask);
   }
}
