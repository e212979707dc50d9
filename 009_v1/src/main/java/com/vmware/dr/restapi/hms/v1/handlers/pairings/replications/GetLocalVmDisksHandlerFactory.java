/*
 * Registers the disk-listing handler as "getLocalVmDisks" and builds it from two path arguments.
 */
package com.vmware.dr.restapi.hms.v1.handlers.pairings.replications;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public final class GetLocalVmDisksHandlerFactory extends DrHandlerFactory {
    @Override
    public String getName() {
        return "getLocalVmDisks";
    }

    @Override
    protected List<String> getConstructorArgs() {
        return new ArrayList<>(Arrays.asList(
            "vcenterId",
            "vmId"
        ));
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> args) {
        return new GetLocalVmDisksHandler((UUID) args.get(0), (String) args.get(1));
    }
}
