/*
 * Supplies the concrete response types for RecoveryPlanInfo through the DrResponseFactory
 * contract; each call builds a new, empty single-entity or list object for the caller to fill.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class RecoveryPlanInfoDrResponseFactory
   implements
      DrResponseFactory<RecoveryPlanInfo> {

   public RecoveryPlanInfoDrResponseFactory() {
      // no-arg constructor
   }

   @Override
   public RecoveryPlanInfoDrResponseEntity createResponseEntity() {
      return new RecoveryPlanInfoDrResponseEntity();
   }

   @Override
   public RecoveryPlanInfoDrResponseList createResponseList() {
      return new RecoveryPlanInfoDrResponseList();
   }
}
