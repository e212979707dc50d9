/*
 * Creates empty response objects for VmRecoverySettingsState, a new entity or a new list on each
 * call. The return types are narrowed to the concrete subclasses.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class VmRecoverySettingsStateDrResponseFactory implements
        DrResponseFactory<VmRecoverySettingsState> {

  @Override
  public VmRecoverySettingsStateDrResponseEntity createResponseEntity() {
    return new VmRecoverySettingsStateDrResponseEntity();
  }

  @Override
  public VmRecoverySettingsStateDrResponseList createResponseList() {
    return new VmRecoverySettingsStateDrResponseList();
  }
}
