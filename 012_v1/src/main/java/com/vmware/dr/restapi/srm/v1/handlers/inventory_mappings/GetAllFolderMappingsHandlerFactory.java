/*
 * Builds GetAllFolderMappingsHandler instances for the handler registry from a single named
 * argument.
 */
package com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetAllFolderMappingsHandlerFactory extends DrHandlerFactory {

    @Override
    public String getName() {
        // Must match the handler's ApiEndpointHandler name.
        return "getFolderMappings";
    }

    @Override
    protected List<String> getConstructorArgs() {
        // The single entry, srmId, is what getInstance reads at index 0.
        return new ArrayList<String>(Arrays.asList("srmId"));
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> args) {
        // The cast throws if the argument is not a String.
        return new GetAllFolderMappingsHandler((String) args.get(0));
    }

}
