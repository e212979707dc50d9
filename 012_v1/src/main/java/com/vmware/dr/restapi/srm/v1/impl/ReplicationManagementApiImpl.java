/*
 * Serves read-only replication queries scoped by a pairing id and an srmId: Vvol fault domains and
 * their replication groups, replicated array pairs, and the datastore groups fetched by
 * retrieveUnassignedDatastoreGroups. Each method copies its identifiers from SrmApiParams or
 * VvolFaultDomainApiParams into a new property map. It then fetches a handler from
 * DrRequestHandlersRegistry by operation name and "srm", and calls the inherited handleRequest
 * with a null body. The ids nest: pairingId and srmId scope every call, domainId narrows to one
 * fault domain, and a replication group or array pair id narrows further.
 */
package com.vmware.dr.restapi.srm.v1.impl;

import com.vmware.dr.restapi.infrastructure.jersey.params.ResultModifierParam;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandlersRegistry;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRestHandler;
import com.vmware.dr.restapi.srm.v1.interfaces.ReplicationManagementApi;
import com.vmware.dr.restapi.srm.v1.interfaces.params.SrmApiParams;
import com.vmware.dr.restapi.srm.v1.interfaces.params.VvolFaultDomainApiParams;

import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.container.AsyncResponse;

public class ReplicationManagementApiImpl extends DrRestHandler implements
      ReplicationManagementApi {
   @Override
   public void getAllVvolFaultDomains(ResultModifierParam resultModifierParam,
         SrmApiParams srmApiParams,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", srmApiParams.pairingId);
      // srmId is added next to pairingId in every method of this class, so both scope keys are
      // present for each lookup.
      propertyMap.put("srmId", srmApiParams.srmId);
      // The result modifier is stored whole, as one object under a single key, and is not split
      // into separate entries.
      propertyMap.put("resultModifierParam", resultModifierParam);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("getAllVvolFaultDomains", "srm", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   @Override
   public void getVvolFaultDomain(VvolFaultDomainApiParams faultDomainApiParams,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", faultDomainApiParams.pairingId);
      propertyMap.put("srmId", faultDomainApiParams.srmId);
      // domainId comes from VvolFaultDomainApiParams, which carries the pairing and srm ids as
      // well. One parameter object therefore supplies all three scope keys.
      propertyMap.put("domainId", faultDomainApiParams.domainId);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("getVvolFaultDomain", "srm", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   @Override
   public void getAllVvolFaultDomainReplicationGroups(
         ResultModifierParam resultModifierParam,
         VvolFaultDomainApiParams faultDomainApiParams,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", faultDomainApiParams.pairingId);
      propertyMap.put("srmId", faultDomainApiParams.srmId);
      propertyMap.put("domainId", faultDomainApiParams.domainId);
      // The replication group list keeps the full fault domain scope and adds the result modifier,
      // giving four entries in the map.
      propertyMap.put("resultModifierParam", resultModifierParam);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("getAllVvolFaultDomainReplicationGroups", "srm", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   @Override
   public void getVvolFaultDomainReplicationGroup(VvolFaultDomainApiParams faultDomainApiParams,
         String replicationGroupId,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", faultDomainApiParams.pairingId);
      propertyMap.put("srmId", faultDomainApiParams.srmId);
      propertyMap.put("domainId", faultDomainApiParams.domainId);
      // replicationGroupId arrives as a separate argument, not inside faultDomainApiParams. It is
      // still stored beside the fault domain keys, so the handler sees one flat map.
      propertyMap.put("replicationGroupId", replicationGroupId);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("getVvolFaultDomainReplicationGroup", "srm", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   @Override
   public void getReplicatedArrayPairs(ResultModifierParam resultModifierParam,
         SrmApiParams srmApiParams, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", srmApiParams.pairingId);
      propertyMap.put("srmId", srmApiParams.srmId);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("getReplicatedArrayPairs", "srm", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   @Override
   public void getReplicatedArrayPair(SrmApiParams srmApiParams,
         String arrayPairId, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", srmApiParams.pairingId);
      propertyMap.put("srmId", srmApiParams.srmId);
      // arrayPairId is likewise a separate argument, stored as received beside the two scope ids;
      // a null value becomes a null entry.
      propertyMap.put("arrayPairId", arrayPairId);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("getReplicatedArrayPair", "srm", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   @Override
   public void retrieveUnassignedDatastoreGroups(ResultModifierParam resultModifierParam,
         SrmApiParams  srmApiParams,
         String arrayPairId, boolean includeVmsInfo, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", srmApiParams.pairingId);
      propertyMap.put("srmId", srmApiParams.srmId);
      propertyMap.put("arrayPairId", arrayPairId);
      // includeVmsInfo is a primitive boolean that is autoboxed to Boolean when stored. This entry
      // is therefore never null, unlike the String ids above it.
      propertyMap.put("includeVmsInfo", includeVmsInfo);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry
         .getHandler("retrieveUnassignedDatastoreGroups", "srm",
            propertyMap);
      // As with every query in this class, the body is null and the reply can reach the caller
      // only through asyncResponse.
      handleRequest(null, asyncResponse, requestHandler);
   }
}
