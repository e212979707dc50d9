/*
 * Exposes the v2 pairing REST operations by turning each JAX-RS call into a handler lookup in
 * DrRequestHandlersRegistry, followed by a call to the inherited handleRequest. Every method takes
 * the same three steps. It copies the path and query identifiers into a fresh attribute map,
 * fetches a handler by operation name (sometimes with HandlerVersion.V2 and the "vr" argument,
 * sometimes with only the name), then passes an optional request body, the AsyncResponse and the
 * handler to handleRequest. No fields are kept, and each call builds its own map, so concurrent
 * requests never share attributes. Methods return void, and any reply reaches the client only
 * through asyncResp.
 */
package com.vmware.dr.restapi.hms.v2.impl;

import com.vmware.dr.restapi.hms.v2.interfaces.PairingsApi;
import com.vmware.dr.restapi.hms.v2.interfaces.params.PairingIdParam;
import com.vmware.dr.restapi.hms.v2.interfaces.params.ReplicationIdParam;
import com.vmware.dr.restapi.hms.v2.interfaces.params.ReplicationServerIdParam;
import com.vmware.dr.restapi.hms.v2.interfaces.params.VcenterDatastoreIdParam;
import com.vmware.dr.restapi.hms.v2.interfaces.params.VcenterIdParam;
import com.vmware.dr.restapi.hms.v2.interfaces.params.VcenterStoragePolicyIdParam;
import com.vmware.dr.restapi.hms.v2.interfaces.params.VcenterVmIdParam;
import com.vmware.dr.restapi.hms.v2.interfaces.params.VrIdParam;
import com.vmware.dr.restapi.hms.v2.models.ConfigureReplicationSpec;
import com.vmware.dr.restapi.hms.v2.models.DatastoreBrowserRequest;
import com.vmware.dr.restapi.hms.v2.models.PairingSpec;
import com.vmware.dr.restapi.hms.v2.models.ReconfigureReplicationSpec;
import com.vmware.dr.restapi.hms.v2.models.VmDiskFindSeedSpec;
import com.vmware.dr.restapi.infrastructure.data.StringDrData;
import com.vmware.dr.restapi.infrastructure.jersey.params.ResultModifierParam;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandlersRegistry;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRestHandler;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.ws.rs.container.AsyncResponse;

/**
 * The service provides a list of supported operations for DR service fabric
 * pairings.
 */
public class PairingsApiImpl extends DrRestHandler implements PairingsApi {
   /**
    * Creates a remote session for the given pairing.
    */
   @Override
   public void createRemoteSession(PairingIdParam paramPairingId, AsyncResponse asyncResp) {
      /* Add HTTP params to handler attributes */
      Map<String, Object> handlerAttrs = new HashMap<>();
      // The wrapper parameter is unpacked so the registry receives the bare pairingId under the
      // "pairingId" key. A null paramPairingId would throw NullPointerException here, before any
      // handler is fetched. This method uses the two-argument getHandler overload, with no version
      // and no "vr" argument, unlike most methods below.
      handlerAttrs.put("pairingId", paramPairingId.pairingId);

      // retrieve handler
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler("createRemoteSession", handlerAttrs);

      // handle request
      handleRequest(null, asyncResp, handler);
   }


   /**
    * Gets the remote session for the given pairing.
    */
   @Override
   public void getRemoteSession(PairingIdParam paramPairingId, AsyncResponse asyncResp) {
      /* Add HTTP params to handler attributes */
      Map<String, Object> handlerAttrs = new HashMap<>();
      // The attributes match createRemoteSession, but the lookup below passes "vr" without
      // HandlerVersion. The operation name, the extra arguments and this map are all the registry
      // receives for choosing a handler, so changing any of them changes the lookup.
      handlerAttrs.put("pairingId", paramPairingId.pairingId);

      // retrieve handler
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler(
            "getRemoteSession",
            "vr",
            handlerAttrs);

      // handle request
      handleRequest(null, asyncResp, handler);
   }


