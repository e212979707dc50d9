/*
 * Registers the handler under the name getAllServices and builds a GetAllServicesHandler with no
 * constructor arguments, leaving the received list unread.
 */
package com.vmware.dr.restapi.config.v1.handlers.services;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetAllServicesHandlerFactory extends DrHandlerFactory {

    public String getName() {
        return "getAllServices";
    }

    @Override
    protected List<String> getConstructorArgs() {
        // Empty, since listing every service needs no identifier.
        return new ArrayList(Arrays.asList());
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> _args) {
        return new GetAllServicesHandler();
    }
}
