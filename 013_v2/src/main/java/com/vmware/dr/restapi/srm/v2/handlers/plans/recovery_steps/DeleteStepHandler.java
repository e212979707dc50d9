/*
 * Handles the deleteStep endpoint: it removes one recovery step from a plan, where the step id
 * refers to an item in the plan's visible steps for the given view mode. After the pairing check,
 * the step's details are fetched, then all visible items are fetched, and the item whose id
 * matches is handed to CalloutsProvider as a DELETE. The resulting SRM task is read and returned
 * as a Task with 202 Accepted; the request carries no body.
 */
package com.vmware.dr.restapi.srm.v2.handlers.plans.recovery_steps;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.tasks.TaskUtil;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v2.handlers.plans.providers.CalloutsProvider;
import com.vmware.dr.restapi.srm.v2.handlers.plans.providers.RecoveryStepsProvider;
import com.vmware.dr.restapi.srm.v2.models.RecoveryViewMode;
import com.vmware.dr.restapi.srm.v2.models.Task;
import com.vmware.dr.restapi.srm.v2.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.client.vmomi.Service;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.recovery.RecoveryViewport;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Arrays;
import java.util.Collections;

import javax.ws.rs.core.Response;

/**
 * Deletes a specific step (no additional parameters expected).
 */
@ApiEndpointHandler(name = "deleteStep", module = "srm", version = HandlerVersion.DEFAULT)
@DrInputType
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class DeleteStepHandler implements SrmRequestHandler {

   /**
    * Raw path values; viewMode is parsed once for each provider call.
    */
   private final String _viewMode;
   private final String _planId;
   private final String _recoveryStepId;

   public DeleteStepHandler(String viewMode, String planId, String recoveryStepId) {
      _viewMode = viewMode;
      _planId = planId;
      _recoveryStepId = recoveryStepId;
   }

   @Override
   public Promise<Task> handle(DrData input, SrmHandlerContext context) {

      ManagedObjectReference planRef = VmodlTranslator.stringToMoref(_planId);

      // Plans outside the current pairing answer as not found, before any server call.
      if (!ValidationUtils.isObjectPartOfPairing(planRef, (SrmPairSetup) context.pairSetup())) {
         return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
      }

      // One provider instance serves both the step lookup and the visible-item fetch.
      RecoveryStepsProvider recoveryStepsProvider = new RecoveryStepsProvider();

      // The visible items are fetched only after this lookup completes.
      return recoveryStepsProvider
            .getRecoveryStepDetails((SrmServersView) context.view(),
                  planRef, // planId
                  RecoveryViewMode.fromValue(_viewMode), // viewMode
                  _recoveryStepId) // recoveryStepId
            .thenCompose(recoveryStep -> {

               // The step is then matched in the list fetched here, with the same view mode, so
               // only steps visible in that mode can be deleted.
               return recoveryStepsProvider.retrieveAllVisibleItems((SrmServersView) context.view(), planRef,
                     Collections.emptySet(), RecoveryViewMode.fromValue(_viewMode), false)
                     .thenCompose(visibleItems -> new CalloutsProvider()
                           .triggerCalloutAction((SrmServersView) context.view(), planRef, // planId
                                 getItemToDelete(visibleItems, _recoveryStepId), // deletedCallout
                                 null, null, CalloutsProvider.CalloutAction.DELETE, false) // insertLast
                           .thenCompose(taskMoRef -> {
                              // The task info is read through the service of the server the
                              // request was routed to.
                              SrmService srmService = (SrmService) ((SrmServer) context.extServer()).service();
                              return TaskUtil.getTaskInfo((Service) srmService, taskMoRef);

                           }).thenApply(VmodlTranslator::getTask));
            });
   }

   /**
    * Ids are compared as text: an item with id 42 matches "42" but not "042". If no visible item
    * matches, this throws resource-not-found.
    */
   private RecoveryViewport.Item getItemToDelete(RecoveryViewport.VisibleItems visibleItems, String recoveryStepId) {
      return Arrays.stream(visibleItems.getItems())
            .filter(item -> String.valueOf(item.id).equals(recoveryStepId)).findFirst()
            .orElseThrow(RestExceptionsFactory::getResourceNotFoundException);
   }

}
