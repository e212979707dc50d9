/*
 * Serves the protection group operations declared by ProtectionGroupsApi: listing, creating,
 * reading, deleting and reconfiguring groups, their issues and related recovery plans, configuring
 * all their VMs, restoring all their placeholders, their vVol replication groups and their
 * datastore groups. Each call puts the pairing id and the ids of the route in a property map (and
 * the result modifier for the list calls, the include-VMs flag for the datastore group reads),
 * looks up the srm handler registered under the operation's name and passes it, with the request
 * body where there is one and the suspended AsyncResponse, to the inherited handleRequest.
 */
package com.vmware.dr.restapi.srm.v1.impl;

import com.vmware.dr.restapi.infrastructure.jersey.params.ResultModifierParam;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandlersRegistry;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRestHandler;
import com.vmware.dr.restapi.srm.v1.interfaces.ProtectionGroupsApi;
import com.vmware.dr.restapi.srm.v1.interfaces.params.PairingIdParam;
import com.vmware.dr.restapi.srm.v1.interfaces.params.ProtectionGroupApiParams;
import com.vmware.dr.restapi.srm.v1.models.AddDatastoreGroupSpec;
import com.vmware.dr.restapi.srm.v1.models.ProtectionGroupCreateSpec;
import com.vmware.dr.restapi.srm.v1.models.ProtectionGroupEditSpec;

import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.container.AsyncResponse;

/**
 * Nothing declared in this class holds state between calls: each method builds its own map and
 * looks up its own handler, so concurrent requests share nothing through it. Every method returns
 * void right after handleRequest, so any reply has to reach the client through the AsyncResponse
 * passed along.
 */
public class ProtectionGroupsApiImpl extends DrRestHandler implements ProtectionGroupsApi {
   @Override
   public void getAllGroups(ResultModifierParam resultModifierParam,
         PairingIdParam pairingIdParam, AsyncResponse asyncResponse) {
      // A new map per call keeps one request's values out of another's. Keys are plain strings
      // that the compiler does not check, so "pairingId" must be spelled exactly the same in every
      // method. A differently spelled key is simply a different map entry.
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", pairingIdParam.pairingId);
      // The result modifier is stored as the whole parameter object rather than as separate
      // values, so the handler receives it exactly as the request bound it.
      propertyMap.put("resultModifierParam", resultModifierParam);
      // The handler is chosen by the pair of operation name and "srm". In every method here the
      // operation name equals the Java method name, but only the string counts. Renaming the
      // method leaves the lookup unchanged, while editing the string selects a different handler.
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("getAllGroups", "srm", propertyMap);
      // Null is passed as the body because a list read carries none. Only createGroup,
      // reconfigureGroup and addDatastoreGroup pass a body.
      handleRequest(null, asyncResponse, requestHandler);
   }

   @Override
   public void createGroup(PairingIdParam pairingIdParam, ProtectionGroupCreateSpec createSpec,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      // The map has no groupId entry, since the group being created has no id yet. The pairing id
      // is the only route value handed to the handler.
      propertyMap.put("pairingId", pairingIdParam.pairingId);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("createGroup", "srm", propertyMap);
      // The create spec travels as the request body, not in the property map, so the map and the
      // body reach the handler separately.
      handleRequest(createSpec, asyncResponse, requestHandler);
   }

