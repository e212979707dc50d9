/*
 * Registers the handler under the name reconfigureGroup, which differs from the ModifyGroupHandler
 * class name, and builds it from one argument, groupId.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ModifyGroupHandlerFactory extends DrHandlerFactory {
    @Override
    public String getName() {
        return "reconfigureGroup";
    }

    @Override
    protected List<String> getConstructorArgs() {
        // The single name lines up with args.get(0) in getInstance, which casts it to String and
        // passes it to the constructor as the group id.
        return new ArrayList<>(Arrays.asList("groupId"));
    }

    @Override
    protected DrRequestHandler getInstance(final List<Object> args) {
        return new ModifyGroupHandler(
              (String) args.get(0)
        );
    }
}
