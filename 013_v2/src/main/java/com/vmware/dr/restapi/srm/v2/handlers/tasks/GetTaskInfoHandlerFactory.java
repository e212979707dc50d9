/*
 * Registers GetTaskInfoHandler under "getTaskInfo" and declares the single constructor argument
 * "taskId". getInstance passes that argument's value, at index 0, to the handler constructor as a
 * String.
 */
package com.vmware.dr.restapi.srm.v2.handlers.tasks;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetTaskInfoHandlerFactory extends DrHandlerFactory {
    @Override
    public String getName() {
        return "getTaskInfo";
    }

    @Override
    protected List<String> getConstructorArgs() {
        // The position of "taskId" in this list matches args.get(0) in getInstance.
        return new ArrayList<>(Arrays.asList("taskId"));
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> args) {
        return new GetTaskInfoHandler((String)(args.get(0)));
    }
}
