/*
 * Registers GetRecentTasksHandler under "getRecentTasksInfo", the same name as in the handler's
 * annotation. It declares no constructor arguments, so getInstance ignores args and builds the
 * handler with no request parameters.
 */
package com.vmware.dr.restapi.srm.v2.handlers.tasks;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetRecentTasksHandlerFactory extends DrHandlerFactory {
    @Override
    public String getName() {
        return "getRecentTasksInfo";
    }

    @Override
    protected List<String> getConstructorArgs() {
        return new ArrayList<>(Arrays.asList());
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> args) {
        return new GetRecentTasksHandler();
    }
}
