/*
 * Registers MovePlanFolderHandler under "moveRecoveryPlanFolder", the same name as the handler's
 * annotation, and builds it from one constructor argument named folderId.
 */
package com.vmware.dr.restapi.srm.v2.handlers.plans.folders;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class MovePlanFolderHandlerFactory extends DrHandlerFactory {
    @Override
    public String getName() {
        return "moveRecoveryPlanFolder";
    }

    @Override
    protected List<String> getConstructorArgs() {
        return new ArrayList<>(Arrays.asList("folderId"));
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> args) {
        // Index 0 lines up with the single "folderId" entry declared in getConstructorArgs, so the
        // two lists must stay in the same order.
        return new MovePlanFolderHandler((String) args.get(0));
    }
}
