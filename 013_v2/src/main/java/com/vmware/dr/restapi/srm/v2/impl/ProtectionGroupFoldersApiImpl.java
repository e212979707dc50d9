/*
 * Exposes REST operations on protection group folders by packing each request's path and query
 * values into a fresh map and passing that map, with an optional request body, to a handler looked
 * up by operation name under "srm". Every method follows the same three steps: build the map, ask
 * DrRequestHandlersRegistry for the handler, then call the inherited handleRequest with the body
 * (or null), the AsyncResponse and that handler. Nothing is kept between calls, because each
 * request builds its own map. Results go back through the AsyncResponse rather than a return
 * value, which is why every method is void.
 */
package com.vmware.dr.restapi.srm.v2.impl;

import com.vmware.dr.restapi.infrastructure.jersey.params.ResultModifierParam;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandlersRegistry;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRestHandler;
import com.vmware.dr.restapi.srm.v2.interfaces.ProtectionGroupFoldersApi;
import com.vmware.dr.restapi.srm.v2.interfaces.params.PairingIdParam;
import com.vmware.dr.restapi.srm.v2.models.CreateFolderSpec;
import com.vmware.dr.restapi.srm.v2.models.MoveObjectSpec;
import com.vmware.dr.restapi.srm.v2.models.RenameObjectSpec;

import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.container.AsyncResponse;

/**
 * handleRequest comes from DrRestHandler; each override here only chooses the operation name, the
 * map entries and the body.
 */
public class ProtectionGroupFoldersApiImpl extends DrRestHandler
        implements ProtectionGroupFoldersApi {

    @Override
    public void getProtectionGroupFolders(
            ResultModifierParam resultModifierParam,
            PairingIdParam pairingIdParam, String path,
            AsyncResponse asyncResponse) {
        // The looked-up handler receives its inputs under these exact keys, so renaming
        // "pairingId", "path" or "resultModifierParam" changes what it gets; a null path is simply
        // stored as a null value, since HashMap accepts nulls.
        Map<String, Object> propertyMap = new HashMap<>();
        // pairingIdParam is dereferenced directly, so a null parameter object throws
        // NullPointerException before any handler is looked up.
        propertyMap.put("pairingId", pairingIdParam.pairingId);
        propertyMap.put("path", path);
        propertyMap.put("resultModifierParam",
                resultModifierParam);
        DrRequestHandler<?> consumer = DrRequestHandlersRegistry
                .getHandler("getProtectionGroupFolders",
                        "srm", propertyMap);
        // A read has no request body, so null is passed in the body position.
        handleRequest(null, asyncResponse, consumer);
    }

    @Override
    public void getProtectionGroupFolder(PairingIdParam pairingIdParam,
            String folderIdParam, AsyncResponse asyncResponse) {
        // Single-folder reads drop resultModifierParam and key the folder by "folderId" instead of
        // a path.
        Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("pairingId", pairingIdParam.pairingId);
        propertyMap.put("folderId", folderIdParam);
        DrRequestHandler<?> consumer = DrRequestHandlersRegistry
                .getHandler(
                        "getProtectionGroupFolder",
                        "srm", propertyMap);
        handleRequest(null, asyncResponse, consumer);
    }
    @Override
    public void getProtectionGroupFolderChildren(PairingIdParam pairingIdParam,
            String folderIdParam, AsyncResponse asyncResponse) {
        Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("pairingId", pairingIdParam.pairingId);
        propertyMap.put("folderId", folderIdParam);
        // The map is identical to getProtectionGroupFolder's; only the operation name string
        // decides that children are returned instead of the folder itself.
        DrRequestHandler<?> consumer = DrRequestHandlersRegistry
                .getHandler(
                        "getProtectionGroupFolderChildren",
                        "srm", propertyMap);
        handleRequest(null, asyncResponse, consumer);
    }

    @Override
    public void createProtectionGroupFolder(PairingIdParam pairingIdParam,
            CreateFolderSpec createSpec, AsyncResponse asyncResponse) {
        // No "folderId" entry is added here, so anything describing the new folder can only reach
        // the handler through createSpec.
        Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("pairingId", pairingIdParam.pairingId);
        DrRequestHandler<?> consumer = DrRequestHandlersRegistry.getHandler(
                "createProtectionGroupFolder",
                "srm", propertyMap);
        // createSpec goes in the body position, where the other methods pass null or their own
        // spec.
        handleRequest(createSpec, asyncResponse, consumer);
    }

    @Override
    public void deleteProtectionGroupFolder(PairingIdParam pairingIdParam,
            String folderId, AsyncResponse asyncResponse) {
        Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("pairingId", pairingIdParam.pairingId);
        propertyMap.put("folderId", folderId);
        // Deletion sends no body; the pairing and folder ids in the map are the whole input.
        DrRequestHandler<?> consumer = DrRequestHandlersRegistry.getHandler(
                "deleteProtectionGroupFolder",
                "srm", propertyMap);
        handleRequest(null, asyncResponse, consumer);
    }

    @Override
    public void renameProtectionGroupFolder(PairingIdParam pairingIdParam,
            String folderIdParam, RenameObjectSpec renameSpec,
            AsyncResponse asyncResponse) {
        Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("pairingId", pairingIdParam.pairingId);
        propertyMap.put("folderId", folderIdParam);
        DrRequestHandler<?> consumer = DrRequestHandlersRegistry.getHandler(
                "renameProtectionGroupFolder",
                "srm", propertyMap);
        // Rename and move are the only calls that send both a "folderId" entry and a body: the id
        // picks the folder and the spec carries the change.
        handleRequest(renameSpec, asyncResponse, consumer);
    }

    @Override
    public void moveProtectionGroupFolder(PairingIdParam pairingIdParam,
            String folderId, MoveObjectSpec moveSpec, AsyncResponse asyncResponse) {
        Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("pairingId", pairingIdParam.pairingId);
        propertyMap.put("folderId", folderId);
        DrRequestHandler<?> consumer = DrRequestHandlersRegistry.getHandler(
                "moveProtectionGroupFolder",
                "srm", propertyMap);
        handleRequest(moveSpec, asyncResponse, consumer);
    }

}
