/*
 * Handles the createCallout endpoint: it adds a callout step to a recovery plan at a position
 * within the plan's visible recovery steps for the given view mode. The plan id from the path is
 * turned into a reference and checked against the current site pairing. The visible items are then
 * fetched, and the requested position is mapped to an item to insert before, or to last place.
 * CalloutsProvider starts the add, and the resulting SRM task is read and returned as a Task, with
 * 202 Accepted on success.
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
import com.vmware.dr.restapi.srm.v2.models.CalloutCreateSpec;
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

import java.util.Collections;

import javax.ws.rs.core.Response;

/**
 * Creates a new callout.
 */
@ApiEndpointHandler(name = "createCallout", module = "srm", version = HandlerVersion.DEFAULT)
@DrInputType(CalloutCreateSpec.class)
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class CreateCalloutHandler implements SrmRequestHandler {

   /**
    * Raw path values; they are parsed only when handle runs.
    */
   private final String _viewMode;
   private final String _planId;

   public CreateCalloutHandler(String viewMode, String planId) {
      _viewMode = viewMode;
      _planId = planId;
   }

   @Override
   public Promise<Task> handle(DrData input, SrmHandlerContext context) {

      ManagedObjectReference planRef = VmodlTranslator.stringToMoref(_planId);

      // Plans outside the current pairing answer as not found.
      if (!ValidationUtils.isObjectPartOfPairing(planRef, (SrmPairSetup) context.pairSetup())) {
         return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
      }

      // The position in the spec counts within this same list of visible items, so the view mode
      // given here decides which items a position refers to.
      return new RecoveryStepsProvider()
            .retrieveAllVisibleItems((SrmServersView) context.view(), planRef, Collections.emptySet(),
                  RecoveryViewMode.fromValue(_viewMode), false)
            .thenCompose(visibleItems -> {

               boolean insertLast = false;
               final CalloutCreateSpec calloutCreateSpec = (CalloutCreateSpec) input;
               final RecoveryViewport.Item[] allVisibleItems = visibleItems.getItems();

               // Position 0 is treated as 1, so an unset position puts the callout first.
               int inputPosition =
                     calloutCreateSpec.getPosition() == 0 ? 1 : calloutCreateSpec.getPosition();

               // if calloutCreateSpec.position is greater than allVisibleItems.length
               // insert the callout last
               RecoveryViewport.Item itemToInsertBefore;

               // Example with 5 visible items: position 3 uses index 2, so the callout goes before
               // the third item and becomes the new third step. Position 7 or -1 selects the last
               // item and sets insertLast, so the callout is added after it.
               if (inputPosition > allVisibleItems.length || inputPosition < 0) {
                  // insert the callout last if it is position greater than allVisibleItems.length
                  insertLast = true;
                  itemToInsertBefore = allVisibleItems[allVisibleItems.length - 1];
               } else {
                  // subtract one since doesn't start from zero here
                  itemToInsertBefore = allVisibleItems[inputPosition - 1];
               }

               // CalloutsProvider receives both the anchor item and insertLast; for an insert-last
               // call the anchor is the final visible item.
               return new CalloutsProvider().triggerCalloutAction((SrmServersView) context.view(), planRef, // planId
                     itemToInsertBefore, // insertBeforeItem
                     calloutCreateSpec, // calloutCreateSpec
                     null, // calloutEditSpec
                     CalloutsProvider.CalloutAction.ADD, // Action
                     insertLast) // insertLast
                     .thenCompose(taskMoRef -> {
                        // The task info is read through the service of the server the request was
                        // routed to.
                        SrmService srmService = (SrmService) ((SrmServer) context.extServer()).service();
                        return TaskUtil.getTaskInfo((Service) srmService, taskMoRef);

                     }).thenApply(VmodlTranslator::getTask);
            });
   }

}
