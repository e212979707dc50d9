/*
 * Registers the copySRAConfiguration endpoint with one declared constructor argument,
 * repositoryTagId.
 */
package com.vmware.dr.restapi.config.v2.handlers.storage_replication_adapters;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CopySRAConfigurationHandlerFactory extends DrHandlerFactory {
    @Override
    public String getName() { return "copySRAConfiguration"; }

    @Override
    protected List<String> getConstructorArgs() {
        final List<String> args = new ArrayList<>(Arrays.asList("repositoryTagId"));
        return args;
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> args) {
        // getInstance reads position 0 as the source tag and casts it to String, so the value must
        // arrive in the order declared above; a non-String value fails with ClassCastException.
        return new CopySRAConfigurationHandler(
            (String) args.get(0));
    }
}
