/*
 * Produces GetStorageReplicationAdapterHandler for the getStorageAdapter endpoint, matching the
 * name in that handler's annotation.
 */
package com.vmware.dr.restapi.srm.v2.handlers.replications.abr;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetStorageReplicationAdapterHandlerFactory extends DrHandlerFactory {

    @Override
    public String getName() {
        return "getStorageAdapter";
    }

    @Override
    protected List<String> getConstructorArgs() {
        // getInstance casts index 0 to the SRM id and index 1 to the storage adapter id, so these
        // names must stay in this order.
        return new ArrayList<>(Arrays.asList("srmId", "storageAdapterId"));
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> args) {
        return new GetStorageReplicationAdapterHandler((String) args.get(0), (String) args.get(1));
    }
}
