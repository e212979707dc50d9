/*
 * Builds GetReplicatedArrayPairHandler instances under the name getReplicatedArrayPair from two
 * positional string arguments.
 */
package com.vmware.dr.restapi.srm.v2.handlers.replications.abr;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetReplicatedArrayPairHandlerFactory extends DrHandlerFactory {

    @Override
    public String getName() {
        return "getReplicatedArrayPair";
    }

    @Override
    protected List<String> getConstructorArgs() {
        // getInstance reads index 0 as the SRM id and index 1 as the array pair id, so these names
        // must stay in this order.
        return new ArrayList<>(Arrays.asList("srmId", "arrayPairId"));
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> args) {
        return new GetReplicatedArrayPairHandler((String) args.get(0), (String) args.get(1));
    }

}
