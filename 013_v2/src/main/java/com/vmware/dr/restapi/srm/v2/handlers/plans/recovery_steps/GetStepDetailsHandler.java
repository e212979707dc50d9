/*
 * Serves a request for one recovery step of a recovery plan. The constructor keeps the plan id,
 * view mode and step id from the request. handle first checks that the plan belongs to the current
 * pairing and only then asks RecoveryStepsProvider for the step. The promise either rejects with a
 * not-found error or yields the provider's RecoveryStep.
 */
package com.vmware.dr.restapi.srm.v2.handlers.plans.recovery_steps;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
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

/**
 * The endpoint name matches the one GetStepDetailsHandlerFactory returns from getName.
 */
@ApiEndpointHandler(name = "getStep", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType
public class GetStepDetailsHandler implements SrmRequestHandler {

   private final String _planId;
   private final String _viewMode;
   private final String _recoveryStepId;

   /**
    * Arguments arrive in the order the factory lists them: planId, viewMode, recoveryStepId.
    */
   public GetStepDetailsHandler(String planId, String viewMode, String recoveryStepId) {
      _planId = planId;
      _viewMode = viewMode;
      _recoveryStepId = recoveryStepId;
   }

   @Override
   public Promise<RecoveryStep> handle(DrData input, SrmHandlerContext context) {
      // The string id becomes a managed object reference so it can be checked against the pairing
      // and handed to the provider.
      ManagedObjectReference planRef = VmodlTranslator.stringToMoref(_planId);
      // A plan outside the pairing is reported as not found, and the provider is never queried for
      // it.
      if (!ValidationUtils.isObjectPartOfPairing(planRef, context.pairSetup())) {
         return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
      }
      // The view mode string is converted with RecoveryViewMode.fromValue only at this point, and
      // the step id is passed on unchanged.
      return new RecoveryStepsProvider()
            .getRecoveryStepDetails(context.view(), planRef, RecoveryViewMode.fromValue(_viewMode), _recoveryStepId);
   }
}
