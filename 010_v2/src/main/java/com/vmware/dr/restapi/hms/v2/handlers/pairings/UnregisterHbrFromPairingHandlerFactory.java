/*
 * Creates UnregisterHbrFromPairingHandler instances for unregisterVrServerInPairing from two path
 * values.
 */
package com.vmware.dr.restapi.hms.v2.handlers.pairings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class UnregisterHbrFromPairingHandlerFactory extends DrHandlerFactory {
    public String getName() {
        return "unregisterVrServerInPairing";
    }

    protected List<String> getConstructorArgs() {
        // Argument order matters: replicationServerId comes first and vrId second, matching the
        // cookie indexes used in getInstance.
        return (List)(new ArrayList(Arrays.asList(new String[]{"replicationServerId", "vrId"})));
    }

    protected DrRequestHandler getInstance(List<Object> cookies) {
        // Cookie 0 is the replication server id and cookie 1 is vrId, in constructor parameter
        // order.
        return new UnregisterHbrFromPairingHandler((String)cookies.get(0), (String)cookies.get(1));
    }
}
