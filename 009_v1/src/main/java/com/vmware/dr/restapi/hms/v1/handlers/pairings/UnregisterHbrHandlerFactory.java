/*
 * Registers the unregister handler under the endpoint name "unregisterVrServer" and builds one
 * handler per request from a single path argument.
 */
package com.vmware.dr.restapi.hms.v1.handlers.pairings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class UnregisterHbrHandlerFactory extends DrHandlerFactory {
    @Override
    public String getName() {
        return "unregisterVrServer";
    }

    @Override
    protected List<String> getConstructorArgs() {
        return new ArrayList<>(Arrays.asList(
            "replicationServerId"
        ));
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> args) {
        return new UnregisterHbrHandler((String) args.get(0));
    }
}
