/*
 * Implements DrResponseFactory for RecoveryPlanInfo, returning a new, empty response entity or
 * response list on every call; nothing is cached or shared.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class RecoveryPlanInfoDrResponseFactory
      implements DrResponseFactory<RecoveryPlanInfo> {
  @Override
  public RecoveryPlanInfoDrResponseEntity createResponseEntity() {
    return new RecoveryPlanInfoDrResponseEntity();
  }

  @Override
  public RecoveryPlanInfoDrResponseList createResponseList() {
    return new RecoveryPlanInfoDrResponseList();
  }
}
