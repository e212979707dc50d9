/*
 * Registers the deleteSRA endpoint with one declared constructor argument, repositoryTagId.
 * getInstance reads position 0 and casts it to String as the tag to delete, so a non-String value
 * fails with ClassCastException.
 */
package com.vmware.dr.restapi.config.v2.handlers.storage_replication_adapters;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class DeleteSRAHandlerFactory extends DrHandlerFactory {
    @Override
    public String getName() { return "deleteSRA"; }

    @Override
    protected List<String> getConstructorArgs() {
        final List<String> args = new ArrayList<>(Arrays.asList("repositoryTagId"));
        return args;
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> args) {
        return new DeleteSRAHandler(
            (String) args.get(0));
    }
}
