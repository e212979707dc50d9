/*
 * Serves the pairing REST operations using the same pattern as the inventory mapping calls. Each
 * method fills a fresh map with the pairing id and, for lists, the result modifier, then fetches
 * the handler registered under the operation's name with "srm". It gives that handler, an optional
 * body and the AsyncResponse to the inherited handleRequest. Only getPairing, getPairingIssues and
 * getPairings pass HandlerVersion.V2 to the lookup.
 */
package com.vmware.dr.restapi.srm.v2.impl;

import com.vmware.dr.restapi.infrastructure.jersey.params.ResultModifierParam;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandlersRegistry;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRestHandler;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v2.interfaces.PairingsApi;
import com.vmware.dr.restapi.srm.v2.interfaces.params.PairingIdParam;
import com.vmware.dr.restapi.srm.v2.models.PairingSpec;

import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.container.AsyncResponse;

public class PairingsImpl extends DrRestHandler implements PairingsApi {

    @Override
    public void createRemoteSession(PairingIdParam pairingsIdParam, AsyncResponse asyncResponse) {
        // If pairingsIdParam is null, reading its pairingId throws NullPointerException before any
        // handler is looked up.
        Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("pairingId", pairingsIdParam.pairingId);

        // getHandler receives the map as an argument, so every entry is put before the lookup.
        DrRequestHandler<?> handler =
                DrRequestHandlersRegistry.getHandler("createRemoteSession", "srm", propertyMap);

        handleRequest(null, asyncResponse, handler);
    }

    @Override
    public void getRemoteSession(PairingIdParam pairingsIdParam, AsyncResponse asyncResponse) {
        Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("pairingId", pairingsIdParam.pairingId);

        DrRequestHandler<?> handler =
                DrRequestHandlersRegistry.getHandler("getRemoteSession", "srm", propertyMap);

        handleRequest(null, asyncResponse, handler);
    }

    @Override
    public void getPairing(PairingIdParam pairingsIdParam, AsyncResponse asyncResponse) {
        Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("pairingId", pairingsIdParam.pairingId);

        DrRequestHandler<?> handler =
                DrRequestHandlersRegistry.getHandler("getPairing", HandlerVersion.V2, "srm", propertyMap);

        handleRequest(null, asyncResponse, handler);
    }

    @Override
    public void getPairingIssues(ResultModifierParam resultModifierParam,
                                 PairingIdParam pairingsIdParam,
                                 AsyncResponse asyncResponse) {

        // Both the pairing id and the result modifier are stored. A null modifier becomes an entry
        // with a null value rather than a missing key.
        Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("pairingId", pairingsIdParam.pairingId);
        propertyMap.put("resultModifierParam", resultModifierParam);

        DrRequestHandler<?> handler =
                DrRequestHandlersRegistry.getHandler("getPairingIssues", HandlerVersion.V2, "srm",propertyMap);

        handleRequest(null, asyncResponse, handler);
    }

    @Override
    public void getPairings(ResultModifierParam resultModifierParam, AsyncResponse asyncResponse) {
        // The list call has no pairing id, so the map holds only resultModifierParam.
        Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("resultModifierParam", resultModifierParam);

        DrRequestHandler<?> handler =
                DrRequestHandlersRegistry.getHandler("getPairings", HandlerVersion.V2, "srm",propertyMap);

        handleRequest(null, asyncResponse, handler);
    }

    @Override
    public void createPairing(PairingSpec pairingSpec, AsyncResponse asyncResponse) {
        // The map stays empty, because everything about the new pairing is in pairingSpec, which
        // is passed as the body.
        Map<String, Object> propertyMap = new HashMap<>();

        DrRequestHandler<?> handler =
                DrRequestHandlersRegistry.getHandler("createPairing", "srm", propertyMap);

        handleRequest(pairingSpec, asyncResponse, handler);
    }

    @Override
    public void deletePairing(PairingIdParam pairingsIdParam, AsyncResponse asyncResponse) {
        Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("pairingId", pairingsIdParam.pairingId);

        DrRequestHandler<?> handler =
                DrRequestHandlersRegistry.getHandler("deletePairing", "srm", propertyMap);

        handleRequest(null, asyncResponse, handler);
    }

    /**
     * Reconnect combines both inputs: the existing pairing's id goes in the map and a PairingSpec
     * is passed as the body.
     */
    @Override
    public void reconnectPairing(PairingSpec pairingSpec, PairingIdParam pairingIdParam, AsyncResponse asyncResponse) {
        Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("pairingId", pairingIdParam.pairingId);

        DrRequestHandler<?> handler =
                DrRequestHandlersRegistry.getHandler("reconnectPairing", "srm", propertyMap);

        handleRequest(pairingSpec, asyncResponse, handler);
    }
}
