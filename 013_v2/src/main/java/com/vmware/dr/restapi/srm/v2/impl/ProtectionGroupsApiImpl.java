/*
 * Exposes REST operations on protection groups: listing, creating, reading, deleting and
 * reconfiguring groups, along with their issues, related recovery plans, vVol replication groups
 * and datastore groups. Each method copies its identifiers into a new map keyed by fixed strings,
 * looks up a handler by operation name under "srm", and calls the inherited handleRequest with a
 * body or null. Calls that change a group (create, delete, configure, restore, reconfigure, add or
 * remove a datastore group) request HandlerVersion.V2 explicitly; read calls use the unversioned
 * lookup. All methods are void because the reply travels through the AsyncResponse.
 */
package com.vmware.dr.restapi.srm.v2.impl;

import com.vmware.dr.restapi.infrastructure.jersey.params.ResultModifierParam;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandlersRegistry;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRestHandler;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v2.interfaces.ProtectionGroupsApi;
import com.vmware.dr.restapi.srm.v2.interfaces.params.PairingIdParam;
import com.vmware.dr.restapi.srm.v2.interfaces.params.ProtectionGroupApiParams;
import com.vmware.dr.restapi.srm.v2.models.AddDatastoreGroupSpec;
import com.vmware.dr.restapi.srm.v2.models.ProtectionGroupCreateSpec;
import com.vmware.dr.restapi.srm.v2.models.ProtectionGroupEditSpec;

import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.container.AsyncResponse;

/**
 * Holds no fields; every request's state lives only in the map built inside its method.
 */
