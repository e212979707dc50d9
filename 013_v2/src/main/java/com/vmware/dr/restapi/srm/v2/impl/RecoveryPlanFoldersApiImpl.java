/*
 * Serves the v2 endpoints for recovery plan folders: listing them, reading one, reading its
 * children, and creating, deleting, renaming and moving folders. Each method builds a fresh map
 * with the pairing id and, where a folder is addressed, its folderId. It then asks
 * DrRequestHandlersRegistry for the handler of that operation under "srm" and hands any body spec
 * plus the AsyncResponse to the inherited handleRequest. None of these lookups passes a
 * HandlerVersion, so all use the overload without one. The class holds no fields, so calls do not
 * affect each other.
 */
package com.vmware.dr.restapi.srm.v2.impl;

import com.vmware.dr.restapi.infrastructure.jersey.params.ResultModifierParam;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandlersRegistry;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRestHandler;
import com.vmware.dr.restapi.srm.v2.interfaces.RecoveryPlanFoldersApi;
import com.vmware.dr.restapi.srm.v2.interfaces.params.PairingIdParam;
import com.vmware.dr.restapi.srm.v2.models.CreateFolderSpec;
import com.vmware.dr.restapi.srm.v2.models.MoveObjectSpec;
import com.vmware.dr.restapi.srm.v2.models.RenameObjectSpec;

import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.container.AsyncResponse;

public class RecoveryPlanFoldersApiImpl extends DrRestHandler implements RecoveryPlanFoldersApi {

   /**
    * Lists folders for a pairing. path is stored as given, so a null path becomes a null map value
    * rather than an absent key.
    */
   @Override
   public void getRecoveryPlanFolders(ResultModifierParam resultModifierParam,
                                      PairingIdParam pairingIdParam,
                                      String path,
                                      AsyncResponse asyncResponse) {

      Map<String, Object> propertyMap = new HashMap<>();
      // pairingIdParam must not be null, because its field is read directly.
      propertyMap.put("pairingId", pairingIdParam.pairingId);
      propertyMap.put("path", path);
      propertyMap.put("resultModifierParam", resultModifierParam);

      DrRequestHandler<?> handler =
         DrRequestHandlersRegistry.getHandler("getRecoveryPlanFolders",
                                              "srm",
                                              propertyMap);
      // handleRequest gets null as the body because a listing carries no payload.
      handleRequest(null, asyncResponse, handler);
   }

   /**
    * getRecoveryPlanFolder and getRecoveryPlanFolderChildren build identical maps; only the
    * operation name given to the registry differs.
    */
   @Override
   public void getRecoveryPlanFolder(PairingIdParam pairingIdParam,
                                     String folderId,
                                     AsyncResponse asyncResponse) {

      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", pairingIdParam.pairingId);
      propertyMap.put("folderId", folderId);

      DrRequestHandler<?> handler =
         DrRequestHandlersRegistry.getHandler("getRecoveryPlanFolder",
                                              "srm",
                                              propertyMap);
      handleRequest(null, asyncResponse, handler);
   }

   @Override
   public void getRecoveryPlanFolderChildren(PairingIdParam pairingIdParam, String folderId, AsyncResponse asyncResponse) {

      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", pairingIdParam.pairingId);
      propertyMap.put("folderId", folderId);

      DrRequestHandler<?> handler =
              DrRequestHandlersRegistry.getHandler("getRecoveryPlanFolderChildren",
                      "srm",
                      propertyMap);
      // The operation name is the registry key, so a different string here asks the registry for a
      // different entry.
      handleRequest(null, asyncResponse, handler);
   }

   /**
    * Creating a folder puts no folderId in the map, since the folder does not exist yet; the
    * CreateFolderSpec goes as the body.
    */
   @Override
   public void createRecoveryPlanFolder(PairingIdParam pairingIdParam,
                                        CreateFolderSpec folderSpec,
                                        AsyncResponse asyncResponse) {

      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", pairingIdParam.pairingId);

      DrRequestHandler<?> handler =
         DrRequestHandlersRegistry.getHandler("createRecoveryPlanFolder",
                                              "srm",
                                              propertyMap);
      handleRequest(folderSpec, asyncResponse, handler);
   }

   /**
    * Delete sends a null body; folderId alone picks the target within the pairing.
    */
   @Override
   public void deleteRecoveryPlanFolder(PairingIdParam pairingIdParam,
                                        String folderId,
                                        AsyncResponse asyncResponse) {

      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", pairingIdParam.pairingId);
      propertyMap.put("folderId", folderId);

      DrRequestHandler<?> handler =
         DrRequestHandlersRegistry.getHandler("deleteRecoveryPlanFolder",
                                              "srm",
                                              propertyMap);

      handleRequest(null, asyncResponse, handler);
   }

   /**
    * Rename and move both address the folder by folderId in the map and carry the change in the
    * body spec, RenameObjectSpec or MoveObjectSpec respectively.
    */
   @Override
   public void renameRecoveryPlanFolder(PairingIdParam pairingIdParam,
                                        String folderId,
                                        RenameObjectSpec renameFolder,
                                        AsyncResponse asyncResponse) {

      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", pairingIdParam.pairingId);
      propertyMap.put("folderId", folderId);

      DrRequestHandler<?> handler =
         DrRequestHandlersRegistry.getHandler("renameRecoveryPlanFolder",
                                              "srm",
                                              propertyMap);

      handleRequest(renameFolder, asyncResponse, handler);
   }

   /**
    * Uses the same map shape as rename; the two differ only in operation name and body type.
    */
   @Override
   public void moveRecoveryPlanFolder(PairingIdParam pairingIdParam,
                                      String folderId,
                                      MoveObjectSpec moveFolder,
                                      AsyncResponse asyncResponse) {

      Map<String, Object> propertyMap = new HashMap<>();
      propertyMap.put("pairingId", pairingIdParam.pairingId);
      propertyMap.put("folderId", folderId);

      DrRequestHandler<?> handler =
         DrRequestHandlersRegistry.getHandler("moveRecoveryPlanFolder",
                                              "srm",
                                              propertyMap);

      handleRequest(moveFolder, asyncResponse, handler);
   }
}
