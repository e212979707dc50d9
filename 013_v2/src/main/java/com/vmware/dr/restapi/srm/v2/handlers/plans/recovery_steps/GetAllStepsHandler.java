/*
 * Lists the recovery steps of a plan in a given view mode. The constructor parses the
 * comma-separated expanded step ids once. handle checks that the plan belongs to the current
 * pairing, then passes the plan reference, the mode and the ids to the steps provider. The
 * provider's result is wrapped in a DrDataList.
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
import com.vmware.dr.restapi.srm.v2.handlers.plans.providers.RecoveryStepsProvider;
import com.vmware.dr.restapi.srm.v2.models.RecoveryStep;
import com.vmware.dr.restapi.srm.v2.models.RecoveryViewMode;
import com.vmware.dr.restapi.srm.v2.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;

@ApiEndpointHandler(module = "srm", name = "getSteps", version = HandlerVersion.DEFAULT)
@DrInputType
public class GetAllStepsHandler implements SrmRequestHandler
{
   private final String _planId;
   private final String _viewMode;
   /**
    * This set is never null: it is empty when no ids were given. Duplicates collapse, so "4,4"
    * becomes {4}.
    */
   private final Set<Integer> _expandedStepIds;

   public GetAllStepsHandler(final String planId, final String viewMode, final String expandedStepIds)
   {
      _planId = planId;
      _viewMode = viewMode;
      // Whitespace is trimmed only around commas, so "3 , 7,12" gives {3, 7, 12}. "3," gives {3}
      // because split drops trailing empty strings. ",3" yields an empty first token that fails
      // parsing. A space before the first id or after the last also reaches parseInt and fails.
      _expandedStepIds = StringUtils.isBlank(expandedStepIds) ? Collections.emptySet()
            : Arrays.stream(expandedStepIds.split("\\s*,\\s*")).map(stepId -> {
               try {
                  return Integer.parseInt(stepId);
               } catch (NumberFormatException ex) {
                  // A bad token, such as "x" in "3,x", becomes a bad-request error naming that
                  // token. Because this runs in the constructor, the error is raised before handle
                  // is ever called.
                  throw RestExceptionsFactory.getBadRequestException(
                        RestExceptionsFactory.ERROR_CODE.RECOVERY_STEPS_EXPANDED_STEP_ID_INCOMPATIBLE_FORMAT,
                        stepId);
               }
            }).collect(Collectors.toSet());
   }

   @Override
   public Promise<DrDataList<RecoveryStep>> handle(final DrData rawSpec, final SrmHandlerContext context)
   {
      final ManagedObjectReference planRef = VmodlTranslator.stringToMoref(_planId);
      if (!ValidationUtils.isObjectPartOfPairing(planRef, context.pairSetup())) {
         return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
      }

      final RecoveryStepsProvider recoveryStepsProvider = new RecoveryStepsProvider();

      return recoveryStepsProvider
            .getAllRecoverySteps(context.view(), planRef, RecoveryViewMode.fromValue(_viewMode), _expandedStepIds)
            .thenApply(DrDataList::new);
   }
}
