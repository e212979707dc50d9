/*
 * Turns each inventory mapping REST call into a lookup of a registered request handler and a
 * hand-off to the inherited handleRequest. Every method copies its path values into a fresh map
 * and asks DrRequestHandlersRegistry for the handler registered under the operation's name with
 * the "srm" argument. It then passes that handler, the request body or null, and the AsyncResponse
 * to handleRequest. The class has no fields, so calls share no state. The methods return nothing,
 * so any reply can only come through what handleRequest does with the AsyncResponse.
 */
package com.vmware.dr.restapi.srm.v2.impl;

import com.vmware.dr.restapi.infrastructure.jersey.params.ResultModifierParam;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandlersRegistry;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRestHandler;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v2.interfaces.InventoryMappingsApi;
import com.vmware.dr.restapi.srm.v2.interfaces.params.SrmApiParams;
import com.vmware.dr.restapi.srm.v2.models.AddPlaceholderDatastoreSpec;
import com.vmware.dr.restapi.srm.v2.models.FolderMappingsSpec;
import com.vmware.dr.restapi.srm.v2.models.IPMapping;
import com.vmware.dr.restapi.srm.v2.models.NetworkMappingsSpec;
import com.vmware.dr.restapi.srm.v2.models.ResourceMappingsSpec;
import com.vmware.dr.restapi.srm.v2.models.StoragePolicyMappingsSpec;
import com.vmware.dr.restapi.srm.v2.models.TestNetworkMappingsSpec;

import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.container.AsyncResponse;

import org.apache.commons.lang3.NotImplementedException;

/**
 * Each method only chooses the handler name, the map keys, an optional HandlerVersion and the body
 * argument, so differences in behaviour between operations come from the handler that is chosen,
 * not from this class.
 */
public class InventoryMappingsApiImpl extends DrRestHandler implements InventoryMappingsApi {


    @Override
    public void getFolderMappings(ResultModifierParam resultModifierParam,
                                  SrmApiParams inventoryMappingsApiParams,
                                  AsyncResponse asyncResponse) {
        // A new HashMap per call keeps one request's values out of another's. If
        // inventoryMappingsApiParams is null, reading its pairingId throws NullPointerException
        // before any handler is looked up.
        Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("pairingId", inventoryMappingsApiParams.pairingId);
        propertyMap.put("srmId", inventoryMappingsApiParams.srmId);
        // The modifier is stored even when null, because HashMap accepts null values. If
        // resultModifierParam is null, the map still holds three entries: pairingId, srmId, and
        // resultModifierParam mapped to null.
        propertyMap.put("resultModifierParam", resultModifierParam);

        // The name string must equal the name the handler was registered under. This
        // three-argument form names no HandlerVersion, unlike the placeholder datastore create and
        // delete and the suitable-datastore query further down.
        DrRequestHandler<?> handler =
                DrRequestHandlersRegistry.getHandler("getFolderMappings", "srm", propertyMap);

        // A null body marks a read with nothing to send, so the path values in the property map
        // are all this call supplies.
        handleRequest(null, asyncResponse, handler);
    }

    /**
     * This has the same shape as the folder list; only the registry name differs. The keys
     * pairingId, srmId and resultModifierParam are spelled alike across all six list methods and
     * must stay that way together.
     */
    @Override
    public void getResourceMappings(ResultModifierParam resultModifierParam,
                                    SrmApiParams inventoryMappingsApiParams,
                                    AsyncResponse asyncResponse) {
        Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("pairingId", inventoryMappingsApiParams.pairingId);
        propertyMap.put("srmId", inventoryMappingsApiParams.srmId);
        propertyMap.put("resultModifierParam", resultModifierParam);

        DrRequestHandler<?> handler =
                DrRequestHandlersRegistry.getHandler("getResourceMappings", "srm", propertyMap);

        handleRequest(null, asyncResponse, handler);
    }

    @Override
    public void getNetworkMappings(ResultModifierParam resultModifierParam,
                                   SrmApiParams inventoryMappingsApiParams,
                                   AsyncResponse asyncResponse) {
        Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("pairingId", inventoryMappingsApiParams.pairingId);
        propertyMap.put("srmId", inventoryMappingsApiParams.srmId);
        propertyMap.put("resultModifierParam", resultModifierParam);

        DrRequestHandler<?> handler =
                DrRequestHandlersRegistry.getHandler("getNetworkMappings", "srm", propertyMap);

        handleRequest(null, asyncResponse, handler);
    }

