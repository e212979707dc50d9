/*
 * Registers the handler under the name getApplianceCaCertificates and builds a
 * GetCaCertificatesHandler with no constructor arguments, so the argument list it receives is
 * never read.
 */
package com.vmware.dr.restapi.config.v1.handlers.certificates;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetCaCertificatesHandlerFactory extends DrHandlerFactory {

    public String getName() {
        return "getApplianceCaCertificates";
    }

    @Override
    protected List<String> getConstructorArgs() {
        // An empty list, because the handler needs no values from the request path.
        return new ArrayList(Arrays.asList());
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> _args) {
        return new GetCaCertificatesHandler();
    }
}
