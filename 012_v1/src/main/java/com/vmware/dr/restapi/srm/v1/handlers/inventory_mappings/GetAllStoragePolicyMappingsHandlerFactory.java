/*
 * Maps the name "getStoragePolicyMappings", which matches the handler's endpoint annotation, to a
 * GetAllStoragePolicyMappingsHandler built from the single "srmId" argument.
 */
package com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetAllStoragePolicyMappingsHandlerFactory extends DrHandlerFactory {

    @Override
    public String getName() {
        return "getStoragePolicyMappings";
    }

    @Override
    protected List<String> getConstructorArgs() {
        return new ArrayList<>(Arrays.asList("srmId"));
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> args) {
        // The cast assumes args holds the srmId value at index 0, in the order listed by
        // getConstructorArgs.
        return new GetAllStoragePolicyMappingsHandler((String) args.get(0));
    }
}