    @Override
    public void getTestNetworkMappings(ResultModifierParam resultModifierParam,
                                       SrmApiParams inventoryMappingsApiParams,
                                       AsyncResponse asyncResponse) {
        Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("pairingId", inventoryMappingsApiParams.pairingId);
        propertyMap.put("srmId", inventoryMappingsApiParams.srmId);
        propertyMap.put("resultModifierParam", resultModifierParam);

        DrRequestHandler<?> handler =
                DrRequestHandlersRegistry.getHandler("getTestNetworkMappings", "srm", propertyMap);

        handleRequest(null, asyncResponse, handler);
    }

    /**
     * Placeholder datastores are listed through the unversioned lookup, while their create and
     * delete pass HandlerVersion.V2.
     */
    @Override
    public void getPlaceholderDatastores(ResultModifierParam resultModifierParam,
                                         SrmApiParams inventoryMappingsApiParams,
                                         AsyncResponse asyncResponse) {
        Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("pairingId", inventoryMappingsApiParams.pairingId);
        propertyMap.put("srmId", inventoryMappingsApiParams.srmId);
        propertyMap.put("resultModifierParam", resultModifierParam);

        DrRequestHandler<?> handler =
                DrRequestHandlersRegistry.getHandler("getPlaceholderDatastores", "srm", propertyMap);

        handleRequest(null, asyncResponse, handler);
    }

    @Override
    public void getStoragePolicyMappings(ResultModifierParam resultModifierParam,
                                         SrmApiParams inventoryMappingsApiParams,
                                         AsyncResponse asyncResponse) {
        Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("pairingId", inventoryMappingsApiParams.pairingId);
        propertyMap.put("srmId", inventoryMappingsApiParams.srmId);
        propertyMap.put("resultModifierParam", resultModifierParam);

        DrRequestHandler<?> handler =
                DrRequestHandlersRegistry.getHandler("getStoragePolicyMappings", "srm", propertyMap);

        handleRequest(null, asyncResponse, handler);
    }

    /**
     * Single-item reads put mappingId in place of the result modifier, so the map holds exactly
     * pairingId, srmId and mappingId.
     */
    @Override
    public void getFolderMapping(SrmApiParams inventoryMappingsApiParams, String mappingId, AsyncResponse asyncResponse) {
        Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("pairingId", inventoryMappingsApiParams.pairingId);
        propertyMap.put("srmId", inventoryMappingsApiParams.srmId);
        // mappingId is stored as given. A null or empty id is not checked here and goes into the
        // map unchanged.
        propertyMap.put("mappingId", mappingId);

        DrRequestHandler<?> handler =
                DrRequestHandlersRegistry.getHandler("getFolderMapping", "srm", propertyMap);

        handleRequest(null, asyncResponse, handler);
    }

    @Override
    public void getResourceMapping(SrmApiParams inventoryMappingsApiParams, String mappingId, AsyncResponse asyncResponse) {
        Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("pairingId", inventoryMappingsApiParams.pairingId);
        propertyMap.put("srmId", inventoryMappingsApiParams.srmId);
        propertyMap.put("mappingId", mappingId);

        DrRequestHandler<?> handler =
                DrRequestHandlersRegistry.getHandler("getResourceMapping", "srm", propertyMap);

        handleRequest(null, asyncResponse, handler);
    }

    @Override
    public void getNetworkMapping(SrmApiParams inventoryMappingsApiParams, String mappingId, AsyncResponse asyncResponse) {
        Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("pairingId", inventoryMappingsApiParams.pairingId);
        propertyMap.put("srmId", inventoryMappingsApiParams.srmId);
        propertyMap.put("mappingId", mappingId);

        DrRequestHandler<?> handler =
                DrRequestHandlersRegistry.getHandler("getNetworkMapping", "srm", propertyMap);

        handleRequest(null, asyncResponse, handler);
    }

