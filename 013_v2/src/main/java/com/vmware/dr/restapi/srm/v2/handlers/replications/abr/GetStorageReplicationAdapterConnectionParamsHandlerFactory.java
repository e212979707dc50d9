/*
 * Creates GetStorageReplicationAdapterConnectionParamsHandler for the
 * getStorageAdapterConnectionParams endpoint from an SRM id and a storage adapter id.
 */
package com.vmware.dr.restapi.srm.v2.handlers.replications.abr;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetStorageReplicationAdapterConnectionParamsHandlerFactory extends DrHandlerFactory {

    @Override
    public String getName() {
        return "getStorageAdapterConnectionParams";
    }

    @Override
    protected List<String> getConstructorArgs() {
        // Each call returns a new mutable list. getInstance reads index 0 as the SRM id and index
        // 1 as the storage adapter id, so this order must match.
        return new ArrayList<>(Arrays.asList("srmId", "storageAdapterId"));
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> args) {
        return new GetStorageReplicationAdapterConnectionParamsHandler((String) args.get(0), (String) args.get(1));
    }

}
