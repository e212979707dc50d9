/*
 * Builds the datastore-inventory handler from a vCenter GUID and a path, under the same endpoint
 * name.
 */
package com.vmware.dr.restapi.srm.v1.handlers.vc;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Wrapper Handler factory to create handler for get datastore inventory.
 */
public final class GetVCenterDatastoreInventoryHandlerFactory extends DrHandlerFactory {

    @Override
    public String getName() {
        return "getVcenterDatastores";
    }

    @Override
    protected List<String> getConstructorArgs() {
        // Order must stay in step with getInstance: vcenterId is index 0, path is index 1.
        return new ArrayList<>(Arrays.asList("vcenterId", "path"));
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> args) {
        return new GetVCenterDatastoreInventoryHandler((String) args.get(0), (String) args.get(1));
    }
}
