/*
 * Maps each REST operation on pairings, replications, replication servers, datastores and virtual
 * machines onto a named request handler. Every method copies its path and query values into a new
 * property map, asks DrRequestHandlersRegistry for the handler registered under the operation's
 * name, and passes that handler, an optional body and the AsyncResponse to the inherited
 * handleRequest. No state is kept between calls, since each call builds its own map, so as far as
 * this class goes the methods can run in any order and side by side. Results reach the caller
 * through the AsyncResponse, never through a return value.
 */
package com.vmware.dr.restapi.hms.v1.impl;

import com.vmware.dr.restapi.hms.v1.interfaces.PairingsApi;
import com.vmware.dr.restapi.hms.v1.interfaces.params.PairingIdParam;
import com.vmware.dr.restapi.hms.v1.interfaces.params.ReplicationIdParam;
import com.vmware.dr.restapi.hms.v1.interfaces.params.ReplicationServerIdParam;
import com.vmware.dr.restapi.hms.v1.interfaces.params.VcenterDatastoreIdParam;
import com.vmware.dr.restapi.hms.v1.interfaces.params.VcenterIdParam;
import com.vmware.dr.restapi.hms.v1.interfaces.params.VcenterStoragePolicyIdParam;
import com.vmware.dr.restapi.hms.v1.interfaces.params.VcenterVmIdParam;
import com.vmware.dr.restapi.hms.v1.interfaces.params.VrIdParam;
import com.vmware.dr.restapi.hms.v1.models.ConfigureReplicationSpec;
import com.vmware.dr.restapi.hms.v1.models.DatastoreBrowserRequest;
import com.vmware.dr.restapi.hms.v1.models.PairingSpec;
import com.vmware.dr.restapi.hms.v1.models.ReconfigureReplicationSpec;
import com.vmware.dr.restapi.hms.v1.models.VmDiskFindSeedSpec;
import com.vmware.dr.restapi.infrastructure.data.StringDrData;
import com.vmware.dr.restapi.infrastructure.jersey.params.ResultModifierParam;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandlersRegistry;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRestHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.ws.rs.container.AsyncResponse;

/**
 * Holds no fields. All per-request data lives in local maps, and the dispatch itself is done by
 * handleRequest from DrRestHandler.
 */
