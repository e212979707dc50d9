/*
 * Serves the listing, single lookup and issue queries for the srm entries of a pairing. Each
 * method fills a new property map with the pairing id, adds the srmId when one entry is addressed,
 * and adds the result modifier for the list-style calls. It then fetches a handler from
 * DrRequestHandlersRegistry by operation name and "srm" and runs it through the inherited
 * handleRequest with a null body.
 */
package com.vmware.dr.restapi.srm.v1.impl;

import com.vmware.dr.restapi.infrastructure.jersey.params.ResultModifierParam;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandlersRegistry;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRestHandler;
import com.vmware.dr.restapi.srm.v1.interfaces.SrmManagementApi;
import com.vmware.dr.restapi.srm.v1.interfaces.params.PairingIdParam;
import com.vmware.dr.restapi.srm.v1.interfaces.params.SrmApiParams;

import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.container.AsyncResponse;

public class SrmManagementApiImpl extends DrRestHandler implements SrmManagementApi {

   @Override
   public void getSrms(ResultModifierParam resultModifierParam, PairingIdParam pairingIdParam,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      // pairingIdParam alone scopes the listing. A null pairingIdParam throws NullPointerException
      // here, before any handler is fetched.
      propertyMap.put("pairingId", pairingIdParam.pairingId);
      propertyMap.put("resultModifierParam", resultModifierParam);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler("getSrms",
         "srm", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   @Override
   public void getSrm(SrmApiParams srmApiParams, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", srmApiParams.pairingId);
      // getSrm stores no result modifier, so its map holds exactly the two ids.
      propertyMap.put("srmId", srmApiParams.srmId);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler("getSrm",
         "srm", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   @Override
   public void getSrmIssues(ResultModifierParam resultModifierParam,
         SrmApiParams srmApiParams, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", srmApiParams.pairingId);
      propertyMap.put("srmId", srmApiParams.srmId);
      // Issues are scoped to one srmId and also take a result modifier, which is stored whole as
      // one object rather than split into keys.
      propertyMap.put("resultModifierParam", resultModifierParam);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("getSrmIssues", "srm", propertyMap);
      // The null body marks this as a read, and any reply can reach the caller only through
      // asyncResponse, since the method returns nothing.
      handleRequest(null, asyncResponse, requestHandler);
   }
}
