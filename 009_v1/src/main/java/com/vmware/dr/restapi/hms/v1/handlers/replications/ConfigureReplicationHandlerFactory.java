/*
 * Registers the configure-replication handler under its endpoint name and creates it with no
 * constructor arguments.
 */
package com.vmware.dr.restapi.hms.v1.handlers.replications;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ConfigureReplicationHandlerFactory extends DrHandlerFactory {

    @Override
    public String getName() {
        return "configureReplication";
    }

    @Override
    protected List<String> getConstructorArgs() {
        // The list is empty because the handler's constructor takes no parameters.
        return new ArrayList<>(Arrays.asList());
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> args) {
        // The args list is ignored and a new handler is returned on each call.
        return new ConfigureReplicationHandler();
    }
};