   /**
    * Lists up the contents of a datastore.
    *
    */
   @Override
   public void browseDatastore(
         ResultModifierParam paramResultModifier,
         VcenterDatastoreIdParam paramDatastoreId,
         DatastoreBrowserRequest bodyModel,
         AsyncResponse asyncResp) {
      /* Add HTTP params to handler attributes */
      Map<String, Object> handlerAttrs = new HashMap<>();
      // The datastore identifier arrives as one object holding three identifiers. Each is
      // flattened into its own key, so the registry sees pairingId, vcenterId and datastoreId as
      // separate entries rather than one composite value.
      handlerAttrs.put("pairingId", paramDatastoreId.pairingId);
      handlerAttrs.put("vcenterId", paramDatastoreId.vcenterId);
      handlerAttrs.put("datastoreId", paramDatastoreId.datastoreId);
      // The ResultModifierParam object is stored whole under "resultModifierParam" rather than
      // split into fields. If it is null, HashMap keeps the key with a null value instead of
      // rejecting it.
      handlerAttrs.put("resultModifierParam", paramResultModifier);

      // retrieve handler
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler("browseDatastore", handlerAttrs);

      // handle request
      handleRequest(bodyModel, asyncResp, handler);
   }


   /**
    * Check storage policy compliance with VR.
    *
    */
   @Override
   public void checkStoragePolicyCompliance(
         VcenterStoragePolicyIdParam paramStoragePolicyId,
         List<String> bodyModel,
         AsyncResponse asyncResp) {
      /* Add HTTP params to handler attributes */
      Map<String, Object> handlerAttrs = new HashMap<>();
      // The storage policy is addressed by three identifiers taken from
      // VcenterStoragePolicyIdParam, stored under the same pairingId and vcenterId keys that the
      // datastore and VM methods use.
      handlerAttrs.put("pairingId", paramStoragePolicyId.pairingId);
      handlerAttrs.put("vcenterId", paramStoragePolicyId.vcenterId);
      // Below, the plain List<String> body is rewrapped element by element into StringDrData and
      // collected into a DrDataList. For a body of two ids, the list holds two StringDrData in the
      // same order. An empty list yields an empty DrDataList, while a null bodyModel throws
      // NullPointerException at stream(). The handler is fetched before the body is built, and the
      // two steps share no data.
      handlerAttrs.put("storagePolicyId", paramStoragePolicyId.storagePolicyId);

      // retrieve handler
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler("checkStoragePolicyCompliance", handlerAttrs);

      // build request body
      DrDataList<StringDrData> requestDrData = new DrDataList<>(
            bodyModel.stream().map(dsId -> new StringDrData(dsId)).collect(Collectors.toList()));

      // handle request
      handleRequest(requestDrData, asyncResp, handler);
   }


   /**
    * Configures replications according to given specs.
    */
   @Override
   public void configureReplication(
         PairingIdParam paramPairingId,
         List<ConfigureReplicationSpec> bodyModel,
         AsyncResponse asyncResp) {

      /* Add HTTP params to handler attributes */
      Map<String, Object> handlerAttrs = new HashMap<>();
      // The list of ConfigureReplicationSpec is handed to DrDataList as is, without the
      // per-element wrapping used in checkStoragePolicyCompliance. The body is built before the
      // handler lookup, which is harmless because the map never sees the body.
      handlerAttrs.put("pairingId", paramPairingId.pairingId);

      // build request body
      DrData requestDrData = new DrDataList<>(bodyModel);

      // retrieve handler
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler(
            "configureReplication",
            HandlerVersion.V2,
            "vr",
            handlerAttrs);

      // handle request
      handleRequest(requestDrData, asyncResp, handler);
   }

   /**
    * Deletes vr pairing.
    */
   @Override
   public void deleteVrPairing(
         PairingIdParam paramPairingId,
         boolean paramForce,
         AsyncResponse asyncResp) {

      /* Add HTTP params to handler attributes */
      Map<String, Object> handlerAttrs = new HashMap<>();
      // Deleting a pairing needs only its id plus the force flag. The lookup uses the V2 "vr"
      // form, like the other pairing-level operations.
      handlerAttrs.put("pairingId", paramPairingId.pairingId);
      // The primitive boolean is autoboxed when stored in Map<String, Object>, so this entry is
      // always a non-null Boolean.
      handlerAttrs.put("force", paramForce);

      // retrieve handler
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler(
            "deleteVrPairing",
            HandlerVersion.V2,
            "vr",
            handlerAttrs);

      // handle request
      handleRequest(null, asyncResp, handler);
   }

