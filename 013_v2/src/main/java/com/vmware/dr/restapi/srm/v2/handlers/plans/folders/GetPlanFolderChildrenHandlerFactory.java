/*
 * Registers GetPlanFolderChildrenHandler as getRecoveryPlanFolderChildren. It declares the
 * folderId argument, and getInstance reads position 0 of the supplied list as that String.
 */
package com.vmware.dr.restapi.srm.v2.handlers.plans.folders;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetPlanFolderChildrenHandlerFactory extends DrHandlerFactory {

    public String getName() {
        return "getRecoveryPlanFolderChildren";
    }

    protected List<String> getConstructorArgs() {
        return new ArrayList<>(Arrays.asList("folderId"));
    }

    protected DrRequestHandler getInstance(List<Object> constructorArgs){
        return new GetPlanFolderChildrenHandler((String)constructorArgs.get(0));
    }
}
