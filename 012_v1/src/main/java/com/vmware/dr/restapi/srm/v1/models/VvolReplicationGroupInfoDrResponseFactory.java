/*
 * Supplies the response types for VvolReplicationGroupInfo. Each call builds a new, empty entity
 * or list, and the factory keeps no state between calls.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class VvolReplicationGroupInfoDrResponseFactory
                  implements DrResponseFactory<VvolReplicationGroupInfo> {

   @Override
   public VvolReplicationGroupInfoDrResponseEntity createResponseEntity() {
      return new VvolReplicationGroupInfoDrResponseEntity();
   }

   @Override
   public VvolReplicationGroupInfoDrResponseList createResponseList() {
      return new VvolReplicationGroupInfoDrResponseList();
   }
}
