/*
 * Builds DeleteResourceMappingHandler instances for the handler registry from named constructor
 * arguments.
 */
package com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class DeleteResourceMappingHandlerFactory extends DrHandlerFactory {

    @Override
    public String getName() {
        // Must match the name in the handler's ApiEndpointHandler annotation.
        return "deleteResourceMapping";
    }

    @Override
    protected List<String> getConstructorArgs() {
        // The argument order is fixed: getInstance takes srmId from index 0 and mappingId from
        // index 1.
        return new ArrayList<String>(Arrays.asList("srmId", "mappingId"));
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> args) {
        // A non-String argument makes these casts throw.
        return new DeleteResourceMappingHandler((String) args.get(0), (String) args.get(1));
    }

}
