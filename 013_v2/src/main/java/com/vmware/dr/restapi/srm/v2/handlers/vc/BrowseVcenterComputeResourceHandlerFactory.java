/*
 * Registers BrowseVcenterComputeResourceHandler under "browseVcenterComputeItem" and lists its six
 * constructor arguments by name. getInstance reads the values by position and casts each to the
 * type the constructor expects. The list order and the indexes in getInstance must therefore stay
 * in step.
 */
package com.vmware.dr.restapi.srm.v2.handlers.vc;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;
import com.vmware.dr.restapi.srm.v2.models.BrowseQueryType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class BrowseVcenterComputeResourceHandlerFactory extends DrHandlerFactory {
    @Override
    public String getName() {
        return "browseVcenterComputeItem";
    }

    @Override
    protected List<String> getConstructorArgs() {
        // Index order: 0 vcenterId, 1 computeId, 2 path, 3 fileType, 4 datastoreId, 5 subFolders.
        // These names line up with the args.get calls below.
        return new ArrayList<>(Arrays.asList("vcenterId",
                                             "computeId",
                                             "path",
                                             "fileType",
                                             "datastoreId",
                                             "subFolders"));
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> args) {
        return new BrowseVcenterComputeResourceHandler((String)args.get(0),
                                                (String)args.get(1),
                                                (String)args.get(2),
                                                (BrowseQueryType)args.get(3),
                                                (String)args.get(4),
                                                (Boolean)args.get(5));
    }
}
