/*
 * Registers the addDatastoreGroup handler under that name and builds AddDatastoreGroupHandler
 * instances from one argument, groupId.
 */
package com.vmware.dr.restapi.srm.v2.handlers.groups;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AddDatastoreGroupHandlerFactory extends DrHandlerFactory {
    @Override
    public String getName() {
        return "addDatastoreGroup";
    }

    @Override
    protected List<String> getConstructorArgs() {
        // The single name here lines up with position 0 read in getInstance. Adding an argument
        // means keeping both in the same order.
        return new ArrayList<>(Arrays.asList(
              "groupId"
        ));
    }

    @Override
    protected DrRequestHandler getInstance(final List<Object> args) {
        return new AddDatastoreGroupHandler(
              (String) args.get(0)
        );
    }
}
