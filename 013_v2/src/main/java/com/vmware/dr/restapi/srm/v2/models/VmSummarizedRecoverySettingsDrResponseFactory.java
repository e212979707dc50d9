/*
 * Implements DrResponseFactory for VmSummarizedRecoverySettings by handing out new, empty entity
 * and list objects. Each method narrows its return type to the concrete response class.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class VmSummarizedRecoverySettingsDrResponseFactory
      implements DrResponseFactory<VmSummarizedRecoverySettings> {

   @Override
   public VmSummarizedRecoverySettingsDrResponseEntity createResponseEntity() {
      // Returns a fresh instance on every call, so callers never share one.
      return new VmSummarizedRecoverySettingsDrResponseEntity();
   }

   @Override
   public VmSummarizedRecoverySettingsDrResponseList createResponseList() {
      return new VmSummarizedRecoverySettingsDrResponseList();
   }
}
