/*
 * Serves replication management under one pairing and one Site Recovery Manager: vVol fault domains
 * and their replication groups, and for array-based replication the array pairs, their storage
 * devices, the array managers and the storage replication adapters. Each method copies its
 * identifiers into a new property map, fetches a handler from DrRequestHandlersRegistry by
 * operation name and "srm", and calls the inherited handleRequest. The array pair reads ask for
 * their V2 handlers; every other operation asks for the handler registered without a version.
 * Creates pass their spec as the body, all other calls a null body. The ids nest: pairingId and
 * srmId scope every call, and a domain, array pair, array manager or adapter id narrows it.
 */
package com.vmware.dr.restapi.srm.v2.impl;

import com.vmware.dr.restapi.infrastructure.jersey.params.ResultModifierParam;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandlersRegistry;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRestHandler;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v2.interfaces.ReplicationManagementApi;
import com.vmware.dr.restapi.srm.v2.interfaces.params.SrmApiParams;
import com.vmware.dr.restapi.srm.v2.interfaces.params.VvolFaultDomainApiParams;
import com.vmware.dr.restapi.srm.v2.models.ArrayManagerSpec;
import com.vmware.dr.restapi.srm.v2.models.ReplicatedArrayPairSpec;

import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.container.AsyncResponse;

/**
 * Has no fields: every method starts from a fresh map, puts in all its keys, and only then asks
 * the registry. The map reaches the handler through getHandler, while handleRequest receives only
 * the body, the AsyncResponse and the handler.
 */
