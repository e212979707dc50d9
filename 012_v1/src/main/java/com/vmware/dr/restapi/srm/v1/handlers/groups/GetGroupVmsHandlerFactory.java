/*
 * Maps the handler name getGroupVms to a GetGroupVmsHandler built from one string argument, the
 * group id.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetGroupVmsHandlerFactory extends DrHandlerFactory {
    @Override
    public String getName() {
        return "getGroupVms";
    }

    @Override
    protected List<String> getConstructorArgs() {
        return new ArrayList<>(Arrays.asList("groupId"));
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> args) {
        // Arguments are matched by position, so index 0 must stay the groupId entry of
        // getConstructorArgs.
        return new GetGroupVmsHandler((String) args.get(0));
    }
}
