/*
 * Builds empty response wrappers for ReplicationInfo: an entity subclass that adds "_meta", and a
 * list type. Every call returns a new instance, so no two responses share state.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class ReplicationInfoDrResponseFactory implements DrResponseFactory<ReplicationInfo> {

   @Override
   public ReplicationInfoDrResponseEntity createResponseEntity() {
      return new ReplicationInfoDrResponseEntity();
   }

   @Override
   public ReplicationInfoDrResponseList createResponseList() {
      return new ReplicationInfoDrResponseList();
   }
}
