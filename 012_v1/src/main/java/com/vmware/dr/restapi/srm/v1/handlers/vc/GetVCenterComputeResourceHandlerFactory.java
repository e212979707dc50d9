/*
 * Builds the compute-item handler from two named request arguments, under the same name its
 * endpoint annotation uses.
 */
package com.vmware.dr.restapi.srm.v1.handlers.vc;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Wrapper Handler factory to create handler for get compute resource.
 */
public final class GetVCenterComputeResourceHandlerFactory extends DrHandlerFactory {

    @Override
    public String getName() {
        return "getVcenterComputeItem";
    }

    @Override
    protected List<String> getConstructorArgs() {
        // Names are listed in the order getInstance reads them: index 0 is vcenterId, index 1 is
        // computeId.
        return new ArrayList<>(Arrays.asList("vcenterId", "computeId"));
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> args) {
        // Both arguments are cast to String, so a non-string value throws ClassCastException here.
        return new GetVCenterComputeResourceHandler((String) args.get(0), (String) args.get(1));
    }
}
