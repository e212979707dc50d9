/*
 * Handles the V2 querySuitableDatastores request and reads no request body. After checking that
 * the SRM id belongs to the current pairing, it asks that SRM's placeholder datastore manager to
 * start a suitable-datastore query. It answers 202 Accepted with the info of the task the query
 * returns. Each step is chained, so a failed lookup or call rejects the result.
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
import com.vmware.dr.restapi.infrastructure.utils.TopologyUtil;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v2.models.Task;
import com.vmware.dr.restapi.srm.v2.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.Server;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.PlaceholderDatastoreManager;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import javax.ws.rs.core.Response;

@ApiEndpointHandler(name = "querySuitableDatastores",
   version = HandlerVersion.V2,
   module = "srm")
@DrInputType
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class QuerySuitableDatastoresHandler implements SrmRequestHandler
{
   private final String _srmId;

    public QuerySuitableDatastoresHandler(String srmId) {
       _srmId = srmId;
    }

    @Override
    public Promise<Task> handle(DrData input,
         SrmHandlerContext context) {
       // Rejects with resource-not-found before any remote call when the id is not part of the
       // pairing.
       if (!ValidationUtils.isExtensionServerPartOfPairing(_srmId, context.pairSetup())) {
          return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
       }

       return context.view()
             .getSrmBy(_srmId)
             .thenApply(Server::service)
             .thenCompose(this::getQuerySuitableDatastoresTask)
             .thenCompose(taskRef -> TopologyUtil.getSrmService(context.view(), taskRef, false)
                   .thenCompose(srmService -> TaskUtil.getTaskInfo(srmService, taskRef)))
             .thenApply(VmodlTranslator::getTask);
    }

   /**
    * Reads the service content to find the placeholder datastore manager reference and creates a
    * typed stub for it. It then makes the callback-style query call, with a FuturePromise as the
    * callback that completes with the task reference.
    */
   private Promise<ManagedObjectReference> getQuerySuitableDatastoresTask(SrmService service)
   {
      return service.getContent()
            .thenApply(content -> content.getPlaceholderDatastoreManager())
            .thenApply(service::<PlaceholderDatastoreManager>createStub)
            .thenCompose(placeholderDatastoreManager -> {
               final FuturePromise<ManagedObjectReference> suitableDsPromise = new FuturePromise<>();
               // The folder argument is null, so no specific folder is given to the query.
               placeholderDatastoreManager.querySuitableDatastoresForFolder(null, suitableDsPromise);
               return suitableDsPromise;
            });
   }
}
