/*
 * Registers GetAllPlanFoldersHandler as getRecoveryPlanFolders. It declares a single argument,
 * path, and getInstance casts position 0 of the supplied list to String, so the declared name and
 * the index must stay aligned.
 */
package com.vmware.dr.restapi.srm.v2.handlers.plans.folders;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetAllPlanFoldersHandlerFactory extends DrHandlerFactory {

    public String getName() {
        return "getRecoveryPlanFolders";
    }

    protected List<String> getConstructorArgs() {
        return new ArrayList<>(Arrays.asList("path"));
    }

    protected DrRequestHandler getInstance(List<Object> constructorArgs){
        return new GetAllPlanFoldersHandler((String) constructorArgs.get(0));
    }
}
