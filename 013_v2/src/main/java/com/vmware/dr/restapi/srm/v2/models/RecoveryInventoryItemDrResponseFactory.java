/*
 * Supplies the concrete response types for RecoveryInventoryItem through DrResponseFactory. Every
 * call builds a new, empty object, so callers never share instances.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class RecoveryInventoryItemDrResponseFactory
   implements DrResponseFactory<RecoveryInventoryItem> {

   @Override
   public RecoveryInventoryItemDrResponseEntity createResponseEntity() {
      return new RecoveryInventoryItemDrResponseEntity();
   }

   @Override
   public RecoveryInventoryItemDrResponseList createResponseList() {
      return new RecoveryInventoryItemDrResponseList();
   }
}
