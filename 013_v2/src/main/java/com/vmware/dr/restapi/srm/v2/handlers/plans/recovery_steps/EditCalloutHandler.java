/*
 * Applies an edit to the callout at one recovery step of a plan and returns the task that performs
 * it, with status 202 Accepted. handle checks that the plan belongs to the current pairing and
 * loads the step's details in the given view mode. It then fetches the plan's visible items and
 * picks the one whose id matches the step id. The callouts provider runs an EDIT action with the
 * CalloutModifySpec on that item, and the returned task reference is resolved through the SRM
 * service and translated into the REST Task model.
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
import com.vmware.dr.restapi.srm.v2.models.CalloutModifySpec;
import com.vmware.dr.restapi.srm.v2.models.RecoveryViewMode;
import com.vmware.dr.restapi.srm.v2.models.Task;
import com.vmware.dr.restapi.srm.v2.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.vmomi.Service;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.recovery.RecoveryViewport;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Arrays;
import java.util.Collections;

import javax.ws.rs.core.Response;

@ApiEndpointHandler(module = "srm", name = "editCallout", version = HandlerVersion.DEFAULT)
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
@DrInputType(CalloutModifySpec.class)
public class EditCalloutHandler implements SrmRequestHandler {

	private final String _viewMode;
	private final String _planId;
	private final String _recoveryStepId;

	public EditCalloutHandler(String viewMode, String planId, String recoveryStepId) {
		_viewMode = viewMode;
		_planId = planId;
		_recoveryStepId = recoveryStepId;
	}

	@Override
	public Promise<Task> handle(DrData rawSpec, SrmHandlerContext context) {
		// The cast relies on the body being a CalloutModifySpec, the type the DrInputType
		// annotation declares.
		final CalloutModifySpec calloutModifySpec = (CalloutModifySpec) rawSpec;
		final ManagedObjectReference planRef = VmodlTranslator.stringToMoref(_planId);
		if (!ValidationUtils.isObjectPartOfPairing(planRef, context.pairSetup())) {
			return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
		}

		final RecoveryStepsProvider recoveryStepsProvider = new RecoveryStepsProvider();

		// Each stage waits on the one before it, so a rejected step lookup or a failed item search
		// ends the chain before any callout action starts. Visible items are fetched with no
		// expanded steps and false as the last flag.
		return recoveryStepsProvider
				.getRecoveryStepDetails(context.view(), planRef, RecoveryViewMode.fromValue(_viewMode),
						_recoveryStepId)
				.thenCompose(recoveryStep -> recoveryStepsProvider
						.retrieveAllVisibleItems(context.view(), planRef, Collections.emptySet(),
								RecoveryViewMode.fromValue(_viewMode), false)
						.thenCompose(visibleItems -> new CalloutsProvider().triggerCalloutAction(context.view(), planRef,
								getItemToEdit(visibleItems, _recoveryStepId), null, calloutModifySpec,
								CalloutsProvider.CalloutAction.EDIT, false)))
				.thenCompose(taskMoRef -> {
					// The callout action yields only a task reference, so the task info is read
					// from the SRM service of the context's server.
					SrmService srmService = ((SrmServer) context.extServer()).service();
					return TaskUtil.getTaskInfo((Service) srmService, taskMoRef);
				}).thenApply(VmodlTranslator::getTask);
	}

	private RecoveryViewport.Item getItemToEdit(RecoveryViewport.VisibleItems visibleItems, String recoveryStepId) {
		// Ids are compared as text: item id 7 matches "7" but not "07". With no match, the
		// resource-not-found exception is thrown inside the composition stage.
		return Arrays.stream(visibleItems.getItems()).filter(item -> String.valueOf(item.id).equals(recoveryStepId))
				.findFirst().orElseThrow(RestExceptionsFactory::getResourceNotFoundException);
	}
}
