/*
 * Creates RegisterHbrInPairingHandler instances for the registerVrServerInPairing endpoint,
 * passing the vrId value through the cookie list.
 */
package com.vmware.dr.restapi.hms.v2.handlers.pairings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class RegisterHbrInPairingHandlerFactory extends DrHandlerFactory {
    public String getName() {
        return "registerVrServerInPairing";
    }

    protected List<String> getConstructorArgs() {
        // Declares one constructor argument, vrId, whose position matches the cookie index read in
        // getInstance.
        return (List)(new ArrayList(Arrays.asList(new String[]{"vrId"})));
    }

    protected DrRequestHandler getInstance(List<Object> cookies) {
        // Index 0 is vrId, the only declared argument, cast to String.
        return new RegisterHbrInPairingHandler((String)cookies.get(0));
    }
}