   @Override
   public void getGroup(ProtectionGroupApiParams protectionGroupApiParams,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      // getGroup and deleteGroup build identical two-entry maps of pairingId and groupId. For
      // example, the same ids reach both handlers, and only the operation name decides whether the
      // group is read or deleted.
      propertyMap.put("pairingId", protectionGroupApiParams.pairingId);
      propertyMap.put("groupId", protectionGroupApiParams.groupId);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("getGroup", "srm", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   @Override
   public void deleteGroup(ProtectionGroupApiParams protectionGroupApiParams,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", protectionGroupApiParams.pairingId);
      propertyMap.put("groupId", protectionGroupApiParams.groupId);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("deleteGroup", "srm", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   @Override
   public void getGroupIssues(ResultModifierParam resultModifierParam,
         ProtectionGroupApiParams protectionGroupApiParams, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", protectionGroupApiParams.pairingId);
      propertyMap.put("groupId", protectionGroupApiParams.groupId);
      // Like the other list calls, the issue list adds the result modifier as a third entry next
      // to the two ids.
      propertyMap.put("resultModifierParam", resultModifierParam);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("getGroupIssues", "srm", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   @Override
   public void getGroupRelatedRecoveryPlans(ResultModifierParam resultModifierParam,
         ProtectionGroupApiParams protectionGroupApiParams, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", protectionGroupApiParams.pairingId);
      propertyMap.put("groupId", protectionGroupApiParams.groupId);
      propertyMap.put("resultModifierParam", resultModifierParam);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("getGroupRelatedRecoveryPlans", "srm", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   @Override
   public void configureAll(ProtectionGroupApiParams protectionGroupApiParams,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", protectionGroupApiParams.pairingId);
      propertyMap.put("groupId", protectionGroupApiParams.groupId);
      // configureAll and restoreAllPlaceholders take no body. The action they run is fixed
      // entirely by the operation name and the two ids in the map.
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("configureAll", "srm", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   @Override
   public void restoreAllPlaceholders(ProtectionGroupApiParams protectionGroupApiParams,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", protectionGroupApiParams.pairingId);
      propertyMap.put("groupId", protectionGroupApiParams.groupId);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("restoreAllPlaceholders", "srm", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   @Override
   public void reconfigureGroup(ProtectionGroupApiParams protectionGroupApiParams,
         ProtectionGroupEditSpec editSpec, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", protectionGroupApiParams.pairingId);
      propertyMap.put("groupId", protectionGroupApiParams.groupId);
      // The route's group id travels in the map, while the edit spec travels as the body. The
      // handler therefore gets the target group and the requested changes through two different
      // inputs.
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("reconfigureGroup", "srm", propertyMap);
      handleRequest(editSpec, asyncResponse, requestHandler);
   }

   @Override
   public void getVvolReplicationGroups(ResultModifierParam resultModifierParam,
         ProtectionGroupApiParams protectionGroupApiParams, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", protectionGroupApiParams.pairingId);
      propertyMap.put("groupId", protectionGroupApiParams.groupId);
      propertyMap.put("resultModifierParam", resultModifierParam);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("getVvolReplicationGroups", "srm", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   @Override
   public void getVvolReplicationGroup(ProtectionGroupApiParams protectionGroupApiParams,
         String replicationGroupId, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", protectionGroupApiParams.pairingId);
      propertyMap.put("groupId", protectionGroupApiParams.groupId);
      // The replication group id is stored as the raw route string. No parsing or checking happens
      // here before the handler sees it.
      propertyMap.put("replicationGroupId", replicationGroupId);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("getVvolReplicationGroup", "srm", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   @Override
   public void getDatastoreGroups(ResultModifierParam resultModifierParam,
         ProtectionGroupApiParams protectionGroupApiParams, boolean includeVmsInfo,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", protectionGroupApiParams.pairingId);
      propertyMap.put("groupId", protectionGroupApiParams.groupId);
      propertyMap.put("resultModifierParam", resultModifierParam);
      // The primitive boolean is autoboxed to Boolean because the map holds Objects. The map then
      // has four entries: pairingId, groupId, resultModifierParam and includeVmsInfo.
      propertyMap.put("includeVmsInfo", includeVmsInfo);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("getDatastoreGroups", "srm", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   @Override
   public void getDatastoreGroup(ProtectionGroupApiParams protectionGroupApiParams,
         String datastoreGroupId, boolean includeVmsInfo, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", protectionGroupApiParams.pairingId);
      propertyMap.put("groupId", protectionGroupApiParams.groupId);
      // The single datastore group read stores the item id and the include-VMs flag but no result
      // modifier, so it has four entries with a different set of keys from the list call.
      propertyMap.put("datastoreGroupId", datastoreGroupId);
      propertyMap.put("includeVmsInfo", includeVmsInfo);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("getDatastoreGroup", "srm", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   @Override
   public void removeDatastoreGroup(ProtectionGroupApiParams protectionGroupApiParams,
         String datastoreGroupId, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", protectionGroupApiParams.pairingId);
      propertyMap.put("groupId", protectionGroupApiParams.groupId);
      propertyMap.put("datastoreGroupId", datastoreGroupId);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("removeDatastoreGroup", "srm", propertyMap);
      // Removal sends no body. The datastore group to remove is named only by datastoreGroupId in
      // the map.
      handleRequest(null, asyncResponse, requestHandler);
   }

   @Override
   public void addDatastoreGroup(ProtectionGroupApiParams protectionGroupApiParams,
         AddDatastoreGroupSpec addSpec, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", protectionGroupApiParams.pairingId);
      propertyMap.put("groupId", protectionGroupApiParams.groupId);
      // Unlike removal and the single read, this map has no datastoreGroupId entry. Apart from the
      // pairing and group ids, the handler's only input is addSpec, passed as the body below.
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("addDatastoreGroup", "srm", propertyMap);
      handleRequest(addSpec, asyncResponse, requestHandler);
   }
}