   /**
    * Destroys a single replication
    */
   @Override
   public void destroyReplication(
         ReplicationIdParam paramReplicationId,
         boolean paramRetainReplicaDisks,
         AsyncResponse asyncResp) {

      /* Add HTTP params to handler attributes */
      Map<String, Object> handlerAttrs = new HashMap<>();
      // A replication is addressed by the pair pairingId plus replicationId. Both come from
      // ReplicationIdParam and go into separate keys, the same two used by the pause, resume, sync
      // and reconfigure methods.
      handlerAttrs.put("pairingId", paramReplicationId.pairingId);
      handlerAttrs.put("replicationId", paramReplicationId.replicationId);
      // Here retainReplicaDisks is a primitive boolean, so the stored value is always true or
      // false. In unconfigureReplication the same key takes a boxed Boolean that may be null.
      handlerAttrs.put("retainReplicaDisks", paramRetainReplicaDisks);

      // retrieve handler
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler(
            "destroyReplication",
            HandlerVersion.V2,
            "vr",
            handlerAttrs);

      // handle request
      handleRequest(null, asyncResp, handler);
   }

   /**
    * Forwards a replication listing for one pairing to the V2 "vr" handler named
    * getAllReplications. It passes the source vCenter GUID, the extended-info flag and the result
    * modifier as attributes, and sends no request body.
    */
   @Override
   public void getAllReplications(
         ResultModifierParam paramResultModifier,
         PairingIdParam paramPairingId,
         UUID paramSourceVcGuid,
         boolean paramExtendedInfo,
         AsyncResponse asyncResp) {

      /* Add HTTP params to handler attributes */
      Map<String, Object> handlerAttrs = new HashMap<>();
      handlerAttrs.put("pairingId", paramPairingId.pairingId);
      // paramSourceVcGuid is a boxed UUID. If it is null, HashMap stores the key with a null
      // value, so the key is always present even when no GUID was given.
      handlerAttrs.put("sourceVcGuid", paramSourceVcGuid);
      // The boolean flag is autoboxed, so extendedInfo is always a non-null Boolean.
      handlerAttrs.put("extendedInfo", paramExtendedInfo);
      // The result modifier travels as one object, as in the other listing methods.
      handlerAttrs.put("resultModifierParam", paramResultModifier);

      // retrieve handler
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler(
            "getAllReplications",
            HandlerVersion.V2,
            "vr",
            handlerAttrs);

      // handle request
      handleRequest(null, asyncResp, handler);
   }

   /**
    * Reads a single pairing by its id through the V2 "vr" handler named getVrPairing. The only
    * attribute is pairingId, and no body is sent.
    */
   @Override
   public void getVrPairing(
         PairingIdParam paramPairingId,
         AsyncResponse asyncResp) {

      /* Add HTTP params to handler attributes */
      Map<String, Object> handlerAttrs = new HashMap<>();
      // Same single-key map as the other pairing-level reads.
      handlerAttrs.put("pairingId", paramPairingId.pairingId);

      // retrieve handler
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler(
            "getVrPairing",
            HandlerVersion.V2,
            "vr",
            handlerAttrs);

      // handle request
      handleRequest(null, asyncResp, handler);
   }

   /**
    * Reads the issues of one pairing through the V2 "vr" handler. The map carries the pairing id
    * plus the result modifier, and no body.
    */
   @Override
   public void getVrPairingIssues(
         ResultModifierParam paramResultModifier,
         PairingIdParam paramPairingId,
         AsyncResponse asyncResp) {

      /* Add HTTP params to handler attributes */
      Map<String, Object> handlerAttrs = new HashMap<>();
      // pairingId scopes the issues to one pairing.
      handlerAttrs.put("pairingId", paramPairingId.pairingId);
      // The result modifier is stored whole.
      handlerAttrs.put("resultModifierParam", paramResultModifier);

      // retrieve handler
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler(
            "getVrPairingIssues",
            HandlerVersion.V2,
            "vr",
            handlerAttrs);

      // handle request
      handleRequest(null, asyncResp, handler);
   }

