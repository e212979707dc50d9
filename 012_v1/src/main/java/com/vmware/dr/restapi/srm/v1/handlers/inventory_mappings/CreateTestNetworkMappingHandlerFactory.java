/*
 * Builds a CreateTestNetworkMappingHandler per request; the one name from getConstructorArgs lines
 * up with index 0 read by getInstance.
 */
package com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Factory for the CreateTestNetworkMappingHandler object.
 */
public final class CreateTestNetworkMappingHandlerFactory extends DrHandlerFactory {
    @Override
    public String getName() {
        // Same string as the name in the handler's @ApiEndpointHandler annotation, including the
        // plural form.
        return "createTestNetworkMappings";
    }

    @Override
    protected List<String> getConstructorArgs() {
        // The one entry means parameters.get(0) below holds the srmId value.
        return new ArrayList<>(Arrays.asList("srmId"));
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> parameters) {
        return new CreateTestNetworkMappingHandler((String) parameters.get(0));
    }

}
