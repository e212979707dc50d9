/*
 * Implements DrResponseFactory for RecoveryPlanVmInfo, returning a new, empty response entity or
 * response list on every call; nothing is cached or shared.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class RecoveryPlanVmInfoDrResponseFactory
      implements DrResponseFactory<RecoveryPlanVmInfo> {
  @Override
  public RecoveryPlanVmInfoDrResponseEntity createResponseEntity() {
    return new RecoveryPlanVmInfoDrResponseEntity();
  }

  @Override
  public RecoveryPlanVmInfoDrResponseList createResponseList() {
    return new RecoveryPlanVmInfoDrResponseList();
  }
}
