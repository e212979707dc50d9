/*
 * Registers the getApplianceCertificate endpoint and builds a new GetApplianceCertificateHandler,
 * which needs no constructor arguments.
 */
package com.vmware.dr.restapi.config.v1.handlers.certificates;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetApplianceCertificateHandlerFactory
        extends DrHandlerFactory {

    @Override
    public String getName() {
        // The text block evaluates exactly to getApplianceCertificate, with no newline or
        // indentation, which is the name given in the handler annotation.
        return """
                getApplianceCertificate""";
    }

    @Override
    protected List<String> getConstructorArgs() {
        // The list is empty because no constructor arguments exist.
        List<String> args = new ArrayList<>(Arrays.asList(

        ));
        return args;

    }

    @Override
    protected DrRequestHandler getInstance(List<Object> args) {
        return new GetApplianceCertificateHandler();

    }

}
