/*
 * Serves the request for history records across every plan of one pairing. The method copies the
 * pairing id, the result modifier and the two date bounds into a property map. It then fetches a
 * handler from DrRequestHandlersRegistry under the operation name and "srm", and passes that
 * handler to the inherited handleRequest with no body.
 */
package com.vmware.dr.restapi.srm.v1.impl;

import com.vmware.dr.restapi.infrastructure.jersey.params.ResultModifierParam;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandlersRegistry;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRestHandler;
import com.vmware.dr.restapi.srm.v1.interfaces.RecoveryManagementReportingApi;
import com.vmware.dr.restapi.srm.v1.interfaces.params.PairingIdParam;

import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.container.AsyncResponse;

public class RecoveryManagementReportingApiImpl extends DrRestHandler implements
      RecoveryManagementReportingApi {
   @Override
   public void getAllPlanHistoryRecords(ResultModifierParam resultModifierParam,
         PairingIdParam pairingIdParam, String startDate, String endDate,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", pairingIdParam.pairingId);
      propertyMap.put("resultModifierParam", resultModifierParam);
      // The dates go in as the raw strings received, with no parsing here. HashMap accepts null
      // values, so a missing bound is stored as a null entry rather than left out.
      propertyMap.put("startDate", startDate);
      propertyMap.put("endDate", endDate);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("getAllPlanHistoryRecords", "srm", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }
}
