/*
 * Registers the VM-listing handler as "getLocalVms" and builds it from a vCenter id and a filter
 * flag.
 */
package com.vmware.dr.restapi.hms.v1.handlers.pairings.replications;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public final class GetLocalVmsHandlerFactory extends DrHandlerFactory {
    @Override
    public String getName() {
        return "getLocalVms";
    }

    @Override
    protected List<String> getConstructorArgs() {
        return new ArrayList<>(Arrays.asList(
            "vcenterId",
            "suitableForReplication"
        ));
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> args) {
        // Index 0 must hold a UUID and index 1 a non-null Boolean, since the cast to boolean
        // unboxes it. The order follows getConstructorArgs.
        return new GetLocalVmsHandler((UUID) args.get(0), (boolean) args.get(1));
    }
}
