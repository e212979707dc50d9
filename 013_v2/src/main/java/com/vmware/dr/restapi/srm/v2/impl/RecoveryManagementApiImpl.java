/*
 * Serves the recovery plan endpoints of the v2 API by turning each call into a lookup in
 * DrRequestHandlersRegistry and a hand-off to the inherited handleRequest. Every method follows
 * the same three steps: collect path and query values into a fresh map keyed by fixed names, fetch
 * a handler for an operation name under "srm" with that map, then pass the request body (or null
 * when there is none) together with the AsyncResponse. No state is kept between calls, since each
 * map and handler is local to its method. Write and run operations ask for the HandlerVersion.V2
 * form of their handler, while reads and cancel use the overload without a version.
 */
package com.vmware.dr.restapi.srm.v2.impl;

import com.vmware.dr.restapi.infrastructure.jersey.params.ResultModifierParam;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandlersRegistry;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRestHandler;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v2.interfaces.RecoveryManagementApi;
import com.vmware.dr.restapi.srm.v2.interfaces.params.PairingIdParam;
import com.vmware.dr.restapi.srm.v2.interfaces.params.RecoveryPlanApiParams;
import com.vmware.dr.restapi.srm.v2.models.CleanupTestPlanSpec;
import com.vmware.dr.restapi.srm.v2.models.RecoverPlanSpec;
import com.vmware.dr.restapi.srm.v2.models.RecoveryPlanCreateSpec;
import com.vmware.dr.restapi.srm.v2.models.RecoveryPlanEditSpec;
import com.vmware.dr.restapi.srm.v2.models.ReprotectPlanSpec;
import com.vmware.dr.restapi.srm.v2.models.TestPlanSpec;

import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.container.AsyncResponse;

/**
 * Every method returns void, so results reach the client only through the AsyncResponse that each
 * method passes on.
 */
public class RecoveryManagementApiImpl extends DrRestHandler implements RecoveryManagementApi {

   /**
    * Lists plans for a pairing. The ResultModifierParam is stored whole rather than unpacked, so
    * whatever it carries reaches the handler lookup unchanged; a null one is kept as a null map
    * value, which HashMap allows.
    */
   @Override
   public void getAllRecoveryPlans(ResultModifierParam resultModifierParam,
                                   PairingIdParam pairingIdParam,
                                   AsyncResponse asyncResponse) {

      Map<String, Object> propertyMap = new HashMap<>();
      // Reading pairingId throws NullPointerException if pairingIdParam itself is null, and this
      // happens before any handler is looked up.
      propertyMap.put("pairingId", pairingIdParam.pairingId);
      propertyMap.put("resultModifierParam", resultModifierParam);

      // The operation name string is the registry key. It matches the method name here, but it
      // need not, and renaming the method does not change which entry is asked for.
      DrRequestHandler<?> handler =
         DrRequestHandlersRegistry.getHandler("getAllRecoveryPlans",
                                              "srm",
                                              propertyMap);

      // A null body marks a request with no payload; all inputs travel in the property map.
      handleRequest(null, asyncResponse, handler);
   }

   /**
    * Fetches one plan, identified by the pairing and plan ids from planApiParams.
    */
   @Override
   public void getRecoveryPlan(RecoveryPlanApiParams planApiParams,
                               AsyncResponse asyncResponse) {

      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", planApiParams.pairingId);
      propertyMap.put("planId", planApiParams.planId);

      DrRequestHandler<?> handler =
         DrRequestHandlersRegistry.getHandler("getRecoveryPlan",
                                              "srm",
                                              propertyMap);

      handleRequest(null, asyncResponse, handler);
   }

   /**
    * Creates a plan. Only the pairing id goes in the map, because the new plan has no id yet, and
    * the create spec travels as the request body.
    */
   @Override
   public void createPlan(PairingIdParam pairingIdParam,
                          RecoveryPlanCreateSpec recoveryPlanSpec,
                          AsyncResponse asyncResponse) {

      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", pairingIdParam.pairingId);

      // This lookup passes HandlerVersion.V2 as an extra argument, as do the other write and run
      // operations here. Changing or dropping it changes which registry entry is asked for.
      DrRequestHandler<?> handler =
         DrRequestHandlersRegistry.getHandler("createPlan",
                                              HandlerVersion.V2,
                                              "srm",
                                              propertyMap);
      handleRequest(recoveryPlanSpec, asyncResponse, handler);
   }

   /**
    * Edits an existing plan: both ids address it in the map, while the edit spec is the body.
    */
   @Override
   public void reconfigureRecoveryPlan(RecoveryPlanApiParams planApiParams,
                                          RecoveryPlanEditSpec recoveryPlanSpec,
                                          AsyncResponse asyncResponse) {

      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", planApiParams.pairingId);
      propertyMap.put("planId", planApiParams.planId);

      DrRequestHandler<?> handler =
         DrRequestHandlersRegistry.getHandler("reconfigureRecoveryPlan",
                                              HandlerVersion.V2,
                                              "srm",
                                              propertyMap);

      handleRequest(recoveryPlanSpec, asyncResponse, handler);
   }

   /**
    * Deletes a plan and, unlike the other changes here, sends no body; the pairing and plan ids
    * alone identify the target.
    */
   @Override
   public void deleteRecoveryPlan(RecoveryPlanApiParams planApiParams,
                                  AsyncResponse asyncResponse) {

      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", planApiParams.pairingId);
      propertyMap.put("planId", planApiParams.planId);

      DrRequestHandler<?> handler =
              DrRequestHandlersRegistry.getHandler("deleteRecoveryPlan",
                      HandlerVersion.V2,
                      "srm",
                      propertyMap);

      handleRequest(null, asyncResponse, handler);
   }

