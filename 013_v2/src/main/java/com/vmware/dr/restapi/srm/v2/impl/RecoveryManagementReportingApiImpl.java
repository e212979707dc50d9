/*
 * Serves the v2 request for plan history across a whole pairing. It packs the pairing id, the
 * ResultModifierParam and the date bounds into a map, fetches the "getAllPlanHistoryRecords"
 * handler in its HandlerVersion.V2 form for "srm", and passes it to handleRequest with no body.
 */
package com.vmware.dr.restapi.srm.v2.impl;

import com.vmware.dr.restapi.infrastructure.jersey.params.ResultModifierParam;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandlersRegistry;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRestHandler;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v2.interfaces.RecoveryManagementReportingApi;
import com.vmware.dr.restapi.srm.v2.interfaces.params.PairingIdParam;

import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.container.AsyncResponse;

public class RecoveryManagementReportingApiImpl extends DrRestHandler
      implements RecoveryManagementReportingApi {

   @Override
   public void getAllPlanHistoryRecords(ResultModifierParam resultModifierParam,
                                        PairingIdParam pairingIdParam,
                                        String startDate,
                                        String endDate,
                                        AsyncResponse asyncResponse) {

      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", pairingIdParam.pairingId);
      propertyMap.put("resultModifierParam", resultModifierParam);
      // startDate and endDate are stored as the raw strings received, nulls included. No parsing
      // or ordering check happens here, so nothing in this class rejects a start that falls after
      // the end.
      propertyMap.put("startDate", startDate);
      propertyMap.put("endDate", endDate);

      DrRequestHandler<?> handler =
         DrRequestHandlersRegistry.getHandler("getAllPlanHistoryRecords",
                                              HandlerVersion.V2,
                                              "srm",
                                              propertyMap);

      handleRequest(null, asyncResponse, handler);
   }
}
