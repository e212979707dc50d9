/*
 * Supplies single-entity and list response containers for UpdatesRepository. Each call returns a
 * new empty instance, so callers never share one container.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class UpdatesRepositoryDrResponseFactory implements DrResponseFactory<UpdatesRepository> {

  @Override
  public UpdatesRepositoryDrResponseEntity createResponseEntity() {
    return new UpdatesRepositoryDrResponseEntity();
  }

  @Override
  public UpdatesRepositoryDrResponseList createResponseList() {
    return new UpdatesRepositoryDrResponseList();
  }

}
