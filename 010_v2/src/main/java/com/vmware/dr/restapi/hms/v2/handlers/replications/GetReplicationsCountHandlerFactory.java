/*
 * Binds the getReplicationsCount name to GetReplicationsCountHandler, which needs no constructor
 * arguments.
 */
package com.vmware.dr.restapi.hms.v2.handlers.replications;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetReplicationsCountHandlerFactory extends DrHandlerFactory {

    @Override
    public String getName() {
        return "getReplicationsCount";
    }

    @Override
    protected List<String> getConstructorArgs() {
        // Empty argument list, so getInstance ignores args and always builds a handler with no
        // parameters.
        return new ArrayList<>(Arrays.asList());
    }

    @Override
    protected DrRequestHandler getInstance(final List<Object> args) {
        return new GetReplicationsCountHandler();
    }

}
