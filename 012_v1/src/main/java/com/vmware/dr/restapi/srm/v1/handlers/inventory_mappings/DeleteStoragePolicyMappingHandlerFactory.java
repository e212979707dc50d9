/*
 * Builds DeleteStoragePolicyMappingHandler instances for the handler registry from named
 * constructor arguments.
 */
package com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class DeleteStoragePolicyMappingHandlerFactory extends DrHandlerFactory {

    @Override
    public String getName() {
        // Has to be the same string as the handler's ApiEndpointHandler name.
        return "deleteStoragePolicyMapping";
    }

    @Override
    protected List<String> getConstructorArgs() {
        // getInstance depends on this order: srmId is read at index 0 and mappingId at index 1.
        return new ArrayList<String>(Arrays.asList("srmId", "mappingId"));
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> args) {
        // The casts throw if the supplied arguments are not Strings.
        return new DeleteStoragePolicyMappingHandler((String) args.get(0), (String) args.get(1));
    }

}
