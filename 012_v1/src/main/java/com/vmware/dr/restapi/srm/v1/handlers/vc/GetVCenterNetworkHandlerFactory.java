/*
 * Builds the network-item handler from a vCenter GUID and a network reference string.
 */
package com.vmware.dr.restapi.srm.v1.handlers.vc;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Wrapper Handler factory to create handler for get network.
 */
public final class GetVCenterNetworkHandlerFactory extends DrHandlerFactory {

    @Override
    public String getName() {
        return "getVcenterNetworkItem";
    }

    @Override
    protected List<String> getConstructorArgs() {
        // Positions matter: getInstance reads vcenterId from index 0 and networkId from index 1.
        return new ArrayList<>(Arrays.asList("vcenterId", "networkId"));
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> args) {
        // Both arguments are cast to String, so a non-string value throws ClassCastException here.
        return new GetVCenterNetworkHandler((String) args.get(0), (String) args.get(1));
    }
}
