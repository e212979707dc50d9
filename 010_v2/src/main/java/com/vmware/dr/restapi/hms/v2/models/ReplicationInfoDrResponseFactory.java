/*
 * Supplies the ReplicationInfo response entity and response list types; each call returns a new
 * instance, so no two callers share one.
 */
package com.vmware.dr.restapi.hms.v2.models;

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
