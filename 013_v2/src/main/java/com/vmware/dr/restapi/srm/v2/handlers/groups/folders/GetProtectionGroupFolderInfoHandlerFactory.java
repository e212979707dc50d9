/*
 * Registers GetProtectionGroupFolderInfoHandler under its endpoint name and builds it from a
 * single folderId constructor argument.
 */
package com.vmware.dr.restapi.srm.v2.handlers.groups.folders;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetProtectionGroupFolderInfoHandlerFactory extends DrHandlerFactory {
    public String getName() {
        return "getProtectionGroupFolder";
    }

    protected List<String> getConstructorArgs() {
        return new ArrayList<>(Arrays.asList("folderId"));
    }

    /**
     * Argument 0 must be the folder id as a String, or the cast fails.
     */
    protected DrRequestHandler getInstance(final List<Object> args) {
        return new GetProtectionGroupFolderInfoHandler((String)args.get(0));
    }
}
