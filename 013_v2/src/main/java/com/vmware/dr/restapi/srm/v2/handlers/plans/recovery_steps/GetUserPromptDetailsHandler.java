/*
 * Serves a request for one user prompt of a recovery plan. It first confirms that the plan belongs
 * to the current pairing. It then loads the plan's info through RelatedPlansProvider and checks
 * that the plan is interrupted or waiting for input. Only after both checks does it ask
 * UserPromptsProvider for the prompt. Each failed check becomes a rejected promise. A plan outside
 * the pairing gives a not-found error. A plan in any other state gives an internal server error
 * carrying the plan id and status.
 */
package com.vmware.dr.restapi.srm.v2.handlers.plans.recovery_steps;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v2.handlers.plans.providers.UserPromptsProvider;
import com.vmware.dr.restapi.srm.v2.handlers.plans.related.RelatedPlansProvider;
import com.vmware.dr.restapi.srm.v2.handlers.plans.util.PlanUtil;
import com.vmware.dr.restapi.srm.v2.models.UserPrompt;
import com.vmware.dr.restapi.srm.v2.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.List;

@ApiEndpointHandler(name = "getUserPrompt", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType
public class GetUserPromptDetailsHandler implements SrmRequestHandler {

   private final String _planId;
   private final String _promptId;

   /**
    * Arguments arrive in the order the factory lists them: planId, then promptId.
    */
   public GetUserPromptDetailsHandler(String planId, String promptId) {
      _planId = planId;
      _promptId = promptId;
   }

   /*
    * Returns the user prompt details:
    * - the Recovery Plan has to be interrupted or waiting for user input.
    */
   @Override
   public Promise<UserPrompt> handle(DrData input, SrmHandlerContext context) {
      ManagedObjectReference planMoRef = VmodlTranslator.stringToMoref(_planId);
      // This rejects before any plan query, so references from other pairings never reach
      // RelatedPlansProvider.
      if (!ValidationUtils.isObjectPartOfPairing(planMoRef,  context.pairSetup())) {
         return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
      }
      RelatedPlansProvider relatedPlansProvider = new RelatedPlansProvider();
      // Only this one reference is passed in, so the collection holds at most this plan's info,
      // and its first element is taken.
      return relatedPlansProvider.getRecoveryPlans(List.of(planMoRef), context.pairSetup(), context.view())
            .thenApply(planInfos -> planInfos.iterator().next())
            .thenCompose(plan -> {
               // Either state passes. Any other status rejects with
               // RECOVERY_STEPS_INVALID_PLAN_STATE, so prompt details are never fetched for a plan
               // that is not paused.
               if (!PlanUtil.isInInterruptedState(plan.getStatus()) && !PlanUtil.isInWaitingInputState(plan.getStatus())) {
                  return Promises.reject(RestExceptionsFactory.getInternalServerErrorException(
                        RestExceptionsFactory.ERROR_CODE.RECOVERY_STEPS_INVALID_PLAN_STATE, plan.getId(),
                        plan.getStatus()));
               }
               // The reference parsed before the query is used here, not the id held in the loaded
               // plan info.
               return new UserPromptsProvider().getUserPromptDetails(context.view(), planMoRef, _promptId);
            });
   }
}
