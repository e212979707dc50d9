/*
 * Registers the handler under the name restartService and builds a RestartServiceHandler from the
 * single constructor argument serviceId.
 */
package com.vmware.dr.restapi.config.v1.handlers.services;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class RestartServiceHandlerFactory extends DrHandlerFactory {

    public String getName() {
        return "restartService";
    }

    @Override
    protected List<String> getConstructorArgs() {
        // One name, whose position must match the index that getInstance reads.
        return new ArrayList(Arrays.asList("serviceId"));
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> _args) {
        // Index 0 is the serviceId value, and the cast requires it to be a String.
        return new RestartServiceHandler((String)_args.get(0));
    }
}
