/*
 * Registers GetAllVCsHandler under "getVcenters", matching the handler's annotation. It declares
 * no constructor arguments, so getInstance ignores args and always builds a handler without
 * parameters.
 */
package com.vmware.dr.restapi.srm.v2.handlers.vc;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetAllVCsHandlerFactory extends DrHandlerFactory {
    @Override
    public String getName() {
        return "getVcenters";
    }

    @Override
    protected List<String> getConstructorArgs() {
        return new ArrayList<>(Arrays.asList());
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> args) {
        return new GetAllVCsHandler();
    }
}
