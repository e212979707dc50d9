/*
 * Registers MoveGroupFolderHandler under its endpoint name and builds it from one folderId
 * argument.
 */
package com.vmware.dr.restapi.srm.v2.handlers.groups.folders;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class MoveGroupFolderHandlerFactory extends DrHandlerFactory {
    public String getName() {
        return "moveProtectionGroupFolder";
    }

    protected List<String> getConstructorArgs() {
        return new ArrayList<>(Arrays.asList("folderId"));
    }

    /**
     * Index 0 must hold the folder id String; the move destination is not a constructor argument.
     */
    protected DrRequestHandler getInstance(final List<Object> args) {
        return new MoveGroupFolderHandler((String)args.get(0));
    }
}
