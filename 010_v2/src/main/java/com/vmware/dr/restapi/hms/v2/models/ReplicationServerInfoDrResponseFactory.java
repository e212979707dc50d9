/*
 * Supplies ReplicationServerInfo's concrete response wrappers to generic DrResponseFactory code.
 * Each call builds a new, empty entity or list, with no caching or shared instance.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class ReplicationServerInfoDrResponseFactory implements DrResponseFactory<ReplicationServerInfo>{

   @Override
   public ReplicationServerInfoDrResponseEntity createResponseEntity() {
      return (new ReplicationServerInfoDrResponseEntity());
   }

   @Override
   public ReplicationServerInfoDrResponseList createResponseList() {
      return (new ReplicationServerInfoDrResponseList());
   }
}
