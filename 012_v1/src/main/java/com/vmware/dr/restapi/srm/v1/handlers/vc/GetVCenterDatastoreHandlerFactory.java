/*
 * Builds the datastore-item handler from a vCenter GUID and a datastore reference string.
 */
package com.vmware.dr.restapi.srm.v1.handlers.vc;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Wrapper Handler factory to create handler for get datastore.
 */
public final class GetVCenterDatastoreHandlerFactory extends DrHandlerFactory {

    @Override
    public String getName() {
        return "getVcenterDatastoreItem";
    }

    @Override
    protected List<String> getConstructorArgs() {
        // getInstance reads these names by position: vcenterId at index 0, datastoreId at index 1.
        return new ArrayList<>(Arrays.asList("vcenterId", "datastoreId"));
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> args) {
        // Both arguments are cast to String, so a non-string value fails here.
        return new GetVCenterDatastoreHandler((String) args.get(0), (String) args.get(1));
    }
}