   /**
    * Lists every pairing. Since no pairing is addressed, the map holds only the result modifier,
    * and the "pairingId" key is absent rather than null.
    */
   @Override
   public void getVrPairings(
         ResultModifierParam paramResultModifier,
         AsyncResponse asyncResp) {

      /* Add HTTP params to handler attributes */
      Map<String, Object> handlerAttrs = new HashMap<>();
      // This is the only attribute, so a handler reading "pairingId" from this map gets nothing.
      handlerAttrs.put("resultModifierParam", paramResultModifier);

      // retrieve handler
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler(
            "getVrPairings",
            HandlerVersion.V2,
            "vr",
            handlerAttrs);

      // handle request
      handleRequest(null, asyncResp, handler);
   }

   /**
    * Returns properties for a local VM's disks.
    */
   @Override
   public void getLocalVmDisks(
         ResultModifierParam paramResultModifier,
         VcenterVmIdParam paramVmId,
         AsyncResponse asyncResp) {
      /* Add HTTP params to handler attributes */
      Map<String, Object> handlerAttrs = new HashMap<>();
      // A VM is addressed by three identifiers from VcenterVmIdParam: pairing, vCenter and VM.
      // This method uses the two-argument lookup, without HandlerVersion or "vr".
      handlerAttrs.put("pairingId", paramVmId.pairingId);
      handlerAttrs.put("vcenterId", paramVmId.vcenterId);
      handlerAttrs.put("vmId", paramVmId.vmId);
      // The result modifier is stored whole alongside the VM identifiers.
      handlerAttrs.put("resultModifierParam", paramResultModifier);

      // retrieve handler
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler("getLocalVmDisks", handlerAttrs);

      // handle request
      handleRequest(null, asyncResp, handler);
   }

   /**
    * Provides a list of vms for a Vc Managed Object Reference
    */
   @Override
   public void getLocalVms(
         ResultModifierParam paramResultModifier,
         VcenterIdParam paramVcenterId,
         boolean paramSuitableForReplication,
         AsyncResponse asyncResp) {
      /* Add HTTP params to handler attributes */
      Map<String, Object> handlerAttrs = new HashMap<>();
      // The vCenter is addressed by pairingId and vcenterId, taken from VcenterIdParam.
      handlerAttrs.put("pairingId", paramVcenterId.pairingId);
      handlerAttrs.put("vcenterId", paramVcenterId.vcenterId);
      // suitableForReplication is autoboxed from a primitive, so it is always present as true or
      // false.
      handlerAttrs.put("suitableForReplication", paramSuitableForReplication);
      // The result modifier is stored whole.
      handlerAttrs.put("resultModifierParam", paramResultModifier);

      // retrieve handler
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler("getLocalVms", handlerAttrs);

      // handle request
      handleRequest(null, asyncResp, handler);
   }

   /**
    * Get replicated vm disks
    */
   @Override
   public void getReplicatedVmDisks(
         ResultModifierParam paramResultModifier,
         ReplicationIdParam paramReplicationId,
         AsyncResponse asyncResp) {
      /* Add HTTP params to handler attributes */
      Map<String, Object> handlerAttrs = new HashMap<>();
      // These are the same two identifiers as getReplicationInfo, but this method fetches its
      // handler with the two-argument overload, while getReplicationInfo uses the V2 "vr" form.
      handlerAttrs.put("pairingId", paramReplicationId.pairingId);
      handlerAttrs.put("replicationId", paramReplicationId.replicationId);
      // The result modifier is stored whole for the disk listing.
      handlerAttrs.put("resultModifierParam", paramResultModifier);

      // retrieve handler
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler("getReplicatedVmDisks", handlerAttrs);

      // handle request
      handleRequest(null, asyncResp, handler);
   }

   /**
    * Get replication info
    */
   @Override
   public void getReplicationInfo(ReplicationIdParam paramReplicationId, AsyncResponse asyncResp) {
      /* Add HTTP params to handler attributes */
      Map<String, Object> handlerAttrs = new HashMap<>();
      // A single replication is read by pairingId and replicationId. No body is sent.
      handlerAttrs.put("pairingId", paramReplicationId.pairingId);
      // replicationId is copied from the same parameter object as pairingId.
      handlerAttrs.put("replicationId", paramReplicationId.replicationId);

      // retrieve handler
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler(
            "getReplicationInfo",
            HandlerVersion.V2,
            "vr",
            handlerAttrs);

      // handle request
      handleRequest(null, asyncResp, handler);
   }

