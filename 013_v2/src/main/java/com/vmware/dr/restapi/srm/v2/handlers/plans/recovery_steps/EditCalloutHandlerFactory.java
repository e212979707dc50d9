/*
 * Registers the edit-callout handler under editCallout and builds it from three named arguments.
 */
package com.vmware.dr.restapi.srm.v2.handlers.plans.recovery_steps;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class EditCalloutHandlerFactory extends DrHandlerFactory {

	@Override
	public String getName() {
		return "editCallout";
	}

    @Override
    protected List<String> getConstructorArgs() {
        // getInstance reads these by position: viewMode at 0, planId at 1, recoveryStepId at 2.
        // This order puts viewMode first, unlike GetCalloutDetailsHandlerFactory.
        return new ArrayList<>(Arrays.asList("viewMode", "planId", "recoveryStepId"));
    }

    @Override
    protected DrRequestHandler getInstance(final List<Object> constructorArgs) {
        return new EditCalloutHandler((String) constructorArgs.get(0), (String) constructorArgs.get(1), (String) constructorArgs.get(2));
    }
}
