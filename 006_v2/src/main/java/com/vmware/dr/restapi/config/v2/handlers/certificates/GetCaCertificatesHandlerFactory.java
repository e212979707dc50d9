/*
 * Registers the getApplianceCaCertificates endpoint, which matches the handler's annotation name.
 * No constructor arguments are declared, and getInstance ignores args and returns a fresh handler
 * on each call.
 */
package com.vmware.dr.restapi.config.v2.handlers.certificates;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetCaCertificatesHandlerFactory extends DrHandlerFactory {
    @Override
    public String getName() { return "getApplianceCaCertificates"; }

    @Override
    protected List<String> getConstructorArgs() {
        final List<String> args = new ArrayList<>(Arrays.asList());
        return args;
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> args) {
        return new GetCaCertificatesHandler();
    }
}
