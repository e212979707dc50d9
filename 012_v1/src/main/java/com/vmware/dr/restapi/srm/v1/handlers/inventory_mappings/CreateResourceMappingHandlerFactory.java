/*
 * Builds a CreateResourceMappingHandler per request: the names from getConstructorArgs line up by
 * position with the parameters list that getInstance reads.
 */
package com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Factory for the CreateResourceMappingHandler object.
 */
public final class CreateResourceMappingHandlerFactory extends DrHandlerFactory {
    @Override
    public String getName() {
        // Same string as the name in CreateResourceMappingHandler's @ApiEndpointHandler
        // annotation.
        return "createResourceMapping";
    }

    @Override
    protected List<String> getConstructorArgs() {
        // A new mutable list on each call; its one entry means parameters.get(0) holds the srmId
        // value.
        return new ArrayList<>(Arrays.asList("srmId"));
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> parameters) {
        return new CreateResourceMappingHandler((String) parameters.get(0));
    }

}
