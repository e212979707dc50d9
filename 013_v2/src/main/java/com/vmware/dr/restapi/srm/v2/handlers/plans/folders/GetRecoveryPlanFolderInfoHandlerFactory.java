/*
 * Registers GetRecoveryPlanFolderInfoHandler as getRecoveryPlanFolder. It declares the single
 * folderId argument, and getInstance casts position 0 of the supplied list to String for the
 * handler.
 */
package com.vmware.dr.restapi.srm.v2.handlers.plans.folders;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetRecoveryPlanFolderInfoHandlerFactory extends DrHandlerFactory {

    public String getName() {
        return "getRecoveryPlanFolder";
    }

    protected List<String> getConstructorArgs() {
        return new ArrayList<>(Arrays.asList("folderId"));
    }

    protected DrRequestHandler getInstance(List<Object> constructorArgs){
        return new GetRecoveryPlanFolderInfoHandler((String)constructorArgs.get(0));
    }
}