   /**
    * Gets the count of replications
    */
   @Override
   public void getReplicationsCount(PairingIdParam paramPairingId, AsyncResponse asyncResp) {
      /* Add HTTP params to handler attributes */
      Map<String, Object> handlerAttrs = new HashMap<>();
      // The count is scoped by pairingId alone, with no result modifier and no body.
      handlerAttrs.put("pairingId", paramPairingId.pairingId);

      // retrieve handler
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler(
            "getReplicationsCount",
            HandlerVersion.V2,
            "vr",
            handlerAttrs);

      // handle request
      handleRequest(null, asyncResp, handler);
   }

   /**
    * Reads replication issues for a pairing. The attributes mirror getAllReplications without the
    * extendedInfo flag, and the lookup uses the V2 "vr" form.
    */
   @Override
   public void getReplicationsIssues(
         ResultModifierParam paramResultModifier,
         PairingIdParam paramPairingId,
         UUID paramSourceVcGuid,
         AsyncResponse asyncResp) {
      /* Add HTTP params to handler attributes */
      Map<String, Object> handlerAttrs = new HashMap<>();
      // pairingId scopes the issues to one pairing.
      handlerAttrs.put("pairingId", paramPairingId.pairingId);
      // As in getAllReplications, a null sourceVcGuid is stored as a null value rather than being
      // left out.
      handlerAttrs.put("sourceVcGuid", paramSourceVcGuid);
      // The result modifier is stored whole.
      handlerAttrs.put("resultModifierParam", paramResultModifier);

      // retrieve handler
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler(
            "getReplicationsIssues",
            HandlerVersion.V2,
            "vr",
            handlerAttrs);

      // handle request
      handleRequest(null, asyncResp, handler);
   }

   /**
    * Gets seeds for disks.
    */
   @Override
   public void getSeedsForDisks(
         VcenterDatastoreIdParam paramDatastoreId,
         List<VmDiskFindSeedSpec> bodyModel,
         AsyncResponse asyncResp) {

      /* Add HTTP params to handler attributes */
      Map<String, Object> handlerAttrs = new HashMap<>();
      // The datastore is addressed by pairing, vCenter and datastore id, and these are the only
      // attributes.
      handlerAttrs.put("pairingId", paramDatastoreId.pairingId);
      handlerAttrs.put("vcenterId", paramDatastoreId.vcenterId);
      // The VmDiskFindSeedSpec list below is wrapped in DrDataList without per-element conversion,
      // and the handler is fetched with the two-argument overload.
      handlerAttrs.put("datastoreId", paramDatastoreId.datastoreId);

      // build request body
      DrData requestDrData = new DrDataList<>(bodyModel);

      // retrieve handler
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler(
            "getSeedsForDisks",
            handlerAttrs);

      // handle request
      handleRequest(requestDrData, asyncResp, handler);
   }

   /**
    * Reads the storage policies of one vCenter in a pairing through the two-argument lookup. The
    * map carries pairingId and vcenterId, and no body is sent.
    */
   @Override
   public void getVcStoragePolicies(
         ResultModifierParam paramResultModifier,
         VcenterIdParam paramVcenterId,
         AsyncResponse asyncResp) {

      /* Add HTTP params to handler attributes */
      Map<String, Object> handlerAttrs = new HashMap<>();
      // These are the same two keys that getLocalVms and getVrCapableTargetDatastores use to
      // address a vCenter.
      handlerAttrs.put("pairingId", paramVcenterId.pairingId);
      handlerAttrs.put("vcenterId", paramVcenterId.vcenterId);

      // retrieve handler
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler(
            "getVcStoragePolicies",
            handlerAttrs);

      // handle request
      handleRequest(null, asyncResp, handler);
   }

   /**
    * Gets the ability of a vm to work with VR.
    */
   @Override
   public void getVmCapability(
         ResultModifierParam paramResultModifier,
         VcenterVmIdParam paramVmId,
         AsyncResponse asyncResp) {

      /* Add HTTP params to handler attributes */
      Map<String, Object> handlerAttrs = new HashMap<>();
      // The VM is addressed by the three identifiers from VcenterVmIdParam, as in getLocalVmDisks.
      handlerAttrs.put("pairingId", paramVmId.pairingId);
      handlerAttrs.put("vcenterId", paramVmId.vcenterId);
      handlerAttrs.put("vmId", paramVmId.vmId);
      // The result modifier is stored whole.
      handlerAttrs.put("resultModifierParam", paramResultModifier);

      // retrieve handler
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler(
            "getVmCapability",
            handlerAttrs);

      // handle request
      handleRequest(null, asyncResp, handler);
   }

