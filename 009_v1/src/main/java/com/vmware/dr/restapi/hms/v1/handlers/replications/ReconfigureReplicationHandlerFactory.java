/*
 * Maps reconfigureReplication to ReconfigureReplicationHandler; the spec arrives as request input,
 * so replicationId is the only constructor argument.
 */
package com.vmware.dr.restapi.hms.v1.handlers.replications;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ReconfigureReplicationHandlerFactory extends DrHandlerFactory {

    @Override
    public String getName() {
        return "reconfigureReplication";
    }

    @Override
    protected List<String> getConstructorArgs() {
        // getInstance casts this single argument, at index 0, to String.
        return new ArrayList<>(Arrays.asList("replicationId"));
    }

    @Override
    protected DrRequestHandler getInstance(final List<Object> args) {
        return new ReconfigureReplicationHandler((String) args.get(0));
    }

}
