/*
 * Registers the probeSsl endpoint under the same name as the handler's annotation. It declares no
 * constructor arguments, and getInstance ignores args and creates a new handler each time.
 */
package com.vmware.dr.restapi.config.v2.handlers.certificates;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ProbeSslHandlerFactory extends DrHandlerFactory {
    @Override
    public String getName() { return "probeSsl"; }

    @Override
    protected List<String> getConstructorArgs() {
        final List<String> args = new ArrayList<>(Arrays.asList());
        return args;
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> args) {
        return new ProbeSslHandler();
    }
}
