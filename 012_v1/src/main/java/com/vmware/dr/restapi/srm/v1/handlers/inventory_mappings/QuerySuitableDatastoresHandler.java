/*
 * Serves the querySuitableDatastores endpoint. It starts a server-side query for suitable
 * placeholder datastores and answers with the task that runs the query; the response status is
 * marked 202 Accepted. After the pairing check, handle finds the SRM server in the view and uses
 * getQuerySuitableDatastoresTask to reach its placeholder datastore manager and start the query,
 * which returns a task reference. That reference is used to find the SRM service that owns the
 * task and to read the task's info, which is translated into the REST Task model. The caller gets
 * the task's state at the time it is read, not the result of the query.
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
import com.vmware.dr.restapi.infrastructure.utils.TopologyUtil;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v1.models.Task;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.Server;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.client.vmomi.Service;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.PlaceholderDatastoreManager;
import com.vmware.vim.binding.dr.ServiceInstanceContent;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import javax.ws.rs.core.Response;

/**
 * Query suitable placeholder datastores.
 *
 * May return ResourceNotFoundException if no SRM
 * matching the identifier was found.
 */
@ApiEndpointHandler(
         name = "querySuitableDatastores",
         version = HandlerVersion.DEFAULT,
         module = "srm")
@DrInputType
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class QuerySuitableDatastoresHandler implements SrmRequestHandler {
   /**
    * SRM server identifier, bound from the factory's srmId argument.
    */
   private final String _srmId;

   public QuerySuitableDatastoresHandler(String srmId) {
      _srmId = srmId;
   }

   @Override
   public Promise<Task> handle(
            DrData request,
            SrmHandlerContext handlerContext) {

      // A server outside the pairing gets a not-found rejection, and no task is started on any
      // server.
      if (!ValidationUtils.isExtensionServerPartOfPairing(_srmId, handlerContext.pairSetup())) {
         return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
      }

      // Each stage needs the one before it: the server's service is needed to start the query, and
      // the task reference it returns is needed to read the task info. A failure at any stage
      // rejects the returned promise.
      return ((SrmServersView)handlerContext.view()).getSrmBy(_srmId)
              .thenApply(Server::service)
              .thenCompose(this::getQuerySuitableDatastoresTask)
              .thenCompose(taskRef -> {
                 // The SRM service is looked up again from the task reference instead of reusing
                 // the first service. The task info is read from whatever service TopologyUtil
                 // returns for that reference.
                 return TopologyUtil.getSrmService(
                       (SrmServersView) handlerContext.view(), taskRef, false)
                       .thenCompose(srmService -> TaskUtil.getTaskInfo((Service) srmService, taskRef));
              })
              .thenApply(VmodlTranslator::getTask);
   }

   /**
    * Starts the query on the service's placeholder datastore manager and completes with a
    * reference to the task it creates. The manager reference comes from the service content and is
    * turned into a callable stub before the query is started.
    */
   private Promise<ManagedObjectReference> getQuerySuitableDatastoresTask(SrmService service) {
      return service.getContent()
              .thenApply(ServiceInstanceContent::getPlaceholderDatastoreManager)
              .thenApply(managerRef -> (PlaceholderDatastoreManager) service.createStub(managerRef))
              .thenCompose(
              (PlaceholderDatastoreManager placeholderDatastoreManager) -> {
                 // The FuturePromise is handed to the call as its result receiver and is returned
                 // as the stage's promise, so the chain goes on only when the server answers. The
                 // folder argument is passed as null.
                 FuturePromise<ManagedObjectReference> suitableDsPromise = new FuturePromise<>();
                 placeholderDatastoreManager.querySuitableDatastoresForFolder(
                       null, suitableDsPromise);
                 return suitableDsPromise;
      });
   }
}
