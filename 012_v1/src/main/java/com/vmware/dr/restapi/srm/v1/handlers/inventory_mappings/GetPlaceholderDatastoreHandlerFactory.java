/*
 * Maps the name "getPlaceholderDatastore" to a GetPlaceholderDatastoreHandler built from "srmId"
 * and "datastoreId".
 */
package com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetPlaceholderDatastoreHandlerFactory extends DrHandlerFactory {

    @Override
    public String getName() {
        return "getPlaceholderDatastore";
    }

    @Override
    protected List<String> getConstructorArgs() {
        // The second name is "datastoreId", not "mappingId"; getInstance passes it as the string
        // the handler later turns into a ManagedObjectReference.
        return new ArrayList<>(Arrays.asList("srmId", "datastoreId"));
    }

    @Override
    protected DrRequestHandler getInstance(List<Object> args) {
        return new GetPlaceholderDatastoreHandler((String) args.get(0), (String) args.get(1));
    }
}
