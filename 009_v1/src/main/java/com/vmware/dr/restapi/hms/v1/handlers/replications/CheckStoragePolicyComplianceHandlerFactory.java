/*
 * Registers the storage policy compliance handler under its endpoint name and builds it from the
 * vcenterId and storagePolicyId arguments.
 */
package com.vmware.dr.restapi.hms.v1.handlers.replications;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Factory class for storage policy compliance handler in the scope of a VC
 */
public final class CheckStoragePolicyComplianceHandlerFactory extends DrHandlerFactory {

    @Override
    public String getName() {
        return "checkStoragePolicyCompliance";
    }

    @Override
    protected List < String > getConstructorArgs() {
        // The order of these names must match the indexes read in getInstance.
        return new ArrayList < > (Arrays.asList("vcenterId", "storagePolicyId"));
    }

    @Override
    protected DrRequestHandler getInstance(List < Object > args) {
        // Index 0 must already be a UUID and index 1 a String, or the casts throw
        // ClassCastException.
        return new CheckStoragePolicyComplianceHandler((UUID) args.get(0), (String) args.get(1));
    }
};