    @Override
    public void getTestNetworkMapping(SrmApiParams inventoryMappingsApiParams, String mappingId, AsyncResponse asyncResponse) {
        Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("pairingId", inventoryMappingsApiParams.pairingId);
        propertyMap.put("srmId", inventoryMappingsApiParams.srmId);
        propertyMap.put("mappingId", mappingId);

        DrRequestHandler<?> handler =
                DrRequestHandlersRegistry.getHandler("getTestNetworkMapping", "srm", propertyMap);

        handleRequest(null, asyncResponse, handler);
    }

    /**
     * Datastore operations key their identifier as datastoreId rather than mappingId. On this map,
     * get("mappingId") would return null while get("datastoreId") returns the path value.
     */
    @Override
    public void getPlaceholderDatastore(SrmApiParams inventoryMappingsApiParams,
                                        String datastoreId,
                                        AsyncResponse asyncResponse) {
        Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("pairingId", inventoryMappingsApiParams.pairingId);
        propertyMap.put("srmId", inventoryMappingsApiParams.srmId);
        propertyMap.put("datastoreId", datastoreId);

        DrRequestHandler<?> handler =
                DrRequestHandlersRegistry.getHandler("getPlaceholderDatastore", "srm", propertyMap);

        handleRequest(null, asyncResponse, handler);
    }

    /**
     * Storage policy reads use mappingId like the folder, resource and network kinds; only
     * placeholder datastores use a different key.
     */
    @Override
    public void getStoragePolicyMapping(SrmApiParams inventoryMappingsApiParams,
                                        String mappingId,
                                        AsyncResponse asyncResponse) {
        Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("pairingId", inventoryMappingsApiParams.pairingId);
        propertyMap.put("srmId", inventoryMappingsApiParams.srmId);
        propertyMap.put("mappingId", mappingId);

        DrRequestHandler<?> handler =
                DrRequestHandlersRegistry.getHandler("getStoragePolicyMapping", "srm", propertyMap);

        handleRequest(null, asyncResponse, handler);
    }

    /**
     * Deletes build the same three-entry map as the single reads and also pass a null body, so
     * only the registry name tells a delete apart from a get.
     */
    @Override
    public void deleteFolderMapping(SrmApiParams inventoryMappingsApiParams, String mappingId, AsyncResponse asyncResponse) {
        Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("pairingId", inventoryMappingsApiParams.pairingId);
        propertyMap.put("srmId", inventoryMappingsApiParams.srmId);
        propertyMap.put("mappingId", mappingId);

        DrRequestHandler<?> handler =
                DrRequestHandlersRegistry.getHandler("deleteFolderMapping", "srm", propertyMap);

        handleRequest(null, asyncResponse, handler);
    }

    @Override
    public void deleteResourceMapping(SrmApiParams inventoryMappingsApiParams, String mappingId, AsyncResponse asyncResponse) {
        Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("pairingId", inventoryMappingsApiParams.pairingId);
        propertyMap.put("srmId", inventoryMappingsApiParams.srmId);
        propertyMap.put("mappingId", mappingId);

        DrRequestHandler<?> handler =
                DrRequestHandlersRegistry.getHandler("deleteResourceMapping", "srm", propertyMap);

        handleRequest(null, asyncResponse, handler);
    }

    @Override
    public void deleteNetworkMapping(SrmApiParams inventoryMappingsApiParams, String mappingId, AsyncResponse asyncResponse) {
        Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("pairingId", inventoryMappingsApiParams.pairingId);
        propertyMap.put("srmId", inventoryMappingsApiParams.srmId);
        propertyMap.put("mappingId", mappingId);

        DrRequestHandler<?> handler =
                DrRequestHandlersRegistry.getHandler("deleteNetworkMapping", "srm", propertyMap);

        handleRequest(null, asyncResponse, handler);
    }

    @Override
    public void deleteTestNetworkMapping(SrmApiParams inventoryMappingsApiParams, String mappingId, AsyncResponse asyncResponse) {
        Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("pairingId", inventoryMappingsApiParams.pairingId);
        propertyMap.put("srmId", inventoryMappingsApiParams.srmId);
        propertyMap.put("mappingId", mappingId);

        DrRequestHandler<?> handler =
                DrRequestHandlersRegistry.getHandler("deleteTestNetworkMapping", "srm", propertyMap);

        handleRequest(null, asyncResponse, handler);
    }

