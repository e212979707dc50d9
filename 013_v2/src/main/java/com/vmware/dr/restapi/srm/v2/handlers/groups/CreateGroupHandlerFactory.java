/*
 * Registers the createGroup handler and builds CreateGroupHandler instances, which take no
 * constructor arguments.
 */
package com.vmware.dr.restapi.srm.v2.handlers.groups;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CreateGroupHandlerFactory extends DrHandlerFactory {
    @Override
    public String getName() {
        return "createGroup";
    }

    @Override
    protected List<String> getConstructorArgs() {
        // The list is empty because the handler has no constructor parameters, so getInstance
        // reads nothing from args.
        return new ArrayList<>(Arrays.asList(
        ));
    }

    @Override
    protected DrRequestHandler getInstance(final List<Object> args) {
        return new CreateGroupHandler(
        );
    }
}
