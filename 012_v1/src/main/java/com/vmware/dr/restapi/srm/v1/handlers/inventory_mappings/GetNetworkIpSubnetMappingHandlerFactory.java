/*
 * Maps the name "getNetworkIpSubnetMapping" to a GetNetworkIpSubnetMappingHandler built from
 * "srmId" and "mappingId", in that order.
 */
package com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetNetworkIpSubnetMappingHandlerFactory extends DrHandlerFactory {

    @Override
    public String getName() {
        return "getNetworkIpSubnetMapping";
    }

    @Override
    protected List<String> getConstructorArgs() {
        return new ArrayList<>(Arrays.asList("srmId", "mappingId"));
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> args) {
        // Positions matter: index 0 is passed as the server id and index 1 as the mapping id,
        // following getConstructorArgs.
        return new GetNetworkIpSubnetMappingHandler((String) args.get(0), (String) args.get(1));
    }
}
