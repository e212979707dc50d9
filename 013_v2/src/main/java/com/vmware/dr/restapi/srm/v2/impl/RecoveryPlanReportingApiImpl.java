/*
 * Serves the v2 endpoints for one plan's history: a filtered listing of its records and a single
 * record by reportId. Both methods put the pairing and plan ids in a fresh map, add their own
 * values, fetch a handler from DrRequestHandlersRegistry under "srm", and call handleRequest with
 * a null body and the AsyncResponse.
 */
package com.vmware.dr.restapi.srm.v2.impl;

import com.vmware.dr.restapi.infrastructure.jersey.params.ResultModifierParam;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandlersRegistry;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRestHandler;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v2.interfaces.RecoveryPlanReportingApi;
import com.vmware.dr.restapi.srm.v2.interfaces.params.RecoveryPlanApiParams;

import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.container.AsyncResponse;

public class RecoveryPlanReportingApiImpl extends DrRestHandler implements RecoveryPlanReportingApi {

   /**
    * The listing asks for the HandlerVersion.V2 handler, while the single-record lookup does not.
    * The date strings and ResultModifierParam are stored unparsed, nulls included.
    */
   @Override
   public void getPlanHistoryRecords(ResultModifierParam resultModifierParam,
                                     RecoveryPlanApiParams planApiParams,
                                     String startDate,
                                     String endDate,
                                     AsyncResponse asyncResponse) {

      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", planApiParams.pairingId);
      propertyMap.put("planId", planApiParams.planId);
      propertyMap.put("resultModifierParam", resultModifierParam);
      propertyMap.put("startDate", startDate);
      propertyMap.put("endDate", endDate);

      DrRequestHandler<?> handler =
         DrRequestHandlersRegistry.getHandler("getPlanHistoryRecords",
                                              HandlerVersion.V2,
                                              "srm",
                                              propertyMap);

      handleRequest(null, asyncResponse, handler);
   }

   /**
    * One report is chosen by reportId, stored alongside the pairing and plan ids of the plan it
    * belongs to; no version is named in this lookup.
    */
   @Override
   public void getPlanHistoryRecord(RecoveryPlanApiParams planApiParams,
                                    String reportId,
                                    AsyncResponse asyncResponse) {

      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", planApiParams.pairingId);
      propertyMap.put("planId", planApiParams.planId);
      propertyMap.put("reportId", reportId);

      DrRequestHandler<?> handler =
         DrRequestHandlersRegistry.getHandler("getPlanHistoryRecord",
                                              "srm",
                                              propertyMap);

      handleRequest(null, asyncResponse, handler);
   }
}
