/*
 * Bridges each replication-server REST operation declared by ReplicationServersApi to a request
 * handler. Every method packs its inputs into a fresh property map, looks up a handler in
 * DrRequestHandlersRegistry by operation name, and passes it with the suspended AsyncResponse to
 * the inherited handleRequest. Results reach the client later through that AsyncResponse, not
 * through a return value. No state is shared between calls, because each request builds its own
 * map.
 */
package com.vmware.dr.restapi.hms.v2.impl;

import com.vmware.dr.restapi.hms.v2.interfaces.ReplicationServersApi;
import com.vmware.dr.restapi.hms.v2.interfaces.params.LocalReplicationServerIdParam;
import com.vmware.dr.restapi.infrastructure.data.StringDrData;
import com.vmware.dr.restapi.infrastructure.jersey.params.ResultModifierParam;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandlersRegistry;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRestHandler;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;

import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.container.AsyncResponse;

public class ReplicationServersApiImpl extends DrRestHandler implements ReplicationServersApi {

   @Override
   public void getAllVrServers(ResultModifierParam resultModifierParam, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      // Only the parsed modifier object is stored, unchanged. Its key name is shared with the
      // handler looked up below, so the two must be kept in step.
      propertyMap.put("resultModifierParam", resultModifierParam);

      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler(
            "getAllVrServers", propertyMap);
      // This GET has no request body, so null goes in the body position, and the handler and
      // AsyncResponse carry everything else.
      handleRequest(null, asyncResponse, handler);
   }

   @Override
   public void getVrServer(LocalReplicationServerIdParam localReplicationServerIdParam, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      // Only the id field is copied out of the bean parameter; the bean itself is not placed in
      // the map.
      propertyMap.put("replicationServerId", localReplicationServerIdParam.replicationServerId);

      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler(
            "getVrServer", propertyMap);
      handleRequest(null, asyncResponse, handler);
   }

   @Override
   public void reconnectVrServer(LocalReplicationServerIdParam localReplicationServerIdParam, AsyncResponse asyncResponse) {
      final Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("replicationServerId", localReplicationServerIdParam.replicationServerId);

      // Unlike the two read operations above, this lookup also names HandlerVersion.V2 and the
      // "vr" qualifier. It therefore selects by version and qualifier as well as by name.
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler(
            "reconnectVrServer", HandlerVersion.V2, "vr", propertyMap);
      handleRequest(null, asyncResponse, handler);
   }


   @Override
   public void registerVrServer(StringDrData vmId, AsyncResponse asyncResponse) {
      // The map stays empty because the only input, the VM id, is passed to handleRequest as the
      // body instead.
      final Map<String, Object> propertyMap = new HashMap<>();

      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler(
            "registerVrServer", HandlerVersion.V2, "vr", propertyMap);
      handleRequest(vmId, asyncResponse, handler);
   }

   @Override
   public void unregisterVrServer(LocalReplicationServerIdParam localReplicationServerIdParam, AsyncResponse asyncResponse) {
      final Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("replicationServerId", localReplicationServerIdParam.replicationServerId);

      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler(
            "unregisterVrServer", HandlerVersion.V2, "vr", propertyMap);
      handleRequest(null, asyncResponse, handler);
   }
}
