/*
 * Serves REST operations on the virtual machines of one protection group by building a per-request
 * map of identifiers and handing it to a handler chosen by operation name from
 * DrRequestHandlersRegistry under "srm". Every map carries "pairingId" and "groupId", and the
 * per-VM calls add "vmId". The three read calls use the registry lookup without a version, while
 * the update and both removal calls request HandlerVersion.V2 explicitly. Only the settings update
 * sends a request body; the other calls pass null in its place.
 */
package com.vmware.dr.restapi.srm.v2.impl;

import com.vmware.dr.restapi.infrastructure.jersey.params.ResultModifierParam;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandlersRegistry;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRestHandler;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v2.interfaces.ProtectionGroupVmsApi;
import com.vmware.dr.restapi.srm.v2.interfaces.params.ProtectionGroupApiParams;
import com.vmware.dr.restapi.srm.v2.interfaces.params.ProtectionGroupVmApiParams;
import com.vmware.dr.restapi.srm.v2.models.VmProtectionSettings;

import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.container.AsyncResponse;

public class ProtectionGroupVmsApiImpl extends DrRestHandler
      implements ProtectionGroupVmsApi {

   @Override
   public void getGroupVms(ResultModifierParam resultModifierParam,
         ProtectionGroupApiParams apiParams, AsyncResponse asyncResponse) {
      // getGroupVms is the only call here that forwards resultModifierParam, so it is the only one
      // whose handler receives list-shaping input.
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId",
            apiParams.pairingId);
      propertyMap.put("groupId", apiParams.groupId);
      propertyMap.put("resultModifierParam",
            resultModifierParam);

      DrRequestHandler<?> consumer =
            DrRequestHandlersRegistry
                  .getHandler("getGroupVms",
                        "srm",
                        propertyMap);

      // The group and pairing ids in the map fully define this read, so the body argument is null.
      handleRequest(null, asyncResponse, consumer);
   }

   @Override
   public void getGroupVm(ProtectionGroupVmApiParams apiParams,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId",
            apiParams.pairingId);
      propertyMap.put("groupId", apiParams.groupId);
      // apiParams supplies all three ids; a null apiParams throws NullPointerException at the
      // first field access, before the registry is consulted.
      propertyMap.put("vmId", apiParams.vmId);

      DrRequestHandler<?> consumer =
            DrRequestHandlersRegistry.getHandler("getGroupVm",
                  "srm", propertyMap);

      handleRequest(null, asyncResponse, consumer);
   }

   @Override
   public void getVmProtectionSettings(
         ProtectionGroupVmApiParams apiParams,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId",
            apiParams.pairingId);
      propertyMap.put("groupId", apiParams.groupId);
      // The map matches getGroupVm's exactly; only the operation name "getVmProtectionSettings"
      // makes the handler return the settings instead of the VM.
      propertyMap.put("vmId", apiParams.vmId);

      DrRequestHandler<?> consumer =
            DrRequestHandlersRegistry.getHandler("getVmProtectionSettings",
                  "srm", propertyMap);

      handleRequest(null, asyncResponse, consumer);
   }

   @Override
   public void updateVmProtectionSettings(
         ProtectionGroupVmApiParams apiParams,
         VmProtectionSettings vmProtectionSettings,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId",
            apiParams.pairingId);
      propertyMap.put("groupId", apiParams.groupId);
      propertyMap.put("vmId", apiParams.vmId);

      // The four-argument overload is used with HandlerVersion.V2, so this operation's lookup
      // names a version explicitly, unlike the read calls above.
      DrRequestHandler<?> consumer =
            DrRequestHandlersRegistry.getHandler("updateVmProtectionSettings",
                  HandlerVersion.V2, "srm",
                  propertyMap);

      // vmProtectionSettings is the body; the map only says which VM in which group it applies to.
      handleRequest(vmProtectionSettings, asyncResponse,
            consumer);
   }

   @Override
   public void removeVmProtection(ProtectionGroupVmApiParams apiParams,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId",
            apiParams.pairingId);
      propertyMap.put("groupId", apiParams.groupId);
      propertyMap.put("vmId", apiParams.vmId);

      // removeVmProtection and removeVmFromProtectionGroup build identical maps and use the same
      // version, so only the operation name string tells the two removals apart.
      DrRequestHandler<?> consumer =
            DrRequestHandlersRegistry.getHandler("removeVmProtection",
                  HandlerVersion.V2, "srm",
                  propertyMap);

      handleRequest(null, asyncResponse, consumer);
   }

   @Override
   public void removeVmFromProtectionGroup(
         ProtectionGroupVmApiParams apiParams, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId",
            apiParams.pairingId);
      propertyMap.put("groupId", apiParams.groupId);
      propertyMap.put("vmId", apiParams.vmId);

      DrRequestHandler<?> consumer =
            DrRequestHandlersRegistry.getHandler("removeVmFromProtectionGroup",
                  HandlerVersion.V2, "srm",
                  propertyMap);

      handleRequest(null, asyncResponse, consumer);
   }

}
