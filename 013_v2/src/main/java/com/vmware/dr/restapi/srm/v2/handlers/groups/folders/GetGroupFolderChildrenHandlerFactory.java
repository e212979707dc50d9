/*
 * Registers GetGroupFolderChildrenHandler under the same name as its endpoint annotation and
 * builds it from one constructor argument named folderId.
 */
package com.vmware.dr.restapi.srm.v2.handlers.groups.folders;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetGroupFolderChildrenHandlerFactory extends DrHandlerFactory {
    public String getName() {
        return "getProtectionGroupFolderChildren";
    }

    protected List<String> getConstructorArgs() {
        return new ArrayList<>(Arrays.asList("folderId"));
    }

    /**
     * Reads index 0 and casts it to String, so the argument list must hold the folder id first.
     */
    protected DrRequestHandler getInstance(final List<Object> args) {
        return new GetGroupFolderChildrenHandler((String)args.get(0));
    }
}
