/*
 * Supplies empty response containers for VvolReplicationGroupInfo, either a single entity or a
 * list. Every call builds a new instance, and each method narrows its return type to the concrete
 * class.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class VvolReplicationGroupInfoDrResponseFactory implements
      DrResponseFactory <VvolReplicationGroupInfo> {
   @Override
   public VvolReplicationGroupInfoDrResponseEntity createResponseEntity() {
      return new VvolReplicationGroupInfoDrResponseEntity();
   }

   @Override
   public VvolReplicationGroupInfoDrResponseList createResponseList() {
      return new VvolReplicationGroupInfoDrResponseList();
   }
}
