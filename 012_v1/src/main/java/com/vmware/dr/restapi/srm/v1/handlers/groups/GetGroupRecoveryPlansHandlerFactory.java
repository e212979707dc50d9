/*
 * Maps the handler name getGroupRelatedRecoveryPlans to a GetGroupRecoveryPlansHandler built from
 * one string argument, the group id.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetGroupRecoveryPlansHandlerFactory extends DrHandlerFactory {
    @Override
    public String getName() {
        return "getGroupRelatedRecoveryPlans";
    }

    @Override
    protected List<String> getConstructorArgs() {
        return new ArrayList<>(Arrays.asList("groupId"));
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> args) {
        // Arguments are read by position, so index 0 must stay the groupId entry listed in
        // getConstructorArgs, and a non-String value there fails the cast.
        return new GetGroupRecoveryPlansHandler((String) args.get(0));
    }
}
