/*
 * Dismisses one user prompt of a recovery plan and answers with an empty body and status 204 No
 * Content. The handler is built with the plan and prompt ids, and the request body is not read.
 * handle turns the plan id into a managed object reference and rejects with not-found unless that
 * plan belongs to the current pairing. It then loads the plan's info and requires the plan to be
 * interrupted or waiting for input. Only then does it ask the prompts provider to dismiss the
 * prompt.
 */
package com.vmware.dr.restapi.srm.v2.handlers.plans.recovery_steps;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v2.handlers.plans.providers.UserPromptsProvider;
import com.vmware.dr.restapi.srm.v2.handlers.plans.related.RelatedPlansProvider;
import com.vmware.dr.restapi.srm.v2.handlers.plans.util.PlanUtil;
import com.vmware.dr.restapi.srm.v2.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Collections;

import javax.ws.rs.core.Response;

@ApiEndpointHandler(module = "srm", name = "dismissPromptRecoveryPlan", version = HandlerVersion.DEFAULT)
@DrSuccessResponseStatus(Response.Status.NO_CONTENT)
@DrInputType
public class DismissPromptHandler implements SrmRequestHandler
{
   /**
    * Plan id in the string form that VmodlTranslator.stringToMoref parses; the prompt id below is
    * passed to the provider as given.
    */
   private final String _planId;
   private final String _promptId;

   public DismissPromptHandler(String planId, String promptId)
   {
      _planId = planId;
      _promptId = promptId;
   }

   @Override
   public Promise<DrData> handle(DrData ignored, SrmHandlerContext context)
   {
      final ManagedObjectReference planMoRef = VmodlTranslator.stringToMoref(_planId);
      SrmServersView view = context.view();
      // The pairing check runs before any remote lookup, so a plan outside the pairing gets
      // not-found without its state ever being queried.
      if (!ValidationUtils.isObjectPartOfPairing(planMoRef, context.pairSetup())) {
         return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
      }

      final RelatedPlansProvider relatedPlansProvider = new RelatedPlansProvider();
      // One reference is requested, and only the first returned entry is read as the plan. The
      // dismiss call is composed after the state check, so it never starts for a plan in the wrong
      // state.
      return relatedPlansProvider
              .getRecoveryPlans(Collections.singletonList(planMoRef), context.pairSetup(), view)
              .thenApply(planInfos -> planInfos.iterator().next())
              .thenCompose(plan -> {
                 // Any status other than interrupted or waiting for input raises the
                 // invalid-plan-state error, which carries the plan id and its status.
                 if (!PlanUtil.isInInterruptedState(plan.getStatus())
                       && !PlanUtil.isInWaitingInputState(plan.getStatus())) {
                    throw RestExceptionsFactory.getInternalServerErrorException(
                          RestExceptionsFactory.ERROR_CODE.RECOVERY_STEPS_INVALID_PLAN_STATE, plan.getId(),
                          plan.getStatus());
                 }
                 final UserPromptsProvider userPromptsProvider = new UserPromptsProvider();
                 // The provider's result is dropped and replaced by DrData.EMPTY, which matches
                 // the No Content status declared on the class.
                 return userPromptsProvider.dismissPrompt(context.view(), planMoRef, _promptId)
                         .thenApply(foo -> DrData.EMPTY);
              });
   }
}
