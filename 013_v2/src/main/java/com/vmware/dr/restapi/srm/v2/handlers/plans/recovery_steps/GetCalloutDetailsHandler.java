/*
 * Returns the callout data of one recovery step of a plan in a given view mode, and the request
 * body is not read. handle rejects with not-found unless the plan belongs to the current pairing.
 * Otherwise it hands the view, the mode, the plan reference and the step id to the callouts
 * provider and returns the provider's promise unchanged.
 */
package com.vmware.dr.restapi.srm.v2.handlers.plans.recovery_steps;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v2.handlers.plans.providers.CalloutsProvider;
import com.vmware.dr.restapi.srm.v2.models.Callout;
import com.vmware.dr.restapi.srm.v2.models.RecoveryViewMode;
import com.vmware.dr.restapi.srm.v2.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

@ApiEndpointHandler(module = "srm", name = "getCalloutDetails", version = HandlerVersion.DEFAULT)
@DrInputType
public class GetCalloutDetailsHandler implements SrmRequestHandler {

	private final String _planId;
	private final String _viewMode;
	private final String _recoveryStepId;

	public GetCalloutDetailsHandler(String planId, String viewMode, String recoveryStepId) {
		_planId = planId;
		_viewMode = viewMode;
		_recoveryStepId = recoveryStepId;
	}

    @Override
    public Promise<Callout> handle(final DrData rawSpec, final SrmHandlerContext context) {
        final ManagedObjectReference planRef = VmodlTranslator.stringToMoref(_planId);
        // The check runs before the provider is created, so no lookup is made for a plan outside
        // the pairing.
        if (!ValidationUtils.isObjectPartOfPairing(planRef, context.pairSetup())) {
        	return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
        }
		// The provider takes the view mode before the plan reference, the reverse of the
		// constructor's order. The step id is passed on as the raw string.
		return new CalloutsProvider().getRecoveryStepCalloutData(context.view(), RecoveryViewMode.fromValue(_viewMode),
				planRef, _recoveryStepId);
    }

}
