/*
 * Maps each v2 vCenter endpoint to a registry handler. These cover vCenter listing and details,
 * replicated VMs, and VM folder, compute, network, datastore and storage-policy inventory. Every
 * method follows one sequence: copy the path and query values into a fresh HashMap under fixed key
 * names, look up the handler by operation name under the "srm" scope, then call the inherited
 * handleRequest with a null first argument and the AsyncResponse. Each request owns its map, and
 * nothing is kept between calls. Only getVcenters and getVcenter ask the registry for
 * HandlerVersion.V2; the other methods use the overload without a version.
 */
package com.vmware.dr.restapi.srm.v2.impl;

import com.vmware.dr.restapi.infrastructure.jersey.params.ResultModifierParam;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandlersRegistry;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRestHandler;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v2.interfaces.VcApi;
import com.vmware.dr.restapi.srm.v2.interfaces.params.PairingIdParam;
import com.vmware.dr.restapi.srm.v2.interfaces.params.VcenterApiParams;
import com.vmware.dr.restapi.srm.v2.models.BrowseQueryType;

import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.container.AsyncResponse;

public class VcApiImpl extends DrRestHandler
        implements VcApi {
    @Override
    public void getVcenters(final ResultModifierParam resultModifierParam,
                            final PairingIdParam pairingIdParam, final AsyncResponse asyncResponse) {
        final Map<String, Object> propertyMap = new HashMap<>();
        // pairingIdParam is dereferenced unchecked, so a null bean throws NullPointerException
        // before any handler is looked up. The same holds for every VcenterApiParams below.
        propertyMap.put("pairingId", pairingIdParam.pairingId);
        propertyMap.put("resultModifierParam", resultModifierParam);

        // The version-qualified lookup picks the V2 variant of getVcenters.
        final DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler(
            "getVcenters", HandlerVersion.V2, "srm", propertyMap);

        handleRequest(null, asyncResponse, handler);
    }

    @Override
    public void getVcenter(final VcenterApiParams vcenterApiParams, final AsyncResponse asyncResponse) {
        final Map<String, Object> propertyMap = new HashMap<>();
        // pairingId plus vcenterId identify one vCenter. Every method after getVcenters puts both,
        // under these exact key names.
        propertyMap.put("pairingId", vcenterApiParams.pairingId);
        propertyMap.put("vcenterId", vcenterApiParams.vcenterId);

        final DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler(
            "getVcenter", HandlerVersion.V2, "srm", propertyMap);

        handleRequest(null, asyncResponse, handler);
    }

    @Override
    public void getReplicatedVms(final ResultModifierParam resultModifierParam,
                                     final VcenterApiParams vcenterApiParams,
                                     final AsyncResponse asyncResponse) {
        final Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("pairingId", vcenterApiParams.pairingId);
        propertyMap.put("vcenterId", vcenterApiParams.vcenterId);
        propertyMap.put("resultModifierParam", resultModifierParam);

        // From here on the lookup omits HandlerVersion, so the choice of version is left to the
        // registry's unversioned overload.
        final DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler(
            "getReplicatedVms", "srm", propertyMap);

        handleRequest(null, asyncResponse, handler);
    }

    @Override
    public void getVcenterVmFolderInventory(final ResultModifierParam resultModifierParam,
                                        final VcenterApiParams vcenterApiParams,
                                        final String path,
                                        final AsyncResponse asyncResponse) {
        final Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("pairingId", vcenterApiParams.pairingId);
        propertyMap.put("vcenterId", vcenterApiParams.vcenterId);
        // path is stored even when null, because HashMap accepts null values. The handler then
        // sees the key present with a null value rather than absent.
        propertyMap.put("path", path);
        propertyMap.put("resultModifierParam", resultModifierParam);

        final DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler(
            "getVcenterVmFolderInventory", "srm", propertyMap);

        handleRequest(null, asyncResponse, handler);
    }

    @Override
    public void getVcenterVmFolder(final VcenterApiParams vcenterApiParams, final String vmFolderId,
                                   final AsyncResponse asyncResponse) {
        final Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("pairingId", vcenterApiParams.pairingId);
        propertyMap.put("vcenterId", vcenterApiParams.vcenterId);
        // A folder is addressed directly by vmFolderId, whereas the folder inventory call walks by
        // path.
        propertyMap.put("vmFolderId", vmFolderId);

        final DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler(
            "getVcenterVmFolder", "srm", propertyMap);

        handleRequest(null, asyncResponse, handler);
    }

    @Override
    public void getVcenterComputeInventory(final VcenterApiParams vcenterApiParams,
                                           final String path,
                                           final AsyncResponse asyncResponse) {
        final Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("pairingId", vcenterApiParams.pairingId);
        propertyMap.put("vcenterId", vcenterApiParams.vcenterId);
        // Compute inventory is filtered by path only. No result modifier is forwarded for it.
        propertyMap.put("path", path);

        final DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler(
            "getVcenterComputeInventory", "srm", propertyMap);

        handleRequest(null, asyncResponse, handler);
    }

    @Override
    public void getVcenterComputeItem(final VcenterApiParams vcenterApiParams,
                                      final String computeId,
                                      final AsyncResponse asyncResponse) {
        final Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("pairingId", vcenterApiParams.pairingId);
        propertyMap.put("vcenterId", vcenterApiParams.vcenterId);
        // computeId names one compute item inside the vCenter chosen by the two keys above.
        propertyMap.put("computeId", computeId);

        final DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler(
            "getVcenterComputeItem", "srm", propertyMap);

        handleRequest(null, asyncResponse, handler);
    }

    @Override
    public void browseVcenterComputeItem(final VcenterApiParams vcenterApiParams,
                                         final String computeId,
                                         final String path,
                                         final BrowseQueryType fileType,
                                         final String datastoreId,
                                         final boolean subFolders,
                                         final AsyncResponse asyncResponse) {
        final Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("pairingId", vcenterApiParams.pairingId);
        propertyMap.put("vcenterId", vcenterApiParams.vcenterId);
        // The browse request carries seven values: the vCenter pair, the compute item, and the
        // browse options below.
        propertyMap.put("computeId", computeId);
        propertyMap.put("path", path);
        propertyMap.put("datastoreId", datastoreId);
        // fileType is stored as the BrowseQueryType constant itself, not its name.
        propertyMap.put("fileType", fileType);
        // subFolders is autoboxed to a Boolean, so this key always holds true or false and never
        // null, unlike the String keys.
        propertyMap.put("subFolders", subFolders);

        final DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler(
            "browseVcenterComputeItem", "srm", propertyMap);

        handleRequest(null, asyncResponse, handler);
    }

    @Override
    public void getVcenterNetworkInventory(final VcenterApiParams vcenterApiParams,
                                           final String path,
                                           final AsyncResponse asyncResponse) {
        final Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("pairingId", vcenterApiParams.pairingId);
        propertyMap.put("vcenterId", vcenterApiParams.vcenterId);
        // The network inventory uses the same three keys as the compute inventory; only the
        // operation name differs.
        propertyMap.put("path", path);

        final DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler(
            "getVcenterNetworkInventory", "srm", propertyMap);

        handleRequest(null, asyncResponse, handler);
    }

    @Override
    public void getVcenterNetworkItem(final VcenterApiParams vcenterApiParams,
                                      final String networkId,
                                      final AsyncResponse asyncResponse) {
        final Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("pairingId", vcenterApiParams.pairingId);
        propertyMap.put("vcenterId", vcenterApiParams.vcenterId);
        // networkId selects a single network within the vCenter.
        propertyMap.put("networkId", networkId);

        final DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler(
            "getVcenterNetworkItem", "srm", propertyMap);

        handleRequest(null, asyncResponse, handler);
    }

    @Override
    public void getVcenterDatastores(final VcenterApiParams vcenterApiParams,
                                     final String path,
                                     final AsyncResponse asyncResponse) {
        final Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("pairingId", vcenterApiParams.pairingId);
        propertyMap.put("vcenterId", vcenterApiParams.vcenterId);
        // Datastores are listed by path, like the other inventory calls.
        propertyMap.put("path", path);

        final DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler(
            "getVcenterDatastores", "srm", propertyMap);

        handleRequest(null, asyncResponse, handler);
    }

    @Override
    public void getVcenterDatastoreItem(final VcenterApiParams vcenterApiParams,
                                        final String datastoreId,
                                        final AsyncResponse asyncResponse) {
        final Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("pairingId", vcenterApiParams.pairingId);
        propertyMap.put("vcenterId", vcenterApiParams.vcenterId);
        // datastoreId selects a single datastore within the vCenter.
        propertyMap.put("datastoreId", datastoreId);

        final DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler(
            "getVcenterDatastoreItem", "srm", propertyMap);

        handleRequest(null, asyncResponse, handler);
    }

    @Override
    public void getVcStoragePolicies(final ResultModifierParam resultModifierParam,
                                     final VcenterApiParams vcenterApiParams,
                                     final AsyncResponse asyncResponse) {
        final Map<String, Object> propertyMap = new HashMap<>();
        // Only the vCenter pair is placed in the map for the storage-policy listing.
        propertyMap.put("pairingId", vcenterApiParams.pairingId);
        propertyMap.put("vcenterId", vcenterApiParams.vcenterId);

        final DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler(
            "getVcStoragePolicies", "srm", propertyMap);

        handleRequest(null, asyncResponse, handler);
    }

    @Override
    public void getVcStoragePolicy(final VcenterApiParams vcenterApiParams,
                                   final String storagePolicyId,
                                   final AsyncResponse asyncResponse) {
        final Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("pairingId", vcenterApiParams.pairingId);
        propertyMap.put("vcenterId", vcenterApiParams.vcenterId);
        // storagePolicyId selects a single policy. It is forwarded unvalidated, like the other
        // ids.
        propertyMap.put("storagePolicyId", storagePolicyId);

        final DrRequestHandler<?> handler = DrRequestHandlersRegistry.getHandler(
            "getVcStoragePolicy", "srm", propertyMap);

        handleRequest(null, asyncResponse, handler);
    }
}
