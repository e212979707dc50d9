/*
 * Maps the getReplicationInfo name to GetReplicationInfoHandler, which is built from a single
 * replicationId argument.
 */
package com.vmware.dr.restapi.hms.v2.handlers.replications;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetReplicationInfoHandlerFactory extends DrHandlerFactory {

    @Override
    public String getName() {
        return "getReplicationInfo";
    }

    @Override
    protected List<String> getConstructorArgs() {
        // One-element list; getInstance reads index 0 and casts it to String.
        return new ArrayList<>(Arrays.asList("replicationId"));
    }

    @Override
    protected DrRequestHandler getInstance(final List<Object> args) {
        return new GetReplicationInfoHandler((String) args.get(0));
    }

}
