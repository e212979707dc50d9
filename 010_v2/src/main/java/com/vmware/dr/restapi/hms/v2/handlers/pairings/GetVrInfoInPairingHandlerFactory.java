/*
 * Creates GetVrInfoInPairingHandler instances for getVrInfoInPairing and passes the single
 * declared argument through.
 */
package com.vmware.dr.restapi.hms.v2.handlers.pairings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Factory for {@linkplain GetVrInfoInPairingHandler} instances.
 */
public final class GetVrInfoInPairingHandlerFactory extends DrHandlerFactory {
    @Override
    public String getName() {
        return "getVrInfoInPairing";
    }

    @Override
    protected List<String> getConstructorArgs() {
        // Declares one argument named vrId. getInstance reads it back as element 0, so the two
        // must stay in the same order.
        return new ArrayList<>(Arrays.asList("vrId"));
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> args) {
        return new GetVrInfoInPairingHandler((String) args.get(0));
    }
}