public class ReplicationManagementApiImpl extends DrRestHandler implements
      ReplicationManagementApi {
   /**
    * The resultModifierParam entry is put as given, which may be null; a HashMap accepts a null
    * value, so the key is present either way.
    */
   @Override
   public void getAllVvolFaultDomains(ResultModifierParam resultModifierParam,
         SrmApiParams srmApiParams, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = getSrmPropertyMap(srmApiParams);
      propertyMap.put("resultModifierParam", resultModifierParam);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("getAllVvolFaultDomains", "srm", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   /**
    * getSrmPropertyMap is declared for SrmApiParams, so VvolFaultDomainApiParams must be a subtype
    * of it; it supplies pairingId and srmId, and domainId is added from its own field.
    */
   @Override
   public void getVvolFaultDomain(VvolFaultDomainApiParams faultDomainApiParams,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = getSrmPropertyMap(faultDomainApiParams);
      propertyMap.put("domainId", faultDomainApiParams.domainId);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("getVvolFaultDomain", "srm", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   /**
    * Same three ids as getVvolFaultDomain plus the result modifier; the list is scoped to one
    * domain, not to the whole SRM as in getAllVvolFaultDomains.
    */
   @Override
   public void getAllVvolFaultDomainReplicationGroups(ResultModifierParam resultModifierParam,
         VvolFaultDomainApiParams faultDomainApiParams, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = getSrmPropertyMap(faultDomainApiParams);
      propertyMap.put("domainId", faultDomainApiParams.domainId);
      propertyMap.put("resultModifierParam", resultModifierParam);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("getAllVvolFaultDomainReplicationGroups", "srm", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   /**
    * The replication group id arrives as a separate String argument beside the params bean, yet
    * ends up as one more flat map entry, so the map holds four ids: pairingId, srmId, domainId and
    * replicationGroupId.
    */
   @Override
   public void getVvolFaultDomainReplicationGroup(VvolFaultDomainApiParams faultDomainApiParams,
         String replicationGroupId, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = getSrmPropertyMap(faultDomainApiParams);
      propertyMap.put("domainId", faultDomainApiParams.domainId);
      propertyMap.put("replicationGroupId", replicationGroupId);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("getVvolFaultDomainReplicationGroup", "srm", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   /**
    * One of the two operations here that pass HandlerVersion.V2; changing or dropping that
    * argument changes which registration the registry looks up.
    */
   @Override
   public void getReplicatedArrayPairs(ResultModifierParam resultModifierParam,
         SrmApiParams srmApiParams, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = getSrmPropertyMap(srmApiParams);
      propertyMap.put("resultModifierParam", resultModifierParam);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("getReplicatedArrayPairs", HandlerVersion.V2, "srm", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   /**
    * Also V2, keyed by arrayPairId on top of pairingId and srmId; the create, delete and discover
    * calls below use unversioned lookups, so array-pair reads and writes resolve through different
    * registrations.
    */
   @Override
   public void getReplicatedArrayPair(SrmApiParams srmApiParams, String arrayPairId,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = getSrmPropertyMap(srmApiParams);
      propertyMap.put("arrayPairId", arrayPairId);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("getReplicatedArrayPair", HandlerVersion.V2, "srm", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   /**
    * No arrayPairId key: the new pair is described entirely by the spec passed as the body, and
    * the map carries only the scope ids.
    */
   @Override
   public void createReplicatedArrayPair(SrmApiParams srmApiParams,
         ReplicatedArrayPairSpec replicatedArrayPairSpec, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = getSrmPropertyMap(srmApiParams);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("createReplicatedArrayPair", "srm", propertyMap);
      handleRequest(replicatedArrayPairSpec, asyncResponse, requestHandler);
   }

   /**
    * Delete needs only the id, so the body is null; the id sits in the map under arrayPairId, the
    * same key the V2 reads use.
    */
   @Override
   public void deleteReplicatedArrayPair(SrmApiParams srmApiParams, String arrayPairId,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = getSrmPropertyMap(srmApiParams);
      propertyMap.put("arrayPairId", arrayPairId);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("deleteReplicatedArrayPair", "srm", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   /**
    * Sends no body; the pair it acts on is named only by arrayPairId in the map.
    */
   @Override
   public void discoverStorageDevices(SrmApiParams srmApiParams, String arrayPairId,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = getSrmPropertyMap(srmApiParams);
      propertyMap.put("arrayPairId", arrayPairId);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("discoverStorageDevices", "srm", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   /**
    * Devices are listed per array pair, so arrayPairId joins the scope ids here alongside the
    * result modifier.
    */
   @Override
   public void getStorageDevices(ResultModifierParam resultModifierParam,
         SrmApiParams srmApiParams, String arrayPairId, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = getSrmPropertyMap(srmApiParams);
      propertyMap.put("arrayPairId", arrayPairId);
      propertyMap.put("resultModifierParam", resultModifierParam);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("getStorageDevices", "srm", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   /**
    * Array managers sit directly under the SRM: only the two scope ids and the result modifier go
    * in.
    */
   @Override
   public void getArrayManagers(ResultModifierParam resultModifierParam,
         SrmApiParams srmApiParams, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = getSrmPropertyMap(srmApiParams);
      propertyMap.put("resultModifierParam", resultModifierParam);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("getArrayManagers", "srm", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   /**
    * Keyed by arrayManagerId, the same key that delete and discoverReplicatedArrayPairs below use.
    */
   @Override
   public void getArrayManager(SrmApiParams srmApiParams, String arrayManagerId,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = getSrmPropertyMap(srmApiParams);
      propertyMap.put("arrayManagerId", arrayManagerId);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("getArrayManager", "srm", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   /**
    * Like createReplicatedArrayPair, the manager to create lives wholly in the body; the map holds
    * just pairingId and srmId.
    */
   @Override
   public void createArrayManager(SrmApiParams srmApiParams, ArrayManagerSpec arrayManagerSpec,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = getSrmPropertyMap(srmApiParams);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("createArrayManager", "srm", propertyMap);
      handleRequest(arrayManagerSpec, asyncResponse, requestHandler);
   }

   /**
    * Null body; the manager is named only by arrayManagerId.
    */
   @Override
   public void deleteArrayManager(SrmApiParams srmApiParams, String arrayManagerId,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = getSrmPropertyMap(srmApiParams);
      propertyMap.put("arrayManagerId", arrayManagerId);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("deleteArrayManager", "srm", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   /**
    * Keyed by arrayManagerId, not arrayPairId: the scope is one array manager, whose id is the
    * only key added to the two scope ids.
    */
   @Override
   public void discoverReplicatedArrayPairs(SrmApiParams srmApiParams, String arrayManagerId,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = getSrmPropertyMap(srmApiParams);
      propertyMap.put("arrayManagerId", arrayManagerId);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("discoverReplicatedArrayPairs", "srm", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   /**
    * Adapters are listed per SRM with the result modifier; the single-adapter calls below add
    * storageAdapterId instead.
    */
   @Override
   public void getStorageAdapters(ResultModifierParam resultModifierParam,
         SrmApiParams srmApiParams, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = getSrmPropertyMap(srmApiParams);
      propertyMap.put("resultModifierParam", resultModifierParam);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("getStorageAdapters", "srm", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   @Override
   public void getStorageAdapter(SrmApiParams srmApiParams, String storageAdapterId,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = getSrmPropertyMap(srmApiParams);
      propertyMap.put("storageAdapterId", storageAdapterId);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("getStorageAdapter", "srm", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   /**
    * Builds the same map as getStorageAdapter (pairingId, srmId, storageAdapterId); only the
    * operation name picks a different handler.
    */
   @Override
   public void getStorageAdapterConnectionParams(SrmApiParams srmApiParams,
         String storageAdapterId, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = getSrmPropertyMap(srmApiParams);
      propertyMap.put("storageAdapterId", storageAdapterId);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("getStorageAdapterConnectionParams", "srm", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   /**
    * The widest map in this class, five keys: pairingId, srmId, arrayPairId, includeVmsInfo and
    * resultModifierParam.
    */
   @Override
   public void retrieveUnassignedDatastoreGroups(ResultModifierParam resultModifierParam,
         SrmApiParams srmApiParams, String arrayPairId, boolean includeVmsInfo,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = getSrmPropertyMap(srmApiParams);
      propertyMap.put("arrayPairId", arrayPairId);
      // Stored autoboxed, so this entry is never null.
      propertyMap.put("includeVmsInfo", includeVmsInfo);
      propertyMap.put("resultModifierParam", resultModifierParam);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("retrieveUnassignedDatastoreGroups", "srm", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   /**
    * A new map per call, holding the pairing and SRM ids that scope every operation of this API.
    */
   private static Map<String, Object> getSrmPropertyMap(SrmApiParams srmApiParams) {
      // Fields are read with no null check, so a null params bean throws NullPointerException
      // before any lookup, while null field values become null entries. For example, pairingId p1
      // and srmId s2 give {pairingId=p1, srmId=s2}, to which each caller adds its own keys.
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", srmApiParams.pairingId);
      propertyMap.put("srmId", srmApiParams.srmId);
      return propertyMap;
   }
}