    /**
     * datastoreId again replaces mappingId here, matching the single placeholder datastore read.
     */
    @Override
    public void deletePlaceholderDatastore(SrmApiParams inventoryMappingsApiParams, String datastoreId, AsyncResponse asyncResponse) {
        Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("pairingId", inventoryMappingsApiParams.pairingId);
        propertyMap.put("srmId", inventoryMappingsApiParams.srmId);
        propertyMap.put("datastoreId", datastoreId);

        // This uses the four-argument overload with HandlerVersion.V2, so the version is part of
        // the lookup. Dropping it would fall back to the three-argument form the other deletes
        // use.
        DrRequestHandler<?> handler =
                DrRequestHandlersRegistry.getHandler("deletePlaceholderDatastore",
                                                     HandlerVersion.V2, "srm", propertyMap);

        // The body is still null for this delete; only the versioned lookup sets it apart from the
        // other deletes.
        handleRequest(null, asyncResponse, handler);
    }

    @Override
    public void deleteStoragePolicyMapping(SrmApiParams inventoryMappingsApiParams, String mappingId, AsyncResponse asyncResponse) {
        Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("pairingId", inventoryMappingsApiParams.pairingId);
        propertyMap.put("srmId", inventoryMappingsApiParams.srmId);
        propertyMap.put("mappingId", mappingId);

        DrRequestHandler<?> handler =
                DrRequestHandlersRegistry.getHandler("deleteStoragePolicyMapping", "srm", propertyMap);

        handleRequest(null, asyncResponse, handler);
    }

    /**
     * Creates put no identifier in the map. The new mapping is described entirely by the spec
     * object, which takes the place of null as handleRequest's first argument.
     */
    @Override
    public void createFolderMapping(SrmApiParams inventoryMappingsApiParams,
                                    FolderMappingsSpec folderMappingsSpec,
                                    AsyncResponse asyncResponse) {
        Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("pairingId", inventoryMappingsApiParams.pairingId);
        propertyMap.put("srmId", inventoryMappingsApiParams.srmId);


        DrRequestHandler<?> handler =
                DrRequestHandlersRegistry.getHandler("createFolderMapping", "srm", propertyMap);

        // The spec is passed on as received. This method does no checking of it, so any validation
        // happens in handleRequest or the handler.
        handleRequest(folderMappingsSpec, asyncResponse, handler);
    }

    @Override
    public void createResourceMapping(SrmApiParams inventoryMappingsApiParams,
                                      ResourceMappingsSpec resourceMappingsSpec,
                                      AsyncResponse asyncResponse) {
        Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("pairingId", inventoryMappingsApiParams.pairingId);
        propertyMap.put("srmId", inventoryMappingsApiParams.srmId);


        DrRequestHandler<?> handler =
                DrRequestHandlersRegistry.getHandler("createResourceMapping", "srm", propertyMap);

        handleRequest(resourceMappingsSpec, asyncResponse, handler);
    }

    @Override
    public void createNetworkMapping(SrmApiParams inventoryMappingsApiParams,
                                     NetworkMappingsSpec networkMappingsSpec,
                                     AsyncResponse asyncResponse) {
        Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("pairingId", inventoryMappingsApiParams.pairingId);
        propertyMap.put("srmId", inventoryMappingsApiParams.srmId);


        DrRequestHandler<?> handler =
                DrRequestHandlersRegistry.getHandler("createNetworkMapping", "srm", propertyMap);

        handleRequest(networkMappingsSpec, asyncResponse, handler);
    }

    /**
     * The registry name here is the plural createTestNetworkMappings, unlike the singular names of
     * the other creates, and it must match its registration exactly.
     */
    @Override
    public void createTestNetworkMappings(SrmApiParams inventoryMappingsApiParams,
                                          TestNetworkMappingsSpec testNetworkMappingsSpec,
                                          AsyncResponse asyncResponse) {
        Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("pairingId", inventoryMappingsApiParams.pairingId);
        propertyMap.put("srmId", inventoryMappingsApiParams.srmId);


        DrRequestHandler<?> handler =
                DrRequestHandlersRegistry.getHandler("createTestNetworkMappings", "srm", propertyMap);

        handleRequest(testNetworkMappingsSpec, asyncResponse, handler);
    }