   /**
    * Lists target datastores of one vCenter through the two-argument lookup. It passes the pairing
    * and vCenter ids plus the result modifier, and no body.
    */
   @Override
   public void getVrCapableTargetDatastores(
         ResultModifierParam paramResultModifier,
         VcenterIdParam paramVcenterId,
         AsyncResponse asyncResp) {
      /* Add HTTP params to handler attributes */
      Map<String, Object> handlerAttrs = new HashMap<>();
      // The vCenter is addressed by pairingId and vcenterId.
      handlerAttrs.put("pairingId", paramVcenterId.pairingId);
      handlerAttrs.put("vcenterId", paramVcenterId.vcenterId);
      // The result modifier is stored whole.
      handlerAttrs.put("resultModifierParam", paramResultModifier);

      // retrieve handler
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler(
            "getVrCapableTargetDatastores",
            handlerAttrs);

      // handle request
      handleRequest(null, asyncResp, handler);
   }

   /**
    * Pairs two VR installations.
    */
   @Override
   public void pairVr(PairingSpec bodyModel, AsyncResponse asyncResp) {

      /* Add HTTP params to handler attributes */
      Map<String, Object> handlerAttrs = new HashMap<>();

      // retrieve handler
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler("pairVr", HandlerVersion.V2, "vr", handlerAttrs);

      // handle request
      handleRequest(bodyModel, asyncResp, handler);
   }

   /**
    * Pauses a replication.
    */
   @Override
   public void pauseReplication(ReplicationIdParam paramReplicationId, AsyncResponse asyncResp) {
      /* Add HTTP params to handler attributes */
      Map<String, Object> handlerAttrs = new HashMap<>();
      // Pausing needs only the replication address. The lookup uses the V2 "vr" form, and no body
      // is sent.
      handlerAttrs.put("pairingId", paramReplicationId.pairingId);
      // replicationId is copied from the same parameter object as pairingId.
      handlerAttrs.put("replicationId", paramReplicationId.replicationId);

      // retrieve handler
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler(
            "pauseReplication",
            HandlerVersion.V2,
            "vr",
            handlerAttrs);

      // handle request
      handleRequest(null, asyncResp, handler);
   }

   /**
    * Reconfigures a replication according to the given spec.
    */
   @Override
   public void reconfigureReplication(
         ReplicationIdParam paramReplicationId,
         ReconfigureReplicationSpec bodyModel,
         AsyncResponse asyncResp) {

      /* Add HTTP params to handler attributes */
      Map<String, Object> handlerAttrs = new HashMap<>();
      // The replication address goes into the map, while the ReconfigureReplicationSpec body is
      // passed to handleRequest unchanged, not wrapped in a DrDataList.
      handlerAttrs.put("pairingId", paramReplicationId.pairingId);
      handlerAttrs.put("replicationId", paramReplicationId.replicationId);

      // retrieve handler
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler(
            "reconfigureReplication",
            HandlerVersion.V2,
            "vr",
            handlerAttrs);

      // handle request
      handleRequest(bodyModel, asyncResp, handler);
   }

   /**
    * Reconnect a VR pairing.
    */
   @Override
   public void reconnectVrPairing(PairingSpec bodyModel, PairingIdParam paramPairingId, AsyncResponse asyncResp) {
      /* Add HTTP params to handler attributes */
      Map<String, Object> handlerAttrs = new HashMap<>();
      // Takes the same PairingSpec body type as pairVr. pairVr sends an empty attribute map, while
      // this method adds the existing pairing id, which is the only attribute difference between
      // the two.
      handlerAttrs.put("pairingId", paramPairingId.pairingId);

      // retrieve handler
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler(
            "reconnectVrPairing",
            HandlerVersion.V2,
            "vr",
            handlerAttrs);

      // handle request
      handleRequest(bodyModel, asyncResp, handler);
   }

