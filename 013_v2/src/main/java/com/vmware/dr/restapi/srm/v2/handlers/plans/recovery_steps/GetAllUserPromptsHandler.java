/*
 * Lists the user prompts of a recovery plan, and the request body is not read. handle checks that
 * the plan belongs to the current pairing and loads the plan's info. It allows the query only
 * while the plan is interrupted or waiting for input. The prompts provider then returns the
 * prompts, which are wrapped in a DrDataList.
 */
package com.vmware.dr.restapi.srm.v2.handlers.plans.recovery_steps;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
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

@ApiEndpointHandler(module = "srm", name = "getUserPrompts", version = HandlerVersion.DEFAULT)
@DrInputType
public class GetAllUserPromptsHandler implements SrmRequestHandler
{
   private final String _planId;

   public GetAllUserPromptsHandler(String planId)
   {
      _planId = planId;
   }

   @Override
   public Promise<DrDataList<UserPrompt>> handle(final DrData ignored, final SrmHandlerContext context)
   {
      final ManagedObjectReference planMoRef = VmodlTranslator.stringToMoref(_planId);
      // A plan outside the pairing is rejected as not found before any plan lookup runs.
      if (!ValidationUtils.isObjectPartOfPairing(planMoRef, context.pairSetup())) {
         return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
      }

      final RelatedPlansProvider relatedPlansProvider = new RelatedPlansProvider();
      // Only one plan reference is requested, and only the first returned entry is taken as that
      // plan.
      return relatedPlansProvider
            .getRecoveryPlans(List.of(planMoRef), context.pairSetup(), context.view())
            .thenApply(planInfos -> planInfos.iterator().next())
            .thenCompose(plan -> {
               // Any other status produces a rejected promise with the invalid-plan-state error,
               // which carries the plan id and its status. Prompts are therefore never fetched for
               // a plan in another state.
               if (!PlanUtil.isInInterruptedState(plan.getStatus())
                     && !PlanUtil.isInWaitingInputState(plan.getStatus())) {
                  return Promises.reject(RestExceptionsFactory.getInternalServerErrorException(
                        RestExceptionsFactory.ERROR_CODE.RECOVERY_STEPS_INVALID_PLAN_STATE, plan.getId(),
                        plan.getStatus()));
               }
               final UserPromptsProvider userPromptsProvider = new UserPromptsProvider();
               // Prompts are fetched only after the state check, and the provider's list is
               // returned as a DrDataList.
               return userPromptsProvider.getAllUserPrompts(context.view(), planMoRef).thenApply(DrDataList::new);
            });
   }
}
