/*
 * Hands out empty response entities and lists typed for ProtectionInventoryItem under the
 * DrResponseFactory contract.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

/**
 * DR Response factory used for creating response entities and lists for {@link ProtectionInventoryItem} model.
 */
public final class ProtectionInventoryItemDrResponseFactory implements DrResponseFactory<ProtectionInventoryItem> {
   /**
    * Returns a new entity each time; no instance is reused.
    */
   @Override
   public ProtectionInventoryItemDrResponseEntity createResponseEntity() {return new ProtectionInventoryItemDrResponseEntity();}
   @Override
   public ProtectionInventoryItemDrResponseList createResponseList() {return new ProtectionInventoryItemDrResponseList();}
}
