/*
 * Creates PauseReplicationHandler instances from the one named argument replicationId, which is
 * passed through as a String.
 */
package com.vmware.dr.restapi.hms.v1.handlers.replications;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PauseReplicationHandlerFactory extends DrHandlerFactory {
    @Override
    public String getName() {
        return "pauseReplication";
    }

    @Override
    protected List<String> getConstructorArgs() {
        return new ArrayList<>(Arrays.asList("replicationId"));
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> args) {
        return new PauseReplicationHandler((String) args.get(0));
    }
}
