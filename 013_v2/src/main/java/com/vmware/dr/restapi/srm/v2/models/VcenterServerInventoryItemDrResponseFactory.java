/*
 * Creates new, empty response wrappers for VcenterServerInventoryItem: createResponseEntity
 * returns the subclass that carries _meta, and createResponseList returns the list type, with a
 * new instance on each call.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

@SuppressWarnings("PMD.DoNotExtendJavaLangError")
public final class VcenterServerInventoryItemDrResponseFactory
      implements DrResponseFactory<VcenterServerInventoryItem> {

   @Override
   public VcenterServerInventoryItemDrResponseEntity createResponseEntity() {
      return new VcenterServerInventoryItemDrResponseEntity();
   }

   @Override
   public VcenterServerInventoryItemDrResponseList createResponseList() {
      return new VcenterServerInventoryItemDrResponseList();
   }
}
