/*
 * Creates RegisterHbrHandler instances for the registerVrServer endpoint.
 */
package com.vmware.dr.restapi.hms.v2.handlers.pairings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class RegisterHbrHandlerFactory extends DrHandlerFactory {
    public String getName() {
        // This is the same string as the name in the handler's @ApiEndpointHandler annotation.
        return "registerVrServer";
    }

    protected List<String> getConstructorArgs() {
        // The handler needs no path values, so no constructor arguments are declared.
        return (List)(new ArrayList(Arrays.asList(new String[0])));
    }

    /**
     * The cookie list is ignored, since no constructor arguments are declared.
     */
    protected DrRequestHandler getInstance(List<Object> cookies) {
        return new RegisterHbrHandler();
    }
}
