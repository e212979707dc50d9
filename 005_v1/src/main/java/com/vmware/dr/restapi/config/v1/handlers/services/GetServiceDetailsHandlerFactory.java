/*
 * Registers the handler under the name getService and builds a GetServiceDetailsHandler from one
 * named constructor argument, serviceId.
 */
package com.vmware.dr.restapi.config.v1.handlers.services;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetServiceDetailsHandlerFactory extends DrHandlerFactory {

    public String getName() {
        return "getService";
    }

    @Override
    protected List<String> getConstructorArgs() {
        // Names the single value the handler needs; its position must match the index read in
        // getInstance.
        return new ArrayList(Arrays.asList("serviceId"));
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> _args) {
        // Index 0 carries the serviceId value, and the cast requires it to arrive as a String.
        return new GetServiceDetailsHandler((String)_args.get(0));
    }
}
