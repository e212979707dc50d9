/*
 * Registers RenameGroupFolderHandler under its endpoint name and builds it from one folderId
 * argument.
 */
package com.vmware.dr.restapi.srm.v2.handlers.groups.folders;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class RenameGroupFolderHandlerFactory extends DrHandlerFactory {
    public String getName() {
        return "renameProtectionGroupFolder";
    }

    protected List<String> getConstructorArgs() {
        return new ArrayList<>(Arrays.asList("folderId"));
    }

    /**
     * Index 0 must be the folder id as a String; the new name is not a constructor argument.
     */
    protected DrRequestHandler getInstance(final List<Object> args) {
        return new RenameGroupFolderHandler((String)args.get(0));
    }
}
