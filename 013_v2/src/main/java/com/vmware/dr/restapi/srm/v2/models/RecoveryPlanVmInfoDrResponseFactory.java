/*
 * Supplies the concrete response types for RecoveryPlanVmInfo through the DrResponseFactory
 * contract; each call returns a new, empty single-entity or list object for the caller to
 * populate.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class RecoveryPlanVmInfoDrResponseFactory
   implements
      DrResponseFactory<RecoveryPlanVmInfo> {

   public RecoveryPlanVmInfoDrResponseFactory() {
      // no-arg constructor
   }

   @Override
   public RecoveryPlanVmInfoDrResponseEntity createResponseEntity() {
      return new RecoveryPlanVmInfoDrResponseEntity();
   }

   @Override
   public RecoveryPlanVmInfoDrResponseList createResponseList() {
      return new RecoveryPlanVmInfoDrResponseList();
   }
}
