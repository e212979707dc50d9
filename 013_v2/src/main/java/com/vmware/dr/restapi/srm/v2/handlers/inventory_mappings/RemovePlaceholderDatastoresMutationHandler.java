/*
 * Handles the V2 deletePlaceholderDatastore request for one datastore on one SRM. It checks
 * pairing membership, validates the datastore and confirms that a placeholder exists for it. It
 * then starts a removal task and answers 202 Accepted with the task's info. Every step is chained,
 * so a rejection at any point skips the rest, and nothing is removed unless all the checks pass.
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
import com.vmware.dr.restapi.srm.v2.handlers.inventory_mappings.providers.PlaceholderDatastoresProvider;
import com.vmware.dr.restapi.srm.v2.models.Task;
import com.vmware.dr.restapi.srm.v2.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.Server;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Collections;
import java.util.Set;

import javax.ws.rs.core.Response;

@ApiEndpointHandler(name = "deletePlaceholderDatastore",
   version = HandlerVersion.V2,
   module = "srm")
@DrInputType
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class RemovePlaceholderDatastoresMutationHandler implements SrmRequestHandler
{
   /**
    * Datastore id given by the factory; stringToMoref turns it into a managed object reference.
    */
   private final String _datastoreId;
   private final String _srmId;

   public RemovePlaceholderDatastoresMutationHandler(String srmId, String datastoreId)
   {
      _srmId = srmId;
      _datastoreId = datastoreId;
   }

   @Override
   public Promise<Task> handle(DrData input, SrmHandlerContext context)
   {
      // Rejects with resource-not-found before any remote call when the SRM id is not one of the
      // pairing's servers.
      if (!ValidationUtils.isExtensionServerPartOfPairing(_srmId, context.pairSetup())) {
         return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
      }

      ManagedObjectReference datastoreRef = VmodlTranslator.stringToMoref(_datastoreId);

      PlaceholderDatastoreMutationProvider mutationProvider = new PlaceholderDatastoreMutationProvider();
      PlaceholderDatastoresProvider placeholderDatastoreProvider = new PlaceholderDatastoresProvider();

      // The mutation provider works on sets, so the single reference is wrapped in a one-element
      // set. Validation and removal share that set.
      Set<ManagedObjectReference> datastoreMoRefs = Collections.singleton(datastoreRef);

      final SrmServersView view = context.view();

      return mutationProvider.validate(context.pairSetup(), datastoreMoRefs, _srmId, view)
            .thenCompose(aVoid -> placeholderDatastoreProvider.getPlaceholderDatastore(_srmId, view, datastoreRef))
            .thenApply(placeholderDatastore -> {
               if (placeholderDatastore != null) {
                  return null;
               } else {
                  throw RestExceptionsFactory.getResourceNotFoundException();
               }
            })
            .thenCompose(aVoid -> view.getSrmBy(_srmId))
            .thenApply(Server::service)
            .thenCompose(srmService -> mutationProvider.removePlaceholderDatastore(srmService, datastoreMoRefs)
                  .thenCompose(taskRef -> TaskUtil.getTaskInfo(srmService, taskRef)))
            .thenApply(VmodlTranslator::getTask);
   }
}
