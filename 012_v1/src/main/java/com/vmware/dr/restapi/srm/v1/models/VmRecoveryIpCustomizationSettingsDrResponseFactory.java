/*
 * Supplies the entity and list response containers for VmRecoveryIpCustomizationSettings, creating
 * a new empty instance on every call so separate responses never share state.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class VmRecoveryIpCustomizationSettingsDrResponseFactory
        implements DrResponseFactory<VmRecoveryIpCustomizationSettings> {

   @Override
   public VmRecoveryIpCustomizationSettingsDrResponseEntity createResponseEntity() {
      // The return type narrows the interface's generic type to the concrete entity class.
      return new VmRecoveryIpCustomizationSettingsDrResponseEntity();
   }

   @Override
   public VmRecoveryIpCustomizationSettingsDrResponseList createResponseList() {
      return new VmRecoveryIpCustomizationSettingsDrResponseList();
   }
}
