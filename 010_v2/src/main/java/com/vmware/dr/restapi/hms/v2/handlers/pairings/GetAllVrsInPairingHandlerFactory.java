/*
 * Creates GetAllVrsInPairingHandler instances under the endpoint name getAllVrDetailsInPairing,
 * the same name the handler's annotation declares.
 */
package com.vmware.dr.restapi.hms.v2.handlers.pairings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Factory for {@linkplain GetAllVrsInPairingHandler} instances.
 */
public final class GetAllVrsInPairingHandlerFactory extends DrHandlerFactory {
    @Override
    public String getName() {
        return "getAllVrDetailsInPairing";
    }

    @Override
    protected List<String> getConstructorArgs() {
        // No constructor arguments are declared, so getInstance ignores its args list.
        return new ArrayList<>(Arrays.asList());
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> args) {
        return new GetAllVrsInPairingHandler();
    }
}
