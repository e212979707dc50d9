/*
 * Registers the getApplianceCertificate endpoint. The name matches the handler's annotation, no
 * constructor arguments are declared, and getInstance ignores args and builds a new handler on
 * every call.
 */
package com.vmware.dr.restapi.config.v2.handlers.certificates;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetApplianceCertificateHandlerFactory extends DrHandlerFactory {
    @Override
    public String getName() { return "getApplianceCertificate"; }

    @Override
    protected List<String> getConstructorArgs() {
        final List<String> args = new ArrayList<>(Arrays.asList());
        return args;
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> args) {
        return new GetApplianceCertificateHandler();
    }
}
