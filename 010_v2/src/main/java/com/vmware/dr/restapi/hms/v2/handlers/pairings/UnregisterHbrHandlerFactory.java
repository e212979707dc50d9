/*
 * Creates UnregisterHbrHandler instances for unregisterVrServer, passing the replicationServerId
 * path value as the only constructor argument.
 */
package com.vmware.dr.restapi.hms.v2.handlers.pairings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class UnregisterHbrHandlerFactory extends DrHandlerFactory {
    public String getName() {
        return "unregisterVrServer";
    }

    protected List<String> getConstructorArgs() {
        // With a single declared argument, getInstance reads only cookie 0.
        return (List)(new ArrayList(Arrays.asList(new String[]{"replicationServerId"})));
    }

    protected DrRequestHandler getInstance(List<Object> cookies) {
        // Cookie 0 holds replicationServerId, and the cast assumes it is a String.
        return new UnregisterHbrHandler((String)cookies.get(0));
    }
}
