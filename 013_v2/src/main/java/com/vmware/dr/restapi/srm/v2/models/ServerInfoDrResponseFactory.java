/*
 * Produces empty single-entity and list response containers for ServerInfo, so generic response
 * code can fill them without knowing the concrete types.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

/**
 * Response factory for entity "Information about a given server."
 */
public final class ServerInfoDrResponseFactory implements DrResponseFactory<ServerInfo> {


   @Override
   public ServerInfoDrResponseEntity createResponseEntity() {
      // Returns a new instance on every call.
      return new ServerInfoDrResponseEntity();
   }


   @Override
   public ServerInfoDrResponseList createResponseList() {
      return new ServerInfoDrResponseList();
   }

}
