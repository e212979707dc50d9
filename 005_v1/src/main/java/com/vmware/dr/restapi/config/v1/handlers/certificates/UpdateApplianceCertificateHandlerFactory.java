/*
 * Registers the handler under the name updateApplianceCertificate and builds an
 * UpdateApplianceCertificateHandler with no constructor arguments, so the list passed in is
 * ignored.
 */
package com.vmware.dr.restapi.config.v1.handlers.certificates;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class UpdateApplianceCertificateHandlerFactory extends DrHandlerFactory {

    public String getName() {
        return "updateApplianceCertificate";
    }

    @Override
    protected List<String> getConstructorArgs() {
        // Empty, because the certificate data comes from the request body.
        return new ArrayList(Arrays.asList());
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> _args) {
        return new UpdateApplianceCertificateHandler();
    }
}
