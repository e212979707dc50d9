/*
 * Builds a CreateStoragePolicyMappingHandler per request; the single name from getConstructorArgs
 * matches the one index that getInstance reads.
 */
package com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Factory for the CreateStoragePolicyMappingHandler object.
 */
public final class CreateStoragePolicyMappingHandlerFactory extends DrHandlerFactory {
    @Override
    public String getName() {
        // Same string as the name in the handler's @ApiEndpointHandler annotation.
        return "createStoragePolicyMapping";
    }

    @Override
    protected List<String> getConstructorArgs() {
        // The single entry means parameters.get(0) below carries the srmId value.
        return new ArrayList<>(Arrays.asList("srmId"));
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> parameters) {
        return new CreateStoragePolicyMappingHandler((String) parameters.get(0));
    }

}
