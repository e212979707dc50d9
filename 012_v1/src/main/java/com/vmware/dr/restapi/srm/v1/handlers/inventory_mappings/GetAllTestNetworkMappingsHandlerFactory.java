/*
 * Maps the name "getTestNetworkMappings" to a GetAllTestNetworkMappingsHandler whose one String
 * argument, named "srmId", getInstance reads from index 0 of args.
 */
package com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetAllTestNetworkMappingsHandlerFactory extends DrHandlerFactory {

    @Override
    public String getName() {
        return "getTestNetworkMappings";
    }

    @Override
    protected List<String> getConstructorArgs() {
        // Wrapping Arrays.asList in a new ArrayList returns a modifiable list, not a fixed-size
        // view.
        return new ArrayList<>(Arrays.asList("srmId"));
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> args) {
        return new GetAllTestNetworkMappingsHandler((String) args.get(0));
    }
}
