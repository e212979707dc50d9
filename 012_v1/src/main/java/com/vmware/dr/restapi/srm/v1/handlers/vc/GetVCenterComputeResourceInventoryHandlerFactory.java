/*
 * Builds the compute-inventory handler from a vCenter GUID and a path, under the name its endpoint
 * annotation uses.
 */
package com.vmware.dr.restapi.srm.v1.handlers.vc;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Wrapper Handler factory to create handler for get compute resource inventory.
 */
public final class GetVCenterComputeResourceInventoryHandlerFactory extends DrHandlerFactory {

    @Override
    public String getName() {
        return "getVcenterComputeInventory";
    }

    @Override
    protected List<String> getConstructorArgs() {
        // Order matters: getInstance reads vcenterId from index 0 and path from index 1.
        return new ArrayList<>(Arrays.asList("vcenterId", "path"));
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> args) {
        return new GetVCenterComputeResourceInventoryHandler((String) args.get(0), (String) args.get(1));
    }
}
