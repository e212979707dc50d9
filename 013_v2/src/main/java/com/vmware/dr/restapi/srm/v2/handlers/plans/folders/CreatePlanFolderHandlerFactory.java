/*
 * Registers CreatePlanFolderHandler under the name createRecoveryPlanFolder. It declares no
 * constructor arguments, so getInstance ignores the list it is given and builds a new handler on
 * each call.
 */
package com.vmware.dr.restapi.srm.v2.handlers.plans.folders;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CreatePlanFolderHandlerFactory extends DrHandlerFactory {

    public String getName() {
        return "createRecoveryPlanFolder";
    }

    protected List<String> getConstructorArgs() {
        // An empty, mutable list, which matches the no-argument handler constructor.
        return new ArrayList<>(Arrays.asList(new String[0]));
    }

    protected DrRequestHandler getInstance(List<Object> constructorArgs){
        return new CreatePlanFolderHandler();
    }
}
