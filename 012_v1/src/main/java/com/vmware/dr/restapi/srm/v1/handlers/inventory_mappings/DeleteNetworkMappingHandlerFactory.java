/*
 * Builds DeleteNetworkMappingHandler instances for the handler registry from named constructor
 * arguments.
 */
package com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class DeleteNetworkMappingHandlerFactory extends DrHandlerFactory {

    @Override
    public String getName() {
        // Must equal the name in the handler's ApiEndpointHandler annotation.
        return "deleteNetworkMapping";
    }

    @Override
    protected List<String> getConstructorArgs() {
        // Order matters: getInstance reads srmId at index 0 and mappingId at index 1.
        return new ArrayList<String>(Arrays.asList("srmId", "mappingId"));
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> args) {
        // Either cast throws if its argument is not a String.
        return new DeleteNetworkMappingHandler((String) args.get(0), (String) args.get(1));
    }

}
