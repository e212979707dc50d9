/*
 * Serves the /replication-servers endpoints declared by ReplicationServersApi by turning each call
 * into a handler lookup in DrRequestHandlersRegistry and a call to the inherited handleRequest.
 * Every method follows the same order. It builds a fresh property map holding the request values,
 * then fetches the handler registered under the operation name. Last, it passes that handler and
 * the suspended AsyncResponse to handleRequest, so the reply goes back through that object rather
 * than a return value. The class keeps no state, so the calls do not affect one another here.
 */
package com.vmware.dr.restapi.hms.v1.impl;

import com.vmware.dr.restapi.hms.v1.interfaces.ReplicationServersApi;
import com.vmware.dr.restapi.hms.v1.interfaces.params.LocalReplicationServerIdParam;
import com.vmware.dr.restapi.infrastructure.data.StringDrData;
import com.vmware.dr.restapi.infrastructure.jersey.params.ResultModifierParam;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandlersRegistry;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRestHandler;

import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.container.AsyncResponse;

/**
 * Implementation class for ReplicationServersApi
 */
public class ReplicationServersApiImpl extends DrRestHandler implements
    ReplicationServersApi {

   @Override
   public void getAllVrServers(
         ResultModifierParam resultModifierParam, AsyncResponse asyncResponse
   ) {
      Map<String, Object> propertyMap = new HashMap<>();

      // The whole ResultModifierParam bean goes in under the key resultModifierParam. The
      // registered handler finds it by that key, so the key must match what the handler reads.
      propertyMap.put("resultModifierParam", resultModifierParam);

      // The map is handed to the lookup together with the name getAllVrServers, so every value
      // must be in the map before this call.
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler(
            "getAllVrServers", propertyMap);

      // null fills the slot where registerVrServer passes its request body, because this GET has
      // none.
      handleRequest(null, asyncResponse, handler);
   }

   @Override
   public void getVrServer(
         LocalReplicationServerIdParam localReplicationServerIdParam,
         AsyncResponse asyncResponse
   ) {
      Map<String, Object> propertyMap = new HashMap<>();

      // Only the id is copied out of the bean, under the key replicationServerId, the same key
      // that reconnectVrServer and unregisterVrServer use.
      propertyMap.put("replicationServerId",
            localReplicationServerIdParam.replicationServerId);

      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler(
            "getVrServer", propertyMap);

      handleRequest(null, asyncResponse, handler);
   }

   @Override
   public void reconnectVrServer(
         LocalReplicationServerIdParam localReplicationServerIdParam,
         AsyncResponse asyncResponse
   ) {
      Map<String, Object> propertyMap = new HashMap<>();

      propertyMap.put("replicationServerId",
            localReplicationServerIdParam.replicationServerId);

      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler(
            "reconnectVrServer", propertyMap);

      handleRequest(null, asyncResponse, handler);
   }

   @Override
   public void registerVrServer(
         StringDrData vmId, AsyncResponse asyncResponse
   ) {
      // The map stays empty here. The VM id travels as the request body in the first handleRequest
      // argument instead of as a property.
      Map<String, Object> propertyMap = new HashMap<>();

      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler(
            "registerVrServer", propertyMap);

      handleRequest(vmId, asyncResponse, handler);
   }

   @Override
   public void unregisterVrServer(
         LocalReplicationServerIdParam localReplicationServerIdParam,
         AsyncResponse asyncResponse
   ) {
      Map<String, Object> propertyMap = new HashMap<>();

      propertyMap.put("replicationServerId",
            localReplicationServerIdParam.replicationServerId);

      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler(
            "unregisterVrServer", propertyMap);

      handleRequest(null, asyncResponse, handler);
   }
}
