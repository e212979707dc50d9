/*
 * Supplies the response containers for ServiceInfo. Each call builds a new, empty entity or list,
 * and the return types are narrowed to the concrete classes.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class ServiceInfoDrResponseFactory implements DrResponseFactory<ServiceInfo> {
  @Override
  public ServiceInfoDrResponseEntity createResponseEntity() {
    return new ServiceInfoDrResponseEntity();
  }

  @Override
  public ServiceInfoDrResponseList createResponseList() {
    return new ServiceInfoDrResponseList();
  }
}