public class PairingsApiImpl extends DrRestHandler implements PairingsApi {
   
   
   /**
    * Opens a session for one pairing. The pairing id is the only property and there is no body, so
    * null is passed as the request data.
    */
   @Override
   public void createRemoteSession(PairingIdParam pairingIdParam,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", pairingIdParam.pairingId);
      // The operation-name string, not the Java method name, selects the handler, so renaming this
      // method leaves the lookup unchanged while changing the string does not.
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler(
            "createRemoteSession", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   
   /**
    * Reads the session for a pairing, with the same single "pairingId" property as
    * createRemoteSession.
    */
   @Override
   public void getRemoteSession(PairingIdParam pairingIdParam,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", pairingIdParam.pairingId);
      // Unlike every other method here, this uses the getHandler overload with an extra "vr"
      // argument, so the lookup gets both the operation name and that value. Removing the argument
      // would switch to the two-argument form.
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler(
            "getRemoteSession", "vr", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   
   /**
    * Browses one datastore. The three ids come from a single VcenterDatastoreIdParam, and the
    * DatastoreBrowserRequest is forwarded as the body.
    */
   @Override
   public void browseDatastore(ResultModifierParam resultModifierParam,
         VcenterDatastoreIdParam datastoreIdParam,
         DatastoreBrowserRequest request,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", datastoreIdParam.pairingId);
      propertyMap.put("vcenterId", datastoreIdParam.vcenterId);
      propertyMap.put("datastoreId", datastoreIdParam.datastoreId);
      // The ResultModifierParam object is stored whole rather than unpacked, so the handler alone
      // reads whatever it carries.
      propertyMap.put("resultModifierParam", resultModifierParam);

      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler(
            "browseDatastore", propertyMap);
      // request is passed unchanged. A null request reaches handleRequest as null, the same value
      // the body-less methods pass.
      handleRequest(request, asyncResponse, requestHandler);
   }

   
   /**
    * Checks a storage policy against a list of datastore ids. The policy is addressed by the three
    * ids in storagePolicyIdParam, and the datastore ids become the body.
    */
   @Override
   public void checkStoragePolicyCompliance(
         VcenterStoragePolicyIdParam storagePolicyIdParam,
         List<String> datastoreIds,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", storagePolicyIdParam.pairingId);
      propertyMap.put("vcenterId", storagePolicyIdParam.vcenterId);
      propertyMap.put("storagePolicyId", storagePolicyIdParam.storagePolicyId);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler(
            "checkStoragePolicyCompliance", propertyMap);
      // Each id is wrapped in its own StringDrData so the list can travel as DrData. For ["ds-1",
      // "ds-2"] this gives a DrDataList of two elements in the same order. An empty list gives an
      // empty DrDataList, while a null list throws NullPointerException from stream() before
      // handleRequest runs.
      DrDataList<StringDrData> drStringDataList = new DrDataList<StringDrData>(
            datastoreIds.stream().map(dsId -> new StringDrData(dsId))
                  .collect(Collectors.toList()));
      
      // The handler is looked up before the body is built, but neither step uses the other's
      // result, so the two can be swapped.
      handleRequest(drStringDataList, asyncResponse, requestHandler);
   }

   
   /**
    * Configures replications in bulk. specs is wrapped as one DrDataList, so every spec goes to a
    * single handler call under one pairing id.
    */
   @Override
   public void configureReplication(PairingIdParam pairingIdParam,
         List<ConfigureReplicationSpec> specs,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", pairingIdParam.pairingId);
      // Wrapping gives the list the DrData type that handleRequest takes. Unlike
      // checkStoragePolicyCompliance, the elements are passed as they are, with no conversion per
      // element.
      DrData data = new DrDataList<ConfigureReplicationSpec>(specs);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler(
            "configureReplication", propertyMap);
      handleRequest(data, asyncResponse, requestHandler);
   }

   
   /**
    * Removes a pairing. force is autoboxed into the map as a Boolean, so the "force" key is always
    * present as true or false.
    */
   @Override
   public void deleteVrPairing(PairingIdParam pairingIdParam, boolean force,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", pairingIdParam.pairingId);
      propertyMap.put("force", force);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler(
            "deleteVrPairing", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   
   /**
    * Destroys one replication. replicationIdParam supplies both "pairingId" and "replicationId".
    */
   @Override
   public void destroyReplication(ReplicationIdParam replicationIdParam,
         boolean retainReplicaDisks,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", replicationIdParam.pairingId);
      propertyMap.put("replicationId", replicationIdParam.replicationId);
      // retainReplicaDisks is a primitive boolean here, so the stored value is never null. Compare
      // unconfigureReplication, which takes a Boolean.
      propertyMap.put("retainReplicaDisks", retainReplicaDisks);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler(
            "destroyReplication", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   
   /**
    * Lists replications in a pairing, optionally narrowed by sourceVcGuid, with extendedInfo and
    * the result modifier passed through.
    */
   @Override
   public void getAllReplications(ResultModifierParam resultModifierParam,
         PairingIdParam pairingIdParam, UUID sourceVcGuid,
         boolean extendedInfo, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", pairingIdParam.pairingId);
      // HashMap accepts null values, so when sourceVcGuid is absent the key is still put, mapped
      // to null, rather than left out.
      propertyMap.put("sourceVcGuid", sourceVcGuid);
      propertyMap.put("extendedInfo", extendedInfo);
      propertyMap.put("resultModifierParam", resultModifierParam);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler(
            "getAllReplications", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   
   /**
    * Fetches one pairing by id, with no body.
    */
   @Override
   public void getVrPairing(PairingIdParam pairingIdParam,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", pairingIdParam.pairingId);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler(
            "getVrPairing", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   
   /**
    * Lists issues for one pairing, passing the ResultModifierParam through under
    * "resultModifierParam".
    */
   @Override
   public void getVrPairingIssues(ResultModifierParam resultModifierParam,
         PairingIdParam pairingIdParam,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", pairingIdParam.pairingId);
      propertyMap.put("resultModifierParam", resultModifierParam);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler(
            "getVrPairingIssues", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   
   /**
    * Lists all pairings. With no path id, the map holds only "resultModifierParam".
    */
   @Override
   public void getVrPairings(ResultModifierParam resultModifierParam,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("resultModifierParam", resultModifierParam);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler(
            "getVrPairings", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   
   /**
    * Lists the disks of one local VM, addressed by pairing, "vcenterId" and "vmId" from a single
    * VcenterVmIdParam.
    */
   @Override
   public void getLocalVmDisks(ResultModifierParam resultModifierParam,
         VcenterVmIdParam vcenterVmIdParam, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", vcenterVmIdParam.pairingId);
      propertyMap.put("vcenterId", vcenterVmIdParam.vcenterId);
      propertyMap.put("vmId", vcenterVmIdParam.vmId);
      propertyMap.put("resultModifierParam", resultModifierParam);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler(
            "getLocalVmDisks", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   
   /**
    * Lists local VMs under one vcenterId. suitableForReplication is boxed and always stored, so
    * when the flag is off the handler sees false rather than a missing key.
    */
   @Override
   public void getLocalVms(ResultModifierParam resultModifierParam,
         VcenterIdParam vcenterIdParam,
         boolean suitableForReplication, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", vcenterIdParam.pairingId);
      propertyMap.put("vcenterId", vcenterIdParam.vcenterId);
      propertyMap.put("suitableForReplication", suitableForReplication);
      propertyMap.put("resultModifierParam", resultModifierParam);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler(
            "getLocalVms", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   
   /**
    * Lists the disks of a replicated VM, addressed by replication id rather than by VM id.
    */
   @Override
   public void getReplicatedVmDisks(ResultModifierParam resultModifierParam,
         ReplicationIdParam replicationIdParam, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", replicationIdParam.pairingId);
      propertyMap.put("replicationId", replicationIdParam.replicationId);
      propertyMap.put("resultModifierParam", resultModifierParam);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler(
            "getReplicatedVmDisks", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   
   /**
    * Reads one replication, using the same two ids as pauseReplication and the other
    * single-replication operations.
    */
   @Override
   public void getReplicationInfo(ReplicationIdParam replicationIdParam,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", replicationIdParam.pairingId);
      propertyMap.put("replicationId", replicationIdParam.replicationId);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler(
            "getReplicationInfo", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   
   /**
    * Counts the replications in a pairing. Only "pairingId" is supplied, and there is no body.
    */
   @Override
   public void getReplicationsCount(PairingIdParam pairingIdParam,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", pairingIdParam.pairingId);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler(
            "getReplicationsCount", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   
   /**
    * Builds the same map as getAllReplications minus "extendedInfo". sourceVcGuid is stored even
    * when null.
    */
   @Override
   public void getReplicationsIssues(ResultModifierParam resultModifierParam,
         PairingIdParam pairingIdParam, UUID sourceVcGuid,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", pairingIdParam.pairingId);
      propertyMap.put("sourceVcGuid", sourceVcGuid);
      propertyMap.put("resultModifierParam", resultModifierParam);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler(
            "getReplicationsIssues", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   
   /**
    * Finds seeds for disks on one datastore. The three datastore ids go into the map, and the list
    * of specs becomes the body.
    */
   @Override
   public void getSeedsForDisks(VcenterDatastoreIdParam datastoreIdParam,
         List<VmDiskFindSeedSpec> specs,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", datastoreIdParam.pairingId);
      propertyMap.put("vcenterId", datastoreIdParam.vcenterId);
      propertyMap.put("datastoreId", datastoreIdParam.datastoreId);
      // Wrapped the same way as in configureReplication. An empty specs list still produces a
      // body, just one with no elements.
      DrData data = new DrDataList<VmDiskFindSeedSpec>(specs);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler(
            "getSeedsForDisks", propertyMap);
      handleRequest(data, asyncResponse, requestHandler);
   }

   
   /**
    * Lists storage policies for the pairing and vcenterId held in vcenterIdParam, with no body.
    */
   @Override
   public void getVcStoragePolicies(ResultModifierParam resultModifierParam,
         VcenterIdParam vcenterIdParam,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", vcenterIdParam.pairingId);
      propertyMap.put("vcenterId", vcenterIdParam.vcenterId);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler(
            "getVcStoragePolicies", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   
   /**
    * Reads the capability of one VM. The ids and ResultModifierParam are stored exactly as in
    * getLocalVmDisks; only the operation name differs.
    */
   @Override
   public void getVmCapability(ResultModifierParam resultModifierParam,
         VcenterVmIdParam vcenterVmIdParam,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", vcenterVmIdParam.pairingId);
      propertyMap.put("vcenterId", vcenterVmIdParam.vcenterId);
      propertyMap.put("vmId", vcenterVmIdParam.vmId);
      propertyMap.put("resultModifierParam", resultModifierParam);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler(
            "getVmCapability", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   
   /**
    * Lists target datastores for one vcenterId, using the same keys as getLocalVms minus
    * "suitableForReplication".
    */
   @Override
   public void getVrCapableTargetDatastores(
         ResultModifierParam resultModifierParam, VcenterIdParam vcenterIdParam,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", vcenterIdParam.pairingId);
      propertyMap.put("vcenterId", vcenterIdParam.vcenterId);
      propertyMap.put("resultModifierParam", resultModifierParam);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler(
            "getVrCapableTargetDatastores", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   
   /**
    * Creates a pairing. No pairing id exists yet, so the map stays empty and everything the
    * handler needs comes in spec.
    */
   @Override
   public void pairVr(PairingSpec spec, AsyncResponse asyncResponse) {
      // An empty map is still passed rather than null, so the registry always receives a map.
      Map<String, Object> propertyMap = new HashMap<>();
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler(
            "pairVr", propertyMap);
      handleRequest(spec, asyncResponse, requestHandler);
   }

   
   /**
    * Pauses one replication. resumeReplication and syncReplication build an identical map and
    * differ only in the operation name.
    */
   @Override
   public void pauseReplication(ReplicationIdParam replicationIdParam,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", replicationIdParam.pairingId);
      propertyMap.put("replicationId", replicationIdParam.replicationId);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler(
            "pauseReplication", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   
   /**
    * Changes the settings of one replication. The ids go into the map, and spec is the body.
    */
   @Override
   public void reconfigureReplication(ReplicationIdParam replicationIdParam,
         ReconfigureReplicationSpec spec,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", replicationIdParam.pairingId);
      propertyMap.put("replicationId", replicationIdParam.replicationId);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler(
            "reconfigureReplication", propertyMap);
      handleRequest(spec, asyncResponse, requestHandler);
   }

   
   /**
    * Reconnects an existing pairing. Unlike pairVr, the id is known and put in the map, while spec
    * carries the same PairingSpec body type.
    */
   @Override
   public void reconnectVrPairing(PairingSpec spec,
         PairingIdParam pairingIdParam, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", pairingIdParam.pairingId);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler(
            "reconnectVrPairing", propertyMap);
      handleRequest(spec, asyncResponse, requestHandler);
   }

   
   /**
    * Resumes a replication, using the same property map as pauseReplication and no body.
    */
   @Override
   public void resumeReplication(ReplicationIdParam replicationIdParam,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", replicationIdParam.pairingId);
      propertyMap.put("replicationId", replicationIdParam.replicationId);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler(
            "resumeReplication", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   
   /**
    * Triggers a sync for one replication, with no body.
    */
   @Override
   public void syncReplication(ReplicationIdParam replicationIdParam,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", replicationIdParam.pairingId);
      propertyMap.put("replicationId", replicationIdParam.replicationId);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler(
            "syncReplication", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   
   /**
    * Removes a replication's configuration. retainReplicaDisks is a Boolean, so a null value goes
    * into the map as null, unlike the primitive flag in destroyReplication.
    */
   @Override
   public void unconfigureReplication(ReplicationIdParam replicationIdParam,
         Boolean retainReplicaDisks,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", replicationIdParam.pairingId);
      propertyMap.put("replicationId", replicationIdParam.replicationId);
      propertyMap.put("retainReplicaDisks", retainReplicaDisks);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler(
            "unconfigureReplication", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   
   /**
    * Lists Vr details for one pairing. Only "pairingId" is given, and there is no body.
    */
   @Override
   public void getAllVrDetailsInPairing(PairingIdParam pairingIdParam,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", pairingIdParam.pairingId);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler(
            "getAllVrDetailsInPairing", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   
   /**
    * Reads one Vr in a pairing, addressed by "pairingId" and "vrId" from VrIdParam.
    */
   @Override
   public void getVrInfoInPairing(VrIdParam vrIdParam,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", vrIdParam.pairingId);
      propertyMap.put("vrId", vrIdParam.vrId);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler(
            "getVrInfoInPairing", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   
   /**
    * Lists the replication servers under one Vr, passing the ResultModifierParam through.
    */
   @Override
   public void getAllVrServersInPairing(ResultModifierParam resultModifierParam,
         VrIdParam vrIdParam, AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", vrIdParam.pairingId);
      propertyMap.put("vrId", vrIdParam.vrId);
      propertyMap.put("resultModifierParam", resultModifierParam);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler(
            "getAllVrServersInPairing", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   
   /**
    * Registers a replication server. The VM id already arrives as StringDrData, so it goes to
    * handleRequest as the body without wrapping.
    */
   @Override
   public void registerVrServerInPairing(VrIdParam vrIdParam, StringDrData vmId,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", vrIdParam.pairingId);
      propertyMap.put("vrId", vrIdParam.vrId);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler(
            "registerVrServerInPairing", propertyMap);
      handleRequest(vmId, asyncResponse, requestHandler);
   }

   
   /**
    * Reads one replication server, addressed by three ids: pairing, Vr and server.
    */
   @Override
   public void getVrServerInPairing(
         ReplicationServerIdParam replicationServerIdParam,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", replicationServerIdParam.pairingId);
      propertyMap.put("vrId", replicationServerIdParam.vrId);
      propertyMap.put("replicationServerId",
            replicationServerIdParam.replicationServerId);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler(
            "getVrServerInPairing", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   
   /**
    * Unregisters a replication server, using the same three-key map as getVrServerInPairing with a
    * different operation name.
    */
   @Override
   public void unregisterVrServerInPairing(
         ReplicationServerIdParam replicationServerIdParam,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", replicationServerIdParam.pairingId);
      propertyMap.put("vrId", replicationServerIdParam.vrId);
      propertyMap.put("replicationServerId",
            replicationServerIdParam.replicationServerId);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler(
            "unregisterVrServerInPairing", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

   
   /**
    * Reconnects a replication server, again with the three-key map and no body.
    */
   @Override
   public void reconnectVrServerInPairing(
         ReplicationServerIdParam replicationServerIdParam,
         AsyncResponse asyncResponse) {
      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", replicationServerIdParam.pairingId);
      propertyMap.put("vrId", replicationServerIdParam.vrId);
      propertyMap.put("replicationServerId",
            replicationServerIdParam.replicationServerId);
      DrRequestHandler<?> requestHandler = DrRequestHandlersRegistry.getHandler(
            "reconnectVrServerInPairing", propertyMap);
      handleRequest(null, asyncResponse, requestHandler);
   }

}
