/*
 * Creates a ProtectionGroupConfigureAllHandler for the configureAll endpoint, passing it the
 * single groupId argument.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ProtectionGroupConfigureAllHandlerFactory extends DrHandlerFactory
{
    @Override
    public String getName() {
        return "configureAll";
    }

    protected List<String> getConstructorArgs()
    {
        // Argument names in constructor order. getInstance reads args.get(0) as the group id, so
        // the two must stay aligned.
        return new ArrayList<>(Arrays.asList("groupId"));
    }

    protected DrRequestHandler getInstance(List<Object> args)
    {
        return new ProtectionGroupConfigureAllHandler((String) args.get(0));
    }
}
