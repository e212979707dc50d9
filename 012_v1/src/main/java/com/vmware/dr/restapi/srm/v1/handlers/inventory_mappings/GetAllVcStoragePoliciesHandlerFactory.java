/*
 * Maps the name "getVcStoragePolicies" to a GetAllVcStoragePoliciesHandler built from one
 * "vcenterId" argument, which getInstance reads from index 0 and casts to String.
 */
package com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetAllVcStoragePoliciesHandlerFactory extends DrHandlerFactory {

    @Override
    public String getName() {
        return "getVcStoragePolicies";
    }

    @Override
    protected List<String> getConstructorArgs() {
        // The argument is named "vcenterId" here, not "srmId" as in the other mapping factories.
        return new ArrayList<>(Arrays.asList("vcenterId"));
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> args) {
        return new GetAllVcStoragePoliciesHandler((String) args.get(0));
    }
}
