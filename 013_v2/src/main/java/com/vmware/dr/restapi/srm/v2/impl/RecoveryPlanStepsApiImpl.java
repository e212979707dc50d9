/*
 * Serves the v2 endpoints for a plan's recovery steps, their user prompts and their callouts. Each
 * method puts the pairing and plan ids from planApiParams into a fresh map and adds its own
 * values, such as viewMode, recoveryStepId or promptId. It then fetches a handler from
 * DrRequestHandlersRegistry under "srm" with no HandlerVersion and hands any body spec and the
 * AsyncResponse to the inherited handleRequest. The registry names are shorter than the method
 * names: for example, getRecoverySteps looks up "getSteps" and
 * dismissRecoveryStepsRecoveryPlanPrompt looks up "dismissPromptRecoveryPlan", so searching by
 * method name will not find the handler key.
 */
package com.vmware.dr.restapi.srm.v2.impl;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandlersRegistry;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRestHandler;
import com.vmware.dr.restapi.srm.v2.interfaces.RecoveryPlanStepsApi;
import com.vmware.dr.restapi.srm.v2.interfaces.params.RecoveryPlanApiParams;
import com.vmware.dr.restapi.srm.v2.models.CalloutCreateSpec;
import com.vmware.dr.restapi.srm.v2.models.CalloutModifySpec;

import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.container.AsyncResponse;

public class RecoveryPlanStepsApiImpl extends DrRestHandler implements RecoveryPlanStepsApi {

   /**
    * Lists prompts for a plan under the name "getUserPrompts"; only the two ids go in the map and
    * no body is sent.
    */
   @Override
   public void getRecoveryStepsUserPrompts(RecoveryPlanApiParams planApiParams,
                                AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", planApiParams.pairingId);
      propertyMap.put("planId", planApiParams.planId);

      DrRequestHandler<?> handler =
         DrRequestHandlersRegistry.getHandler("getUserPrompts",
                                              "srm",
                                              propertyMap);

      handleRequest(null, asyncResponse, handler);
   }


   /**
    * Uses the same map as the listing plus promptId. The singular name "getUserPrompt" selects a
    * different registry entry from the plural one above.
    */
   @Override
   public void getRecoveryStepsUserPrompt(RecoveryPlanApiParams planApiParams, String promptId, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", planApiParams.pairingId);
      propertyMap.put("planId", planApiParams.planId);
      propertyMap.put("promptId", promptId);

      DrRequestHandler<?> handler =
              DrRequestHandlersRegistry.getHandler("getUserPrompt",
                      "srm",
                      propertyMap);

      handleRequest(null, asyncResponse, handler);
   }

   /**
    * Dismissing uses the same map as reading one prompt but sends no body; the prompt is picked by
    * promptId within the plan.
    */
   @Override
   public void dismissRecoveryStepsRecoveryPlanPrompt(RecoveryPlanApiParams planApiParams,
                                       String promptId,
                                       AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", planApiParams.pairingId);
      propertyMap.put("planId", planApiParams.planId);
      propertyMap.put("promptId", promptId);

      DrRequestHandler<?> handler =
              DrRequestHandlersRegistry.getHandler("dismissPromptRecoveryPlan",
                      "srm",
                      propertyMap);

      handleRequest(null, asyncResponse, handler);
   }


   /**
    * viewMode and expandedStepIds are stored as raw strings. Nothing here splits expandedStepIds
    * or checks viewMode, and nulls are kept as null values.
    */
   @Override
   public void getRecoverySteps(RecoveryPlanApiParams planApiParams, String viewMode, String expandedStepIds, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", planApiParams.pairingId);
      propertyMap.put("planId", planApiParams.planId);
      propertyMap.put("viewMode",viewMode);
      propertyMap.put("expandedStepIds",expandedStepIds);

      DrRequestHandler<?> handler =
              DrRequestHandlersRegistry.getHandler("getSteps",
                      "srm",
                      propertyMap);

      handleRequest(null, asyncResponse, handler);
   }

   /**
    * getRecoveryStep, deleteRecoveryStep and getRecoveryStepsCalloutDetails build the same
    * four-entry map and differ only in the registry name, so in these three a step is addressed by
    * viewMode plus recoveryStepId.
    */
   @Override
   public void getRecoveryStep(RecoveryPlanApiParams planApiParams, String viewMode, String recoveryStepId, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", planApiParams.pairingId);
      propertyMap.put("planId", planApiParams.planId);
      propertyMap.put("viewMode",viewMode);
      propertyMap.put("recoveryStepId",recoveryStepId);

      DrRequestHandler<?> handler =
              DrRequestHandlersRegistry.getHandler("getStep",
                      "srm",
                      propertyMap);

      handleRequest(null, asyncResponse, handler);
   }

   /**
    * Delete sends a null body; the step is named only by the map.
    */
   @Override
   public void deleteRecoveryStep(RecoveryPlanApiParams planApiParams, String viewMode, String recoveryStepId, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", planApiParams.pairingId);
      propertyMap.put("planId", planApiParams.planId);
      propertyMap.put("viewMode",viewMode);
      propertyMap.put("recoveryStepId",recoveryStepId);

      DrRequestHandler<?> handler =
              DrRequestHandlersRegistry.getHandler("deleteStep",
                      "srm",
                      propertyMap);

      handleRequest(null, asyncResponse, handler);
   }

   @Override
   public void getRecoveryStepsCalloutDetails(RecoveryPlanApiParams planApiParams, String viewMode, String recoveryStepId, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", planApiParams.pairingId);
      propertyMap.put("planId", planApiParams.planId);
      propertyMap.put("viewMode",viewMode);
      propertyMap.put("recoveryStepId",recoveryStepId);

      DrRequestHandler<?> handler =
              DrRequestHandlersRegistry.getHandler("getCalloutDetails",
                      "srm",
                      propertyMap);

      handleRequest(null, asyncResponse, handler);
   }

   /**
    * Editing a callout addresses its step the same way as the reads above and sends the
    * CalloutModifySpec as the body.
    */
   @Override
   public void editRecoveryStepsCallout(RecoveryPlanApiParams planApiParams, String viewMode, String recoveryStepId, CalloutModifySpec calloutInstance, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", planApiParams.pairingId);
      propertyMap.put("planId", planApiParams.planId);
      propertyMap.put("viewMode",viewMode);
      propertyMap.put("recoveryStepId",recoveryStepId);

      DrRequestHandler<?> handler =
              DrRequestHandlersRegistry.getHandler("editCallout",
                      "srm",
                      propertyMap);

      handleRequest(calloutInstance, asyncResponse, handler);
   }

   /**
    * Creating a callout puts no recoveryStepId in the map, only the two ids and viewMode; the
    * CalloutCreateSpec is the body.
    */
   @Override
   public void createRecoveryStepsCallout(RecoveryPlanApiParams planApiParams, String viewMode, CalloutCreateSpec createSpec, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", planApiParams.pairingId);
      propertyMap.put("planId", planApiParams.planId);
      propertyMap.put("viewMode",viewMode);


      DrRequestHandler<?> handler =
              DrRequestHandlersRegistry.getHandler("createCallout",
                      "srm",
                      propertyMap);

      // As elsewhere, the spec object is passed on as received, without checks in this class.
      handleRequest(createSpec, asyncResponse, handler);
   }



}
