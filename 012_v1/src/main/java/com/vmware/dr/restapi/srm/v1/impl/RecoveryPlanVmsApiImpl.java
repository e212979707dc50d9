/*
 * Routes REST operations on virtual machines inside a recovery plan to request handlers. These
 * cover listing the plan's machines, reading one machine, and reading or changing its recovery
 * settings, IP customization, priority and dependent machines. Every method builds a new property
 * map holding the pairing and plan ids, plus the machine id for per-machine calls. It asks
 * DrRequestHandlersRegistry for a handler by operation name and "srm", then calls the inherited
 * handleRequest. Reads pass a null body, while update and check calls pass their request model as
 * the body, so the map carries only addressing values. No state is kept between calls.
 */
package com.vmware.dr.restapi.srm.v1.impl;

import com.vmware.dr.restapi.infrastructure.jersey.params.ResultModifierParam;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandlersRegistry;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRestHandler;
import com.vmware.dr.restapi.srm.v1.interfaces.RecoveryPlanVmsApi;
import com.vmware.dr.restapi.srm.v1.interfaces.params.RecoveryPlanApiParams;
import com.vmware.dr.restapi.srm.v1.interfaces.params.RecoveryPlanVmApiParams;
import com.vmware.dr.restapi.srm.v1.models.DependentVmSpec;
import com.vmware.dr.restapi.srm.v1.models.PriorityGroupData;
import com.vmware.dr.restapi.srm.v1.models.VmRecoveryIpCustomizationSettingsSpec;
import com.vmware.dr.restapi.srm.v1.models.VmRecoverySettingsSpec;

import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.container.AsyncResponse;

public class RecoveryPlanVmsApiImpl extends DrRestHandler implements RecoveryPlanVmsApi {
   @Override
   public void getPlanVirtualMachines(ResultModifierParam resultModifierParam,
         RecoveryPlanApiParams planApiParams, AsyncResponse asyncResponse) {
      // A new local map is built on every call, so concurrent requests never share property state
      // through this class.
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", planApiParams.pairingId);
      propertyMap.put("planId", planApiParams.planId);
      propertyMap.put("resultModifierParam", resultModifierParam);
      // The registry picks the handler from the operation name and "srm", and the map travels with
      // it. Each key string written above is the only name under which its value reaches the
      // handler.
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("getPlanVirtualMachines", "srm", propertyMap);
      // A null body marks a read. The method returns nothing, so any outcome can reach the caller
      // only through asyncResponse.
      handleRequest(null, asyncResponse, requestHandler);
   }

