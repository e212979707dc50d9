/*
 * Supplies new, empty response containers for VM protection settings; each call returns a fresh
 * entity or list object, never a shared one.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class VmProtectionSettingsDrResponseFactory implements DrResponseFactory<VmProtectionSettings> {

   @Override
   public VmProtectionSettingsDrResponseEntity createResponseEntity() {
      return new VmProtectionSettingsDrResponseEntity();
   }

   @Override
   public VmProtectionSettingsDrResponseList createResponseList() {
      return new VmProtectionSettingsDrResponseList();
   }
}
