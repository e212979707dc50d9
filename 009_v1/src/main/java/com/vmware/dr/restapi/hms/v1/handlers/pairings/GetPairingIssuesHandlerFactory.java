/*
 * Creates GetPairingIssuesHandler instances for the getVrPairingIssues endpoint; no constructor
 * arguments are declared, so getInstance ignores its args.
 */
package com.vmware.dr.restapi.hms.v1.handlers.pairings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Factory for {@linkplain GetPairingIssuesHandler} instances.
 */
public final class GetPairingIssuesHandlerFactory extends DrHandlerFactory {
    @Override
    public String getName() {
        return "getVrPairingIssues";
    }

    @Override
    protected List<String> getConstructorArgs() {
        return new ArrayList<>(Arrays.asList());
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> args) {
        return new GetPairingIssuesHandler();
    }
}