    @Override
    public void createPlaceholderDatastores(SrmApiParams inventoryMappingsApiParams,
                                            AddPlaceholderDatastoreSpec addPlaceholderDatastoreSpec,
                                            AsyncResponse asyncResponse) {
        Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("pairingId", inventoryMappingsApiParams.pairingId);
        propertyMap.put("srmId", inventoryMappingsApiParams.srmId);


        // Like the placeholder datastore delete, this create is looked up with HandlerVersion.V2.
        DrRequestHandler<?> handler =
                DrRequestHandlersRegistry.getHandler("createPlaceholderDatastores",
                                                     HandlerVersion.V2,
                                                     "srm", propertyMap);

        handleRequest(addPlaceholderDatastoreSpec, asyncResponse, handler);
    }

    @Override
    public void createStoragePolicyMapping(SrmApiParams inventoryMappingsApiParams,
                                           StoragePolicyMappingsSpec storagePolicyMappingsSpec,
                                           AsyncResponse asyncResponse) {
        // As with every create, only pairingId and srmId go into the map; the storage policy
        // details travel in the body.
        Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("pairingId", inventoryMappingsApiParams.pairingId);
        propertyMap.put("srmId", inventoryMappingsApiParams.srmId);


        DrRequestHandler<?> handler =
                DrRequestHandlersRegistry.getHandler("createStoragePolicyMapping", "srm", propertyMap);

        handleRequest(storagePolicyMappingsSpec, asyncResponse, handler);
    }

    /**
     * IP subnet mapping reads and removals follow the single-item pattern: mappingId goes in the
     * map and the body is null.
     */
    @Override
    public void getNetworkIpSubnetMapping(SrmApiParams inventoryMappingsApiParams, String mappingId, AsyncResponse asyncResponse) {

        Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("pairingId", inventoryMappingsApiParams.pairingId);
        propertyMap.put("srmId", inventoryMappingsApiParams.srmId);
        propertyMap.put("mappingId", mappingId);

        DrRequestHandler<?> handler =
                DrRequestHandlersRegistry.getHandler("getNetworkIpSubnetMapping", "srm", propertyMap);

        handleRequest(null, asyncResponse, handler);
    }

    @Override
    public void removeNetworkIpSubnetMapping(SrmApiParams inventoryMappingsApiParams, String mappingId, AsyncResponse asyncResponse) {

        Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("pairingId", inventoryMappingsApiParams.pairingId);
        propertyMap.put("srmId", inventoryMappingsApiParams.srmId);
        propertyMap.put("mappingId", mappingId);

        DrRequestHandler<?> handler =
                DrRequestHandlersRegistry.getHandler("removeNetworkIpSubnetMapping", "srm", propertyMap);

        handleRequest(null, asyncResponse, handler);
    }

    /**
     * Update is the one operation here that sends both a path id and a body: mappingId goes into
     * the map, while the IPMapping is passed as the request body.
     */
    @Override
    public void updateNetworkIpSubnetMapping(SrmApiParams inventoryMappingsApiParams, String mappingId, IPMapping iPMapping, AsyncResponse asyncResponse) {

        Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("pairingId", inventoryMappingsApiParams.pairingId);
        propertyMap.put("srmId", inventoryMappingsApiParams.srmId);
        propertyMap.put("mappingId", mappingId);

        DrRequestHandler<?> handler =
                DrRequestHandlersRegistry.getHandler("updateNetworkIpSubnetMapping", "srm", propertyMap);

        // Passing iPMapping rather than null is what gives the handler the new values; the map
        // alone carries only identifiers.
        handleRequest(iPMapping, asyncResponse, handler);
    }

    /**
     * This takes no id or body, so the map carries only pairingId and srmId. The lookup uses
     * HandlerVersion.V2, like the placeholder datastore create and delete.
     */
    @Override
    public void querySuitableDatastores(SrmApiParams inventoryMappingsApiParams, AsyncResponse asyncResponse) {

        Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("pairingId", inventoryMappingsApiParams.pairingId);
        propertyMap.put("srmId", inventoryMappingsApiParams.srmId);

        DrRequestHandler<?> handler =
                DrRequestHandlersRegistry.getHandler("querySuitableDatastores",
                                                     HandlerVersion.V2, "srm", propertyMap);

        handleRequest(null, asyncResponse, handler);
    }

    @Override
    public void hiddenEndpoint(AsyncResponse asyncResponse) {
        throw new NotImplementedException();
    }
}
