/*
 * Gives the generic response layer the concrete VmProtectionSettings response types: one method
 * creates a single entity, the other a list.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class VmProtectionSettingsDrResponseFactory implements DrResponseFactory<VmProtectionSettings> {

  /**
   * The return type narrows the interface's, so callers see the "_meta" getter directly.
   */
  @Override
  public VmProtectionSettingsDrResponseEntity createResponseEntity() {
    return new VmProtectionSettingsDrResponseEntity();
  }

  @Override
  public VmProtectionSettingsDrResponseList createResponseList() {
    return new VmProtectionSettingsDrResponseList();
  }

}
