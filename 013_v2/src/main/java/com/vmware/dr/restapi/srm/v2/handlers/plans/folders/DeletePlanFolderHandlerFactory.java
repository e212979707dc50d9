/*
 * Registers DeletePlanFolderHandler as deleteRecoveryPlanFolder. getConstructorArgs declares one
 * argument, folderId, and getInstance reads position 0 of the supplied list as that id, so the two
 * must stay in the same order.
 */
package com.vmware.dr.restapi.srm.v2.handlers.plans.folders;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class DeletePlanFolderHandlerFactory extends DrHandlerFactory {

    public String getName() {
        return "deleteRecoveryPlanFolder";
    }

    protected List<String> getConstructorArgs() {
        return new ArrayList<>(Arrays.asList("folderId"));
    }

    protected DrRequestHandler getInstance(List<Object> constructorArgs){
        return new DeletePlanFolderHandler((String)constructorArgs.get(0));
    }
}
