/*
 * Maps the handler name getVvolReplicationGroup to a GetVvolGroupReplicationGroupHandler built
 * from the protection group id and the replication group id.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetVvolGroupReplicationGroupHandlerFactory extends DrHandlerFactory {
    @Override
    public String getName() {
        return "getVvolReplicationGroup";
    }

    @Override
    protected List<String> getConstructorArgs() {
        return new ArrayList<>(Arrays.asList("groupId", "replicationGroupId"));
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> args) {
        // Arguments are read by position, so indexes 0 and 1 must keep matching groupId and
        // replicationGroupId in getConstructorArgs.
        return new GetVvolGroupReplicationGroupHandler((String) args.get(0), (String) args.get(1));
    }
}
