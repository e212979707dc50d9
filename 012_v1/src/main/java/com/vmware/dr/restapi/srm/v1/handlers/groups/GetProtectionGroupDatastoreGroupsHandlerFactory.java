/*
 * Maps the handler name getDatastoreGroups to a GetProtectionGroupDatastoreGroupsHandler built
 * from a group id string and the includeVmsInfo flag.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetProtectionGroupDatastoreGroupsHandlerFactory extends DrHandlerFactory {
    @Override
    public String getName() {
        return "getDatastoreGroups";
    }

    @Override
    protected List<String> getConstructorArgs() {
        return new ArrayList<>(Arrays.asList("groupId", "includeVmsInfo"));
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> args) {
        // Index 1 is cast to Boolean and unboxed into the constructor's boolean, so a null value
        // there raises a NullPointerException; the order must match getConstructorArgs.
        return new GetProtectionGroupDatastoreGroupsHandler((String) args.get(0), (Boolean) args.get(1));
    }
}
