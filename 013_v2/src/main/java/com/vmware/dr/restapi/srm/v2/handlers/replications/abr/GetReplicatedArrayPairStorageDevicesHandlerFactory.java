/*
 * Registers the name getStorageDevices and creates GetReplicatedArrayPairStorageDevicesHandler
 * from an SRM id and an array pair id.
 */
package com.vmware.dr.restapi.srm.v2.handlers.replications.abr;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetReplicatedArrayPairStorageDevicesHandlerFactory extends DrHandlerFactory {

    @Override
    public String getName() {
        return "getStorageDevices";
    }

    @Override
    protected List<String> getConstructorArgs() {
        return new ArrayList<>(Arrays.asList("srmId", "arrayPairId"));
    }

    @Override
    protected DrRequestHandler getInstance(final List<Object> args) {
        // Arguments are cast by position, so they must follow getConstructorArgs with srmId first
        // and arrayPairId second. A value of another type fails the String cast.
        return new GetReplicatedArrayPairStorageDevicesHandler((String) args.get(0), (String) args.get(1));
    }

}
