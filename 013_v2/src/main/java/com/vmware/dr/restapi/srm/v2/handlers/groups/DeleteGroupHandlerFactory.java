/*
 * Registers the deleteGroup handler and builds DeleteGroupHandler instances from one argument,
 * groupId.
 */
package com.vmware.dr.restapi.srm.v2.handlers.groups;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class DeleteGroupHandlerFactory extends DrHandlerFactory {
    @Override
    public String getName() {
        return "deleteGroup";
    }

    @Override
    protected List<String> getConstructorArgs() {
        // Argument names in order. The single entry corresponds to args.get(0), which getInstance
        // casts to String and passes as the group id.
        return new ArrayList<>(Arrays.asList(
              "groupId"
        ));
    }

    @Override
    protected DrRequestHandler getInstance(final List<Object> args) {
        return new DeleteGroupHandler(
              (String) args.get(0)
        );
    }
}
