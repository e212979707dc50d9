/*
 * Builds the vCenter-details handler from a single vCenter GUID argument.
 */
package com.vmware.dr.restapi.srm.v1.handlers.vc;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Wrapper Handler factory to create handler for get vcenter details
 */
public final class GetVCenterHandlerFactory extends DrHandlerFactory {

    @Override
    public String getName() {
        return "getVcenter";
    }

    @Override
    protected List<String> getConstructorArgs() {
        // The single listed name, vcenterId, is the value getInstance reads from index 0.
        return new ArrayList<>(Arrays.asList("vcenterId"));
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> args) {
        return new GetVCenterHandler((String) args.get(0));
    }
}
