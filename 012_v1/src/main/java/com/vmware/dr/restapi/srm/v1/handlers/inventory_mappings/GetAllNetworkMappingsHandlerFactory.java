/*
 * Builds GetAllNetworkMappingsHandler instances for the handler registry from one named argument.
 */
package com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetAllNetworkMappingsHandlerFactory extends DrHandlerFactory {

    @Override
    public String getName() {
        // Has to equal the handler's ApiEndpointHandler name.
        return "getNetworkMappings";
    }

    @Override
    protected List<String> getConstructorArgs() {
        // Lists the one constructor argument that getInstance expects at index 0.
        return new ArrayList<String>(Arrays.asList("srmId"));
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> args) {
        // A non-String argument makes this cast throw.
        return new GetAllNetworkMappingsHandler((String) args.get(0));
    }

}
