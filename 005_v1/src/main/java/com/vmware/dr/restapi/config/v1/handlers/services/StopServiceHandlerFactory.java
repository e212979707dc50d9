/*
 * Registers the handler under the name stopService and builds a StopServiceHandler from its one
 * constructor argument, serviceId.
 */
package com.vmware.dr.restapi.config.v1.handlers.services;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class StopServiceHandlerFactory extends DrHandlerFactory {

    public String getName() {
        return "stopService";
    }

    @Override
    protected List<String> getConstructorArgs() {
        // One name, whose position must match the index read by getInstance.
        return new ArrayList(Arrays.asList("serviceId"));
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> _args) {
        // Index 0 is the serviceId value, and the cast requires it to be a String.
        return new StopServiceHandler((String)_args.get(0));
    }
}