   /**
    * The three methods from here share one shape: pairing id, plan id and the ResultModifierParam,
    * each with a null body. They differ only in the operation name given to the registry.
    */
   @Override
   public void getRecoveryPlanIssues(ResultModifierParam resultModifierParam,
                                     RecoveryPlanApiParams planApiParams,
                                     AsyncResponse asyncResponse) {

      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", planApiParams.pairingId);
      propertyMap.put("planId", planApiParams.planId);
      propertyMap.put("resultModifierParam", resultModifierParam);

      DrRequestHandler<?> handler =
         DrRequestHandlersRegistry.getHandler("getRecoveryPlanIssues",
                                              "srm",
                                              propertyMap);

      handleRequest(null, asyncResponse, handler);
   }

   @Override
   public void getPlanRelatedProtectionGroups(ResultModifierParam resultModifierParam,
                                              RecoveryPlanApiParams planApiParams,
                                              AsyncResponse asyncResponse) {

      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", planApiParams.pairingId);
      propertyMap.put("planId", planApiParams.planId);
      propertyMap.put("resultModifierParam", resultModifierParam);

      DrRequestHandler<?> handler =
         DrRequestHandlersRegistry.getHandler("getPlanRelatedProtectionGroups",
                                              "srm",
                                              propertyMap);

      handleRequest(null, asyncResponse, handler);
   }

   @Override
   public void getPlanRelatedTestNetworks(ResultModifierParam resultModifierParam,
                                          RecoveryPlanApiParams planApiParams,
                                          AsyncResponse asyncResponse) {

      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", planApiParams.pairingId);
      propertyMap.put("planId", planApiParams.planId);
      propertyMap.put("resultModifierParam", resultModifierParam);

      DrRequestHandler<?> handler =
         DrRequestHandlersRegistry.getHandler("getPlanRelatedTestNetworks",
                                              "srm",
                                              propertyMap);

      handleRequest(null, asyncResponse, handler);
   }

   /**
    * runRecovery, runTestRecovery, runCleanupTestRecovery and runReprotect share one shape: the
    * plan is named in the map, the operation's own spec goes as the body, and the lookup uses
    * HandlerVersion.V2.
    */
   @Override
   public void runRecovery(RecoveryPlanApiParams planApiParams,
                           RecoverPlanSpec recoveryPlanRunRequest,
                           AsyncResponse asyncResponse) {

      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", planApiParams.pairingId);
      propertyMap.put("planId", planApiParams.planId);

      DrRequestHandler<?> handler =
         DrRequestHandlersRegistry.getHandler("runRecovery",
                                              HandlerVersion.V2,
                                              "srm",
                                              propertyMap);

      // The spec object is passed on as the body exactly as received; nothing in this class checks
      // it.
      handleRequest(recoveryPlanRunRequest, asyncResponse, handler);
   }

   /**
    * Test run, with the TestPlanSpec as the body.
    */
   @Override
   public void runTestRecovery(RecoveryPlanApiParams planApiParams,
                               TestPlanSpec testPlanSpec,
                               AsyncResponse asyncResponse) {

      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", planApiParams.pairingId);
      propertyMap.put("planId", planApiParams.planId);

      DrRequestHandler<?> handler =
         DrRequestHandlersRegistry.getHandler("runTestRecovery",
                                              HandlerVersion.V2,
                                              "srm",
                                              propertyMap);

      handleRequest(testPlanSpec, asyncResponse, handler);
   }

   /**
    * Cleanup after a test run, with the CleanupTestPlanSpec as the body.
    */
   @Override
   public void runCleanupTestRecovery(RecoveryPlanApiParams planApiParams,
                                      CleanupTestPlanSpec cleanupTestPlanSpec,
                                      AsyncResponse asyncResponse) {

      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", planApiParams.pairingId);
      propertyMap.put("planId", planApiParams.planId);

      DrRequestHandler<?> handler =
         DrRequestHandlersRegistry.getHandler("runCleanupTestRecovery",
                                              HandlerVersion.V2,
                                              "srm",
                                              propertyMap);

      handleRequest(cleanupTestPlanSpec, asyncResponse, handler);
   }

   /**
    * Reprotect, with the ReprotectPlanSpec as the body.
    */
   @Override
   public void runReprotect(RecoveryPlanApiParams planApiParams,
                            ReprotectPlanSpec reprotectPlanSpec,
                            AsyncResponse asyncResponse) {

      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", planApiParams.pairingId);
      propertyMap.put("planId", planApiParams.planId);

      DrRequestHandler<?> handler =
         DrRequestHandlersRegistry.getHandler("runReprotect",
                                              HandlerVersion.V2,
                                              "srm",
                                              propertyMap);

      handleRequest(reprotectPlanSpec, asyncResponse, handler);
   }

   /**
    * Cancels work on a plan with no body. Unlike the run operations, it goes through the lookup
    * that names no HandlerVersion.
    */
   @Override
   public void cancelRecoveryPlan(RecoveryPlanApiParams planApiParams,
                                  AsyncResponse asyncResponse) {

      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", planApiParams.pairingId);
      propertyMap.put("planId", planApiParams.planId);

      DrRequestHandler<?> handler =
         DrRequestHandlersRegistry.getHandler("cancelRecoveryPlan",
                                              "srm",
                                              propertyMap);

      handleRequest(null, asyncResponse, handler);
   }
}
