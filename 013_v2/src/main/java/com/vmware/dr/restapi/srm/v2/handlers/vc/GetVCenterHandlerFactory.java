/*
 * Registers GetVCenterHandler under "getVcenter" and declares one constructor argument,
 * "vcenterId". getInstance passes that argument's value, at index 0, to the handler constructor as
 * a String.
 */
package com.vmware.dr.restapi.srm.v2.handlers.vc;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetVCenterHandlerFactory extends DrHandlerFactory {
    @Override
    public String getName() {
        return "getVcenter";
    }

    @Override
    protected List<String> getConstructorArgs() {
        return new ArrayList<>(Arrays.asList("vcenterId"));
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> args) {
        return new GetVCenterHandler((String)args.get(0));
    }
}
