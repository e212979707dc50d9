/*
 * Maps the name "getResourceMappings" to a GetAllResourceMappingsHandler. The handler is built
 * from one constructor argument named "srmId", which getInstance takes from index 0 of args and
 * casts to String.
 */
package com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetAllResourceMappingsHandlerFactory extends DrHandlerFactory {

    @Override
    public String getName() {
        return "getResourceMappings";
    }

    @Override
    protected List<String> getConstructorArgs() {
        // Copying into a new ArrayList gives each caller its own modifiable list rather than the
        // fixed-size Arrays.asList view.
        return new ArrayList<>(Arrays.asList("srmId"));
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> args) {
        return new GetAllResourceMappingsHandler((String) args.get(0));
    }
}
