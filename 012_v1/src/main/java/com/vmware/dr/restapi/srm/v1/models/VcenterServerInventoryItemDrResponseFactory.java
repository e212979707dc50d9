/*
 * Creates response wrappers for VcenterServerInventoryItem. Every call returns a new empty entity
 * or a new empty list, and no state is kept between calls.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class VcenterServerInventoryItemDrResponseFactory implements
      DrResponseFactory<VcenterServerInventoryItem>
{

   @Override
   public VcenterServerInventoryItemDrResponseEntity createResponseEntity()
   {
      return new VcenterServerInventoryItemDrResponseEntity();
   }

   @Override
   public VcenterServerInventoryItemDrResponseList createResponseList()
   {
      return new VcenterServerInventoryItemDrResponseList();
   }

}
