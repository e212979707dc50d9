/*
 * Supplies the two response containers for replication server settings. Every call returns a new,
 * empty instance, and the return types are narrowed to the concrete entity and list classes.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class ReplicationServerSettingsDrResponseFactory
    implements DrResponseFactory<ReplicationServerSettings> {
  @Override
  public ReplicationServerSettingsDrResponseEntity createResponseEntity() {
    return new ReplicationServerSettingsDrResponseEntity();
  }

  @Override
  public ReplicationServerSettingsDrResponseList createResponseList() {
    return new ReplicationServerSettingsDrResponseList();
  }
}
