/*
 * Registers the callout-details handler under getCalloutDetails and builds it from three named
 * arguments.
 */
package com.vmware.dr.restapi.srm.v2.handlers.plans.recovery_steps;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetCalloutDetailsHandlerFactory extends DrHandlerFactory
{

  @Override
  public String getName()
  {
    return "getCalloutDetails";
  }

  @Override
  protected List<String> getConstructorArgs()
  {
    // getInstance reads these by position: planId at 0, viewMode at 1, recoveryStepId at 2, the
    // same order as the handler constructor's parameters. The two lists must be kept in step.
    return new ArrayList<>(Arrays.asList("planId", "viewMode", "recoveryStepId"));
  }

  @Override
  protected DrRequestHandler getInstance(final List<Object> constructorArgs)
  {
    return new GetCalloutDetailsHandler((String) constructorArgs.get(0), (String) constructorArgs.get(1),
      (String) constructorArgs.get(2));
  }
}
