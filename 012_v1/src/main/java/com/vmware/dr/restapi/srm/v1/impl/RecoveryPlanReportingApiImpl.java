/*
 * Serves history requests for one recovery plan: a list of records bounded by dates and a result
 * modifier, and a single record chosen by report id. Both methods take the same path. They fill a
 * fresh property map from planApiParams, fetch a handler from DrRequestHandlersRegistry by
 * operation name and "srm", and pass it to the inherited handleRequest with a null body and the
 * AsyncResponse.
 */
package com.vmware.dr.restapi.srm.v1.impl;

import com.vmware.dr.restapi.infrastructure.jersey.params.ResultModifierParam;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandlersRegistry;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRestHandler;
import com.vmware.dr.restapi.srm.v1.interfaces.RecoveryPlanReportingApi;
import com.vmware.dr.restapi.srm.v1.interfaces.params.RecoveryPlanApiParams;

import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.container.AsyncResponse;

public class RecoveryPlanReportingApiImpl extends DrRestHandler implements RecoveryPlanReportingApi {
   @Override
   public void getPlanHistoryRecords(ResultModifierParam resultModifierParam,
         RecoveryPlanApiParams planApiParams, String startDate, String endDate,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      // Reading the planApiParams fields throws NullPointerException when planApiParams is null,
      // and that happens before any handler lookup.
      propertyMap.put("pairingId", planApiParams.pairingId);
      propertyMap.put("planId", planApiParams.planId);
      propertyMap.put("resultModifierParam", resultModifierParam);
      propertyMap.put("startDate", startDate);
      // Both date bounds are stored exactly as received, so a null bound becomes a null map entry.
      propertyMap.put("endDate", endDate);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("getPlanHistoryRecords", "srm", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   @Override
   public void getPlanHistoryRecord(RecoveryPlanApiParams planApiParams, String reportId,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", planApiParams.pairingId);
      propertyMap.put("planId", planApiParams.planId);
      // The report id is kept as received, beside the pairing and plan ids that scope it, so the
      // handler gets all three keys in one flat map.
      propertyMap.put("reportId", reportId);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("getPlanHistoryRecord", "srm", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }
}
