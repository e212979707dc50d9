/*
 * Builds DeleteTestNetworkMappingHandler instances for the handler registry from named constructor
 * arguments.
 */
package com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class DeleteTestNetworkMappingHandlerFactory extends DrHandlerFactory {

    @Override
    public String getName() {
        // Must be identical to the handler's ApiEndpointHandler name.
        return "deleteTestNetworkMapping";
    }

    @Override
    protected List<String> getConstructorArgs() {
        // Index order used by getInstance: srmId at 0, mappingId at 1.
        return new ArrayList<String>(Arrays.asList("srmId", "mappingId"));
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> args) {
        // These casts throw if an argument is not a String.
        return new DeleteTestNetworkMappingHandler((String) args.get(0), (String) args.get(1));
    }

}
