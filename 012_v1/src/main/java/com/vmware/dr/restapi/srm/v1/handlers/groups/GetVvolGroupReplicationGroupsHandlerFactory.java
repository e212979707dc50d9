/*
 * Maps the handler name getVvolReplicationGroups to a GetVvolGroupReplicationGroupsHandler built
 * from the protection group id.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds the handler for the name getVvolReplicationGroups from a single property, matching the
 * handler's single constructor parameter.
 */
public final class GetVvolGroupReplicationGroupsHandlerFactory extends DrHandlerFactory {
    @Override
    public String getName() {
        return "getVvolReplicationGroups";
    }

    @Override
    protected List<String> getConstructorArgs() {
        // The value of the groupId property becomes args.get(0) in getInstance.
        return new ArrayList<>(Arrays.asList("groupId"));
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> args) {
        // A missing groupId arrives as null, as the registry test shows, and is passed to the
        // handler unchanged.
        return new GetVvolGroupReplicationGroupsHandler((String) args.get(0));
    }
}
