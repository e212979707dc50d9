/*
 * Maps the name "getFolderMapping" to a GetFolderMappingHandler built from two String arguments,
 * "srmId" and "mappingId".
 */
package com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetFolderMappingHandlerFactory extends DrHandlerFactory {

    @Override
    public String getName() {
        return "getFolderMapping";
    }

    @Override
    protected List<String> getConstructorArgs() {
        return new ArrayList<>(Arrays.asList("srmId", "mappingId"));
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> args) {
        // Index 0 becomes the server id and index 1 the mapping id, following the order in
        // getConstructorArgs; reordering one without the other would swap the ids.
        return new GetFolderMappingHandler((String) args.get(0), (String) args.get(1));
    }
}
