/*
 * Implements DrResponseFactory for RecoveryStep by handing out a new single-entity wrapper or a
 * new list wrapper on each call.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

/**
 * A factory for creation of RecoveryStepDrResponseList and RecoveryStepDrResponseEntity.
 */
public final class RecoveryStepDrResponseFactory
    implements DrResponseFactory<RecoveryStep> {

  /**
   * No state is kept between calls, so callers never share an entity.
   */
  @Override
  public RecoveryStepDrResponseEntity createResponseEntity() {
    return new RecoveryStepDrResponseEntity();
  }

  @Override
  public RecoveryStepDrResponseList createResponseList() {
    return new RecoveryStepDrResponseList();
  }
}
