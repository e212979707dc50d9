/*
 * Creates response containers for VcInfo. Every call yields a fresh, empty entity or list.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class VcInfoDrResponseFactory implements DrResponseFactory<VcInfo> {

  @Override
  public VcInfoDrResponseEntity createResponseEntity() {
    return new VcInfoDrResponseEntity();
  }

  @Override
  public VcInfoDrResponseList createResponseList() {
    return new VcInfoDrResponseList();
  }

}