   /**
    * Resumes a replication.
    */
   @Override
   public void resumeReplication(ReplicationIdParam paramReplicationId, AsyncResponse asyncResp) {
      /* Add HTTP params to handler attributes */
      Map<String, Object> handlerAttrs = new HashMap<>();
      // Resuming needs only the replication address. The lookup uses the V2 "vr" form, and no body
      // is sent.
      handlerAttrs.put("pairingId", paramReplicationId.pairingId);
      handlerAttrs.put("replicationId", paramReplicationId.replicationId);

      // retrieve handler
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler(
            "resumeReplication",
            HandlerVersion.V2,
            "vr",
            handlerAttrs);

      // handle request
      handleRequest(null, asyncResp, handler);
   }

   /**
    * Syncs a replication.
    */
   @Override
   public void syncReplication(ReplicationIdParam paramReplicationId, AsyncResponse asyncResp) {

      /* Add HTTP params to handler attributes */
      Map<String, Object> handlerAttrs = new HashMap<>();
      // Syncing uses the same replication address and lookup form as pause and resume.
      handlerAttrs.put("pairingId", paramReplicationId.pairingId);
      handlerAttrs.put("replicationId", paramReplicationId.replicationId);

      // retrieve handler
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler(
            "syncReplication",
            HandlerVersion.V2,
            "vr",
            handlerAttrs);

      // handle request
      handleRequest(null, asyncResp, handler);
   }

   /**
    * Unconfigures one replication through the V2 "vr" handler. Unlike destroyReplication, its
    * retainReplicaDisks arrives as a boxed Boolean.
    */
   @Override
   public void unconfigureReplication(
         ReplicationIdParam paramReplicationId,
         Boolean retainReplicaDisks,
         AsyncResponse asyncResp) {

      /* Add HTTP params to handler attributes */
      Map<String, Object> handlerAttrs = new HashMap<>();
      handlerAttrs.put("pairingId", paramReplicationId.pairingId);
      handlerAttrs.put("replicationId", paramReplicationId.replicationId);
      // If retainReplicaDisks is null it is stored as a null value, so this entry can hold true,
      // false or null, whereas destroyReplication's entry is never null.
      handlerAttrs.put("retainReplicaDisks", retainReplicaDisks);

      // retrieve handler
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler(
            "unconfigureReplication",
            HandlerVersion.V2,
            "vr",
            handlerAttrs);

      // handle request
      handleRequest(null, asyncResp, handler);
   }


   /**
    * Gets all VR details for a pairing
    */
   @Override
   public void getAllVrDetailsInPairing(PairingIdParam paramPairingId, AsyncResponse asyncResp) {

      /* Add HTTP params to handler attributes */
      Map<String, Object> handlerAttrs = new HashMap<>();
      // All VR details of a pairing are read with only the pairingId attribute, through the V2
      // "vr" form.
      handlerAttrs.put("pairingId", paramPairingId.pairingId);

      // retrieve handler
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler(
            "getAllVrDetailsInPairing",
            HandlerVersion.V2,
            "vr",
            handlerAttrs);

      // handle request
      handleRequest(null, asyncResp, handler);
   }

   /**
    * Gets info for a single VR in a pairing
    */
   @Override
   public void getVrInfoInPairing(VrIdParam paramVrId, AsyncResponse asyncResp) {

      /* Add HTTP params to handler attributes */
      Map<String, Object> handlerAttrs = new HashMap<>();
      // A single VR is addressed by pairingId plus vrId, both taken from VrIdParam.
      handlerAttrs.put("pairingId", paramVrId.pairingId);
      // vrId is stored under its own key, which the server-level methods below also use.
      handlerAttrs.put("vrId", paramVrId.vrId);

      // retrieve handler
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler(
            "getVrInfoInPairing",
            HandlerVersion.V2,
            "vr",
            handlerAttrs);

      // handle request
      handleRequest(null, asyncResp, handler);
   }


