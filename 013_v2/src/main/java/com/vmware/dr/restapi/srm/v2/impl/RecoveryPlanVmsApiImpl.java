/*
 * Routes REST operations on virtual machines inside a recovery plan to request handlers. These
 * cover listing the plan's machines, reading one machine, and reading or changing its recovery
 * settings, IP customization, priority and dependent machines. Every method builds a new property
 * map holding the pairing and plan ids, plus the machine id for per-machine calls. The four updates
 * ask DrRequestHandlersRegistry for their V2 "srm" handlers; the reads and the dependent machines
 * check ask for the "srm" handlers registered without a version. Each then calls the inherited
 * handleRequest: reads pass a null body, while update and check calls pass their request model as
 * the body. No state is kept between calls.
 */
package com.vmware.dr.restapi.srm.v2.impl;

import com.vmware.dr.restapi.infrastructure.jersey.params.ResultModifierParam;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandlersRegistry;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRestHandler;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v2.interfaces.RecoveryPlanVmsApi;
import com.vmware.dr.restapi.srm.v2.interfaces.params.RecoveryPlanApiParams;
import com.vmware.dr.restapi.srm.v2.interfaces.params.RecoveryPlanVmApiParams;
import com.vmware.dr.restapi.srm.v2.models.DependentVmSpec;
import com.vmware.dr.restapi.srm.v2.models.PriorityGroupData;
import com.vmware.dr.restapi.srm.v2.models.VmRecoveryIpCustomizationSettingsSpec;
import com.vmware.dr.restapi.srm.v2.models.VmRecoverySettingsSpec;

import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.container.AsyncResponse;

public class RecoveryPlanVmsApiImpl extends DrRestHandler implements RecoveryPlanVmsApi {
   @Override
   public void getPlanVirtualMachines(ResultModifierParam resultModifierParam,
         RecoveryPlanApiParams planApiParams, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", planApiParams.pairingId);
      propertyMap.put("planId", planApiParams.planId);
      propertyMap.put("resultModifierParam", resultModifierParam);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("getPlanVirtualMachines", "srm", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   @Override
   public void getPlanVirtualMachine(RecoveryPlanVmApiParams planVmParams,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = getPlanVmPropertyMap(planVmParams);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("getPlanVirtualMachine", "srm", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   @Override
   public void getPlanVirtualMachineRecoverySettings(RecoveryPlanVmApiParams planVmParams,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = getPlanVmPropertyMap(planVmParams);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("getPlanVirtualMachineRecoverySettings", "srm", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   @Override
   public void updatePlanVirtualMachineRecoverySettings(RecoveryPlanVmApiParams planVmParams,
         VmRecoverySettingsSpec vmRecoverySettingsSpec, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = getPlanVmPropertyMap(planVmParams);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("updatePlanVirtualMachineRecoverySettings", HandlerVersion.V2, "srm",
            propertyMap);
      // The spec travels as the body; the map holds only the three ids.
      handleRequest(vmRecoverySettingsSpec, asyncResponse, requestHandler);
   }

   @Override
   public void getPlanVirtualMachineIpCustomization(ResultModifierParam resultModifierParam,
         RecoveryPlanVmApiParams planVmParams, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = getPlanVmPropertyMap(planVmParams);
      propertyMap.put("resultModifierParam", resultModifierParam);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("getPlanVirtualMachineIpCustomization", "srm", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   @Override
   public void updatePlanVirtualMachineIpCustomization(RecoveryPlanVmApiParams planVmParams,
         VmRecoveryIpCustomizationSettingsSpec ipCustomizationSettingsSpec,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = getPlanVmPropertyMap(planVmParams);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("updatePlanVirtualMachineIpCustomization", HandlerVersion.V2, "srm",
            propertyMap);
      handleRequest(ipCustomizationSettingsSpec, asyncResponse, requestHandler);
   }

   @Override
   public void getPlanVirtualMachineSummarizedRecoverySettings(
         RecoveryPlanVmApiParams planVmParams, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = getPlanVmPropertyMap(planVmParams);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("getPlanVirtualMachineSummarizedRecoverySettings", "srm", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   @Override
   public void getPlanVirtualMachineRecoveryPriority(RecoveryPlanVmApiParams planVmParams,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = getPlanVmPropertyMap(planVmParams);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("getPlanVirtualMachineRecoveryPriority", "srm", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   @Override
   public void updatePlanVirtualMachineRecoveryPriority(RecoveryPlanVmApiParams planVmParams,
         PriorityGroupData priorityGroupData, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = getPlanVmPropertyMap(planVmParams);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("updatePlanVirtualMachineRecoveryPriority", HandlerVersion.V2, "srm",
            propertyMap);
      handleRequest(priorityGroupData, asyncResponse, requestHandler);
   }

   @Override
   public void getPlanVirtualMachineDependentVms(ResultModifierParam resultModifierParam,
         RecoveryPlanVmApiParams planVmParams, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = getPlanVmPropertyMap(planVmParams);
      propertyMap.put("resultModifierParam", resultModifierParam);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("getPlanVirtualMachineDependentVms", "srm", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   @Override
   public void updatePlanVirtualMachineDependentVms(RecoveryPlanVmApiParams planVmParams,
         DependentVmSpec dependentVmSpec, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = getPlanVmPropertyMap(planVmParams);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("updatePlanVirtualMachineDependentVms", HandlerVersion.V2, "srm",
            propertyMap);
      handleRequest(dependentVmSpec, asyncResponse, requestHandler);
   }

   /**
    * Takes the same DependentVmSpec and the same three ids as the update above; only the operation
    * name given to the registry decides which handler receives the spec.
    */
   @Override
   public void planVirtualMachineCheckDependentVms(RecoveryPlanVmApiParams planVmParams,
         DependentVmSpec dependentVmSpec, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = getPlanVmPropertyMap(planVmParams);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("planVirtualMachineCheckDependentVms", "srm", propertyMap);
      handleRequest(dependentVmSpec, asyncResponse, requestHandler);
   }

   /**
    * A new map per call, holding the pairing, plan and machine ids of the URL.
    */
   private static Map<String, Object> getPlanVmPropertyMap(RecoveryPlanVmApiParams planVmParams) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", planVmParams.pairingId);
      propertyMap.put("planId", planVmParams.planId);
      propertyMap.put("vmId", planVmParams.vmId);
      return propertyMap;
   }
}
