/*
 * Creates empty response wrappers for ReplicationServerInfo, one entity subclass carrying "_meta"
 * and one list type. A new object is returned on each call.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class ReplicationServerInfoDrResponseFactory implements DrResponseFactory<ReplicationServerInfo> {

   @Override
   public ReplicationServerInfoDrResponseEntity createResponseEntity() {
      return new ReplicationServerInfoDrResponseEntity();
   }

   @Override
   public ReplicationServerInfoDrResponseList createResponseList() {
      return new ReplicationServerInfoDrResponseList();
   }
}