public class ProtectionGroupsApiImpl extends DrRestHandler
        implements ProtectionGroupsApi {

    @Override
    public void getAllGroups(ResultModifierParam resultModifierParam,
                             PairingIdParam pairingIdParam, AsyncResponse asyncResponse) {
        // Listing all groups is scoped by pairing alone, so "pairingId" and "resultModifierParam"
        // are the only keys.
        Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("pairingId", pairingIdParam.pairingId);
        propertyMap.put("resultModifierParam",
                resultModifierParam);
        DrRequestHandler<?> consumer = DrRequestHandlersRegistry.getHandler(
                "getAllGroups", "srm",
                propertyMap);
        handleRequest(null, asyncResponse, consumer);
    }

    @Override
    public void createGroup(PairingIdParam pairingIdParam,
            ProtectionGroupCreateSpec groupSpec, AsyncResponse asyncResponse) {
        // Only "pairingId" is stored because no group id exists before creation; everything
        // describing the group travels in groupSpec.
        Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("pairingId", pairingIdParam.pairingId);
        // Versioned lookup: the registry is asked for the V2 "createGroup" handler rather than
        // using the three-argument overload.
        DrRequestHandler<?> consumer = DrRequestHandlersRegistry.getHandler(
                "createGroup", HandlerVersion.V2,
                "srm", propertyMap);
        handleRequest(groupSpec, asyncResponse, consumer);
    }

    @Override
    public void getGroup(
            ProtectionGroupApiParams protectionGroupApiParams,
            AsyncResponse asyncResponse) {

        // For example, pairing "p1" and group "g7" produce a map of two entries, {"pairingId":
        // "p1", "groupId": "g7"}, with no body.
        Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("pairingId",
                protectionGroupApiParams.pairingId);
        propertyMap.put("groupId",
                protectionGroupApiParams.groupId);
        DrRequestHandler<?> consumer = DrRequestHandlersRegistry.getHandler(
                "getGroup", "srm",
                propertyMap);
        handleRequest(null, asyncResponse, consumer);
    }

    @Override
    public void deleteGroup(
            ProtectionGroupApiParams protectionGroupApiParams,
            AsyncResponse asyncResponse) {

        Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("pairingId",
                protectionGroupApiParams.pairingId);
        propertyMap.put("groupId",
                protectionGroupApiParams.groupId);
        // getGroup and deleteGroup build the same two-key map, so the operation name and the
        // explicit V2 version are what turn this call into a deletion.
        DrRequestHandler<?> consumer = DrRequestHandlersRegistry.getHandler(
                "deleteGroup",
                HandlerVersion.V2, "srm", propertyMap);

        handleRequest(null, asyncResponse, consumer);
    }

    @Override
    public void getGroupIssues(ResultModifierParam resultModifierParam,
            ProtectionGroupApiParams protectionGroupApiParams,
            AsyncResponse asyncResponse) {
        Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("pairingId",
                protectionGroupApiParams.pairingId);
        propertyMap.put("groupId",
                protectionGroupApiParams.groupId);
        // Issues are returned as a list, so resultModifierParam is forwarded alongside the two
        // group keys, as in getAllGroups.
        propertyMap.put("resultModifierParam",
                resultModifierParam);
        DrRequestHandler<?> consumer = DrRequestHandlersRegistry.getHandler(
                "getGroupIssues",
                "srm", propertyMap);
        handleRequest(null, asyncResponse, consumer);
    }

    @Override
    public void getGroupRelatedRecoveryPlans(
            ResultModifierParam resultModifierParam,
            ProtectionGroupApiParams protectionGroupApiParams,
            AsyncResponse asyncResponse) {
        // Same three keys as getGroupIssues; only the operation name makes the handler return
        // related recovery plans.
        Map<String, Object> propertyMap = new HashMap<>();

        propertyMap.put("pairingId",
                protectionGroupApiParams.pairingId);
        propertyMap.put("groupId",
                protectionGroupApiParams.groupId);
        propertyMap.put("resultModifierParam",
                resultModifierParam);
        DrRequestHandler<?> consumer = DrRequestHandlersRegistry.getHandler(
                "getGroupRelatedRecoveryPlans",
                "srm", propertyMap);
        handleRequest(null, asyncResponse, consumer);
    }

    @Override
    public void configureAll(ProtectionGroupApiParams protectionGroupApiParams,
            AsyncResponse asyncResponse) {
        Map<String, Object> propertyMap = new HashMap<>();

        propertyMap.put("pairingId",
                protectionGroupApiParams.pairingId);
        propertyMap.put("groupId",
                protectionGroupApiParams.groupId);
        // configureAll acts on the whole group named by the map and sends no spec, so the body is
        // null.
        DrRequestHandler<?> consumer = DrRequestHandlersRegistry.getHandler(
                "configureAll",
                HandlerVersion.V2, "srm", propertyMap);
        handleRequest(null, asyncResponse, consumer);
    }

    @Override
    public void restoreAllPlaceholders(
            ProtectionGroupApiParams protectionGroupApiParams,
            AsyncResponse asyncResponse) {

        Map<String, Object> propertyMap = new HashMap<>();

        propertyMap.put("pairingId",
                protectionGroupApiParams.pairingId);
        propertyMap.put("groupId",
                protectionGroupApiParams.groupId);
        // Like configureAll, this group-wide action has no body; the two ids alone name the group
        // whose placeholders are restored.
        DrRequestHandler<?> consumer = DrRequestHandlersRegistry.getHandler(
                "restoreAllPlaceholders",
                HandlerVersion.V2, "srm", propertyMap);
        handleRequest(null, asyncResponse, consumer);
    }

    @Override
    public void reconfigureGroup(
            ProtectionGroupApiParams protectionGroupApiParams,
            ProtectionGroupEditSpec protectionGroupEditSpec,
            AsyncResponse asyncResponse) {
        Map<String, Object> propertyMap = new HashMap<>();

        propertyMap.put("pairingId",
                protectionGroupApiParams.pairingId);
        propertyMap.put("groupId",
                protectionGroupApiParams.groupId);
        DrRequestHandler<?> consumer = DrRequestHandlersRegistry.getHandler(
                "reconfigureGroup", HandlerVersion.V2,
                "srm", propertyMap);
        // protectionGroupEditSpec is the body, carrying the change to the group named by the map.
        handleRequest(protectionGroupEditSpec, asyncResponse, consumer);
    }

    @Override
    public void getVvolReplicationGroups(
            ResultModifierParam resultModifierParam,
            ProtectionGroupApiParams groupApiParams,
            AsyncResponse asyncResponse) {
        Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("pairingId",
                groupApiParams.pairingId);
        propertyMap.put("groupId",
                groupApiParams.groupId);
        // The vVol replication group list accepts resultModifierParam, while the single-item read
        // below does not.
        propertyMap.put("resultModifierParam",
                resultModifierParam);

        DrRequestHandler<?> consumer =
                DrRequestHandlersRegistry
                        .getHandler("getVvolReplicationGroups",
                                "srm",
                                propertyMap);
        handleRequest(null, asyncResponse, consumer);
    }

    @Override
    public void getVvolReplicationGroup(
            ProtectionGroupApiParams groupApiParams,
            String replicationGroupId,
            AsyncResponse asyncResponse) {
        Map<String, Object> propertyMap = new HashMap<>();

        propertyMap.put("pairingId",
                groupApiParams.pairingId);
        propertyMap.put("groupId",
                groupApiParams.groupId);
        // A fourth key, "replicationGroupId", selects one replication group inside the group named
        // by "groupId".
        propertyMap.put("replicationGroupId",
                replicationGroupId);

        DrRequestHandler<?> consumer =
                DrRequestHandlersRegistry.getHandler("getVvolReplicationGroup",
                        "srm", propertyMap);

        handleRequest(null, asyncResponse, consumer);
    }

    @Override
    public void getDatastoreGroups(
            ResultModifierParam resultModifierParam,
            ProtectionGroupApiParams groupApiParams,
            boolean includeVmsInfo,
            AsyncResponse asyncResponse) {

        Map<String, Object> propertyMap = new HashMap<>();

        propertyMap.put("pairingId",
                groupApiParams.pairingId);
        propertyMap.put("groupId",
                groupApiParams.groupId);
        propertyMap.put("resultModifierParam", resultModifierParam);
        // The primitive boolean is autoboxed, so the handler receives a Boolean that can never be
        // null, unlike the reference-typed values in the map.
        propertyMap.put("includeVmsInfo", includeVmsInfo);
        DrRequestHandler<?> consumer =
                DrRequestHandlersRegistry
                        .getHandler("getDatastoreGroups",
                                "srm", propertyMap);
        handleRequest(null, asyncResponse, consumer);
    }

    @Override
    public void getDatastoreGroup(
            ProtectionGroupApiParams groupApiParams,
            String datastoreGroupId,
            boolean includeVmsInfo,
            AsyncResponse asyncResponse) {

        Map<String, Object> propertyMap = new HashMap<>();

        propertyMap.put("pairingId",
                groupApiParams.pairingId);
        propertyMap.put("groupId",
                groupApiParams.groupId);
        // "datastoreGroupId" narrows the read to one datastore group, and "includeVmsInfo" still
        // applies to that single result.
        propertyMap.put("datastoreGroupId", datastoreGroupId);
        propertyMap.put("includeVmsInfo", includeVmsInfo);
        DrRequestHandler<?> consumer =
                DrRequestHandlersRegistry
                        .getHandler("getDatastoreGroup",
                                "srm", propertyMap);
        handleRequest(null, asyncResponse, consumer);
    }

    @Override
    public void removeDatastoreGroup(
            ProtectionGroupApiParams groupApiParams,
            String datastoreGroupId,
            AsyncResponse asyncResponse) {

        Map<String, Object> propertyMap = new HashMap<>();

        propertyMap.put("pairingId",
                groupApiParams.pairingId);
        propertyMap.put("groupId",
                groupApiParams.groupId);
        propertyMap.put("datastoreGroupId", datastoreGroupId);
        // Removal uses the same keys as getDatastoreGroup minus "includeVmsInfo", looked up under
        // HandlerVersion.V2 and sent with no body.
        DrRequestHandler<?> consumer =
                DrRequestHandlersRegistry
                        .getHandler("removeDatastoreGroup",
                                HandlerVersion.V2, "srm",
                                propertyMap);
        handleRequest(null, asyncResponse, consumer);
    }

    @Override
    public void addDatastoreGroup(
            ProtectionGroupApiParams groupApiParams,
            AddDatastoreGroupSpec addDatastoreGroupSpec,
            AsyncResponse asyncResponse) {

        // No "datastoreGroupId" key is added; the datastore group to add is described only by
        // addDatastoreGroupSpec, which is sent as the body.
        Map<String, Object> propertyMap = new HashMap<>();

        propertyMap.put("pairingId",
                groupApiParams.pairingId);
        propertyMap.put("groupId",
                groupApiParams.groupId);
        DrRequestHandler<?> consumer =
                DrRequestHandlersRegistry
                        .getHandler("addDatastoreGroup",
                                HandlerVersion.V2, "srm",
                                propertyMap);
        handleRequest(addDatastoreGroupSpec, asyncResponse, consumer);
    }
}
