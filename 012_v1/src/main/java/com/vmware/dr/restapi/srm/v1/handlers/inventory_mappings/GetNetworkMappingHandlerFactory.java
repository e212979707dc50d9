/*
 * Maps the name "getNetworkMapping" to a GetNetworkMappingHandler whose two String arguments,
 * "srmId" then "mappingId", getInstance reads from indices 0 and 1.
 */
package com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetNetworkMappingHandlerFactory extends DrHandlerFactory {

    @Override
    public String getName() {
        return "getNetworkMapping";
    }

    @Override
    protected List<String> getConstructorArgs() {
        // This is the order getInstance relies on when it reads args by position.
        return new ArrayList<>(Arrays.asList("srmId", "mappingId"));
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> args) {
        return new GetNetworkMappingHandler((String) args.get(0), (String) args.get(1));
    }
}
