/*
 * Handles a request to delete the placeholder datastore for one datastore on a given SRM server,
 * answering 202 Accepted with a task. The server is first checked against the current pairing. The
 * datastore id is then turned into a managed object reference and wrapped in a one-element set for
 * the mutation provider. Validation, a lookup that proves the placeholder exists, the removal call
 * and the task-info fetch run as one chained promise, each step starting after the previous one
 * resolves.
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
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.providers.PlaceholderDatastoresProvider;
import com.vmware.dr.restapi.srm.v1.models.Task;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.Server;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.client.vmomi.Service;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Collections;
import java.util.Set;

import javax.ws.rs.core.Response;

@ApiEndpointHandler(
      name = "deletePlaceholderDatastore"
      ,
      version = HandlerVersion.DEFAULT
      ,
      module = "srm"
)
@DrInputType
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class RemovePlaceholderDatastoresMutationHandler implements SrmRequestHandler {

   /**
    * Datastore id as given in the request, converted to a managed object reference only inside
    * handle.
    */
   private final String _datastoreId;
   /**
    * SRM server id that must belong to the pairing in the handler context.
    */
   private final String _srmId;

   public RemovePlaceholderDatastoresMutationHandler(final String srmId,
                                                     final String datastoreId) {
      _srmId = srmId;
      _datastoreId = datastoreId;
   }

   @Override
   public Promise<Task> handle(final DrData input,
                                     final SrmHandlerContext context) {
      // A server outside the pairing gets the same not-found rejection as a missing placeholder,
      // and nothing is validated or removed.
      if (!ValidationUtils.isExtensionServerPartOfPairing(_srmId, context.pairSetup())) {
         return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
      }

      final ManagedObjectReference datastoreRef = VmodlTranslator.stringToMoref(_datastoreId);

      final PlaceholderDatastoreMutationProvider mutationProvider = new PlaceholderDatastoreMutationProvider();
      final PlaceholderDatastoresProvider placeholderDatastoreProvider = new PlaceholderDatastoresProvider();
      // Both validate and removePlaceholderDatastore take a set; this handler always passes
      // exactly the one requested datastore.
      final Set<ManagedObjectReference> datastoreMoRefs = Collections.singleton(datastoreRef);

      // The same view is reused for validation, the placeholder lookup and resolving the SRM
      // server.
      final SrmServersView view = (SrmServersView) context.view();
      // The removal is reached only after validation and the existence check succeed; a throw or
      // rejection at any stage ends the chain with that error.
      return mutationProvider.validate((SrmPairSetup) context.pairSetup(), datastoreMoRefs, _srmId, view)
            .thenCompose(aVoid -> placeholderDatastoreProvider.getPlaceholderDatastore(_srmId, view, datastoreRef))
            .thenApply(placeholderDatastore -> {
               if (placeholderDatastore == null) {
                  // no placeholder is known for this datastore, so report it as not found
                  throw RestExceptionsFactory.getResourceNotFoundException();
               }

               // The null only lets the chain continue; the next stage ignores this value.
               return null;
            })
            .thenCompose(aVoid -> view.getSrmBy(_srmId))
            .thenApply(Server::service)
            .thenCompose(srmService -> mutationProvider.removePlaceholderDatastore(srmService, datastoreMoRefs)
                  .thenCompose(taskRef -> TaskUtil.getTaskInfo((Service) srmService, taskRef)))
            .thenApply(VmodlTranslator::getTask);
   }
}
