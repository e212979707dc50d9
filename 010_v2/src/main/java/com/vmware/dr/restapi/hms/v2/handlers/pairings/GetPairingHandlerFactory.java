/*
 * Creates GetPairingHandler instances for the getVrPairing endpoint; it declares no constructor
 * arguments, so getInstance ignores its args list.
 */
package com.vmware.dr.restapi.hms.v2.handlers.pairings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Factory for {@linkplain GetPairingHandler} instances.
 */
public final class GetPairingHandlerFactory extends DrHandlerFactory {
    @Override
    public String getName() {
        return "getVrPairing";
    }

    @Override
    protected List<String> getConstructorArgs() {
        return new ArrayList<>(Arrays.asList());
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> args) {
        return new GetPairingHandler();
    }
}
