/*
 * Registers the handler under the name probeSsl and builds a ProbeSslHandler with no constructor
 * arguments, ignoring the list it receives.
 */
package com.vmware.dr.restapi.config.v1.handlers.certificates;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ProbeSslHandlerFactory extends DrHandlerFactory {

    public String getName() {
        return "probeSsl";
    }

    @Override
    protected List<String> getConstructorArgs() {
        // Empty, since the URI arrives in the request body, not as a constructor value.
        return new ArrayList(Arrays.asList());
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> _args) {
        return new ProbeSslHandler();
    }
}