   /**
    * Returns a list of the VR servers in a pairing.
    */
   @Override
   public void getAllVrServersInPairing(ResultModifierParam paramResultModifier,
         VrIdParam paramVrId,
         AsyncResponse asyncResp) {

      /* Add HTTP params to handler attributes */
      Map<String, Object> handlerAttrs = new HashMap<>();
      // The server listing is scoped by pairing and VR id, and the handler is fetched with the
      // two-argument overload.
      handlerAttrs.put("pairingId", paramVrId.pairingId);
      handlerAttrs.put("vrId", paramVrId.vrId);
      // The result modifier is stored whole.
      handlerAttrs.put("resultModifierParam", paramResultModifier);

      // retrieve handler
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler(
            "getAllVrServersInPairing",
            handlerAttrs);

      // handle request
      handleRequest(null, asyncResp, handler);
   }

   /**
    * Registers a new replication server.
    */
   @Override
   public void registerVrServerInPairing(
         VrIdParam paramVrId,
         StringDrData vmId,
         AsyncResponse asyncResp) {

      /* Add HTTP params to handler attributes */
      Map<String, Object> handlerAttrs = new HashMap<>();
      // The VR is addressed by pairingId and vrId. The StringDrData vmId is not stored in the map
      // but sent as the request body to handleRequest.
      handlerAttrs.put("pairingId", paramVrId.pairingId);
      // vrId is stored under the same key that the server-level methods use.
      handlerAttrs.put("vrId", paramVrId.vrId);

      // retrieve handler
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler("registerVrServerInPairing", HandlerVersion.V2, "vr", handlerAttrs);

      // handle request
      handleRequest(vmId, asyncResp, handler);
   }


   /**
    * Queries a server.
    */
   @Override
   public void getVrServerInPairing(
         ReplicationServerIdParam paramReplicationServerId,
         AsyncResponse asyncResp) {

      /* Add HTTP params to handler attributes */
      Map<String, Object> handlerAttrs = new HashMap<>();
      // A replication server is addressed by three identifiers: pairing, VR and server id.
      handlerAttrs.put("pairingId", paramReplicationServerId.pairingId);
      handlerAttrs.put("vrId", paramReplicationServerId.vrId);
      // replicationServerId is the only key that separates these server operations from the
      // VR-level ones, and this read uses the two-argument lookup.
      handlerAttrs.put("replicationServerId", paramReplicationServerId.replicationServerId);

      // retrieve handler
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler(
            "getVrServerInPairing",
            handlerAttrs);

      // handle request
      handleRequest(null, asyncResp, handler);
   }

   /**
    * Unregister a replication server from VR.
    */
   @Override
   public void unregisterVrServerInPairing(
         ReplicationServerIdParam paramReplicationServerId,
         AsyncResponse asyncResp) {
      /* Add HTTP params to handler attributes */
      Map<String, Object> handlerAttrs = new HashMap<>();
      // Unregistering uses the same three-identifier address as getVrServerInPairing, but through
      // the V2 "vr" lookup.
      handlerAttrs.put("pairingId", paramReplicationServerId.pairingId);
      handlerAttrs.put("vrId", paramReplicationServerId.vrId);
      // No body is sent, so the three identifiers are the whole request.
      handlerAttrs.put("replicationServerId", paramReplicationServerId.replicationServerId);

      // retrieve handler
      DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler("unregisterVrServerInPairing", HandlerVersion.V2,
            "vr", handlerAttrs);

      // handle request
      handleRequest(null, asyncResp, handler);
   }
   
   /**
    * Reconnects a replication server to VR.
    */
   @Override
   public void reconnectVrServerInPairing(
         ReplicationServerIdParam paramReplicationServerId,
         AsyncResponse asyncResp) {
      /* Add HTTP params to handler attributes */
      Map<String, Object> handlerAttrs = new HashMap<>();
      // Reconnecting uses the same three-identifier address and the V2 "vr" lookup as
      // unregistering.
      handlerAttrs.put("pairingId", paramReplicationServerId.pairingId);
      handlerAttrs.put("vrId", paramReplicationServerId.vrId);
      // No body is sent, and handleRequest receives null for it.
      handlerAttrs.put("replicationServerId", paramReplicationServerId.replicationServerId);

      // retrieve handler
      DrRequestHandler<?> handler = 
            DrRequestHandlersRegistry.getHandler(
                  "reconnectVrServerInPairing",
                  HandlerVersion.V2, 
                  "vr", 
                  handlerAttrs);

      // handle request
      handleRequest(null, asyncResp, handler);
   }
}
