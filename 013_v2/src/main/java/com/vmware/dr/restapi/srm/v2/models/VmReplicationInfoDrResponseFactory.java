/*
 * Hands out fresh, empty response objects for VmReplicationInfo, declaring the concrete entity and
 * list subclasses as the return types.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class VmReplicationInfoDrResponseFactory implements
        DrResponseFactory<VmReplicationInfo> {
  @Override
  public VmReplicationInfoDrResponseEntity createResponseEntity() {
    return new VmReplicationInfoDrResponseEntity();
  }

  @Override
  public VmReplicationInfoDrResponseList createResponseList() {
    return new VmReplicationInfoDrResponseList();
  }
}