   @Override
   public void getPlanVirtualMachine(RecoveryPlanVmApiParams planVmParams,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", planVmParams.pairingId);
      propertyMap.put("planId", planVmParams.planId);
      // vmId is the one key added beyond the plan scope. Every per-machine method below repeats
      // the same three-key map, so a key rename has to be made in each of them.
      propertyMap.put("vmId", planVmParams.vmId);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("getPlanVirtualMachine", "srm", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   @Override
   public void getPlanVirtualMachineRecoverySettings(RecoveryPlanVmApiParams planVmParams,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", planVmParams.pairingId);
      propertyMap.put("planId", planVmParams.planId);
      propertyMap.put("vmId", planVmParams.vmId);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("getPlanVirtualMachineRecoverySettings", "srm", propertyMap);
      // Read calls like this one differ only in the operation name given to the registry. A wrong
      // name here would silently route to another handler with an identical map.
      handleRequest(null, asyncResponse, requestHandler);
   }

   @Override
   public void updatePlanVirtualMachineRecoverySettings(RecoveryPlanVmApiParams planVmParams,
         VmRecoverySettingsSpec body, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", planVmParams.pairingId);
      propertyMap.put("planId", planVmParams.planId);
      propertyMap.put("vmId", planVmParams.vmId);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("updatePlanVirtualMachineRecoverySettings", "srm",
            propertyMap);
      // The recovery settings spec is passed as the body argument of handleRequest and not stored
      // as a map entry, so the map still holds only the three ids.
      handleRequest(body, asyncResponse, requestHandler);
   }

   @Override
   public void getPlanVirtualMachineIpCustomization(
         ResultModifierParam resultModifierParam, RecoveryPlanVmApiParams planVmParams,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", planVmParams.pairingId);
      propertyMap.put("planId", planVmParams.planId);
      propertyMap.put("vmId", planVmParams.vmId);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("getPlanVirtualMachineIpCustomization", "srm",
            propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   @Override
   public void updatePlanVirtualMachineIpCustomization(RecoveryPlanVmApiParams planVmParams,
         VmRecoveryIpCustomizationSettingsSpec spec, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", planVmParams.pairingId);
      propertyMap.put("planId", planVmParams.planId);
      propertyMap.put("vmId", planVmParams.vmId);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("updatePlanVirtualMachineIpCustomization", "srm",
            propertyMap);
      // The IP customization spec also travels as the body, following the same split as the
      // recovery settings update: ids in the map, payload separate.
      handleRequest(spec, asyncResponse, requestHandler);
   }

   /**
    * Summarized settings use the same inputs as the full settings read. Only the operation name
    * passed to the registry tells the two requests apart.
    */
   @Override
   public void getPlanVirtualMachineSummarizedRecoverySettings(
         RecoveryPlanVmApiParams planVmParams, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", planVmParams.pairingId);
      propertyMap.put("planId", planVmParams.planId);
      propertyMap.put("vmId", planVmParams.vmId);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("getPlanVirtualMachineSummarizedRecoverySettings", "srm",
            propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   @Override
   public void getPlanVirtualMachineRecoveryPriority(RecoveryPlanVmApiParams planVmParams,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", planVmParams.pairingId);
      propertyMap.put("planId", planVmParams.planId);
      propertyMap.put("vmId", planVmParams.vmId);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("getPlanVirtualMachineRecoveryPriority", "srm", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   @Override
   public void updatePlanVirtualMachineRecoveryPriority(RecoveryPlanVmApiParams planVmParams,
         PriorityGroupData priority, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", planVmParams.pairingId);
      propertyMap.put("planId", planVmParams.planId);
      propertyMap.put("vmId", planVmParams.vmId);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("updatePlanVirtualMachineRecoveryPriority", "srm",
            propertyMap);
      // The priority group model is handed on as the body exactly as received. Nothing in this
      // method inspects or checks it before the handler runs.
      handleRequest(priority, asyncResponse, requestHandler);
   }

   @Override
   public void getPlanVirtualMachineDependentVms(ResultModifierParam resultModifierParam,
         RecoveryPlanVmApiParams planVmParams, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", planVmParams.pairingId);
      propertyMap.put("planId", planVmParams.planId);
      propertyMap.put("vmId", planVmParams.vmId);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("getPlanVirtualMachineDependentVms", "srm", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   /**
    * The dependent machines are replaced through the body. The DependentVmSpec and the three ids
    * are the handler's only inputs from this method.
    */
   @Override
   public void updatePlanVirtualMachineDependentVms(RecoveryPlanVmApiParams planVmParams,
         DependentVmSpec dependentVms, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", planVmParams.pairingId);
      propertyMap.put("planId", planVmParams.planId);
      propertyMap.put("vmId", planVmParams.vmId);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("updatePlanVirtualMachineDependentVms", "srm", propertyMap);
      handleRequest(dependentVms, asyncResponse, requestHandler);
   }

   /**
    * This method takes the same DependentVmSpec and the same three ids as the update above. Only
    * the operation name given to the registry decides which handler receives the spec.
    */
   @Override
   public void planVirtualMachineCheckDependentVms(RecoveryPlanVmApiParams planVmParams,
         DependentVmSpec spec, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", planVmParams.pairingId);
      propertyMap.put("planId", planVmParams.planId);
      propertyMap.put("vmId", planVmParams.vmId);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("planVirtualMachineCheckDependentVms", "srm", propertyMap);
      // The spec goes in as the body, as in the update, so both calls hand the handler identical
      // inputs apart from the lookup name.
      handleRequest(spec, asyncResponse, requestHandler);
   }
}
