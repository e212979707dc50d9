/*
 * Serves the v2 SRM server endpoints: list servers, read one server and list its issues. Each
 * method copies its request parameters into a fresh HashMap under fixed key names. It then asks
 * DrRequestHandlersRegistry for the HandlerVersion.V2 variant of the named "srm" handler. Finally
 * it hands that handler and the AsyncResponse to the inherited handleRequest with a null first
 * argument. The result reaches the client through the AsyncResponse, and no state is shared
 * between calls.
 */
package com.vmware.dr.restapi.srm.v2.impl;

import com.vmware.dr.restapi.infrastructure.jersey.params.ResultModifierParam;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandlersRegistry;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRestHandler;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v2.interfaces.SrmManagementApi;
import com.vmware.dr.restapi.srm.v2.interfaces.params.PairingIdParam;
import com.vmware.dr.restapi.srm.v2.interfaces.params.SrmApiParams;

import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.container.AsyncResponse;

/**
 * Implementation for REST API to obtain SRM server information.
 */
public class SrmManagementApiImpl extends DrRestHandler
    implements SrmManagementApi {

    @Override
    public void getSrms(final ResultModifierParam resultModifierParam,
                        final PairingIdParam pairingIdParam,
                        final AsyncResponse asyncResponse) {
        final Map<String, Object> propertyMap = new HashMap<>();
        // pairingIdParam is dereferenced without a check, so a null bean throws
        // NullPointerException here, before any handler lookup.
        propertyMap.put("pairingId", pairingIdParam.pairingId);
        // The ResultModifierParam object is stored whole, while the pairing id is unwrapped from
        // its bean. The handler therefore receives different shapes under the two keys.
        propertyMap.put("resultModifierParam", resultModifierParam);

        // Passing HandlerVersion.V2 asks the registry for that specific variant of the handler
        // rather than the unversioned lookup the session endpoints use.
        final DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler(
            "getSrms", HandlerVersion.V2, "srm", propertyMap);
        handleRequest(null, asyncResponse, handler);
    }


    @Override
    public void getSrm(final SrmApiParams srmApiParams,
                       final AsyncResponse asyncResponse) {
        final Map<String, Object> propertyMap = new HashMap<>();
        // A single server is addressed by pairingId plus srmId. There is no result modifier, since
        // only one item is returned.
        propertyMap.put("pairingId", srmApiParams.pairingId);
        propertyMap.put("srmId", srmApiParams.srmId);

        final DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler(
            "getSrm", HandlerVersion.V2, "srm", propertyMap);
        handleRequest(null, asyncResponse, handler);
    }

    @Override
    public void getSrmIssues(final ResultModifierParam resultModifierParam,
                             final SrmApiParams srmApiParams,
                             final AsyncResponse asyncResponse) {
        final Map<String, Object> propertyMap = new HashMap<>();
        // Issues need both the server identity and the result modifier, so this map holds all
        // three keys.
        propertyMap.put("pairingId", srmApiParams.pairingId);
        propertyMap.put("srmId", srmApiParams.srmId);
        propertyMap.put("resultModifierParam", resultModifierParam);

        final DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler(
            "getSrmIssues", HandlerVersion.V2, "srm", propertyMap);
        handleRequest(null, asyncResponse, handler);
    }
}
