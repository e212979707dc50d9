/*
 * Registers the handler under the name startService and builds a StartServiceHandler from its
 * single constructor argument, serviceId.
 */
package com.vmware.dr.restapi.config.v1.handlers.services;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class StartServiceHandlerFactory extends DrHandlerFactory {

    public String getName() {
        return "startService";
    }

    @Override
    protected List<String> getConstructorArgs() {
        // One name, whose position must line up with the index read in getInstance.
        return new ArrayList(Arrays.asList("serviceId"));
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> _args) {
        // Index 0 holds the serviceId value, and the cast requires it to be a String.
        return new StartServiceHandler((String)_args.get(0));
    }
}
