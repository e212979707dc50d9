/*
 * Registers RenamePlanFolderHandler under "renameRecoveryPlanFolder", the same name as the
 * handler's annotation, and constructs it from one constructor argument named folderId.
 */
package com.vmware.dr.restapi.srm.v2.handlers.plans.folders;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class RenamePlanFolderHandlerFactory extends DrHandlerFactory {
    @Override
    public String getName() {
        return "renameRecoveryPlanFolder";
    }

    @Override
    protected List<String> getConstructorArgs() {
        return new ArrayList<>(Arrays.asList("folderId"));
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> args) {
        // args.get(0) is the value for the single "folderId" name in getConstructorArgs, so both
        // must keep the same order.
        return new RenamePlanFolderHandler((String) args.get(0));
    }
}
