/*
 * Supplies the response wrappers for VcenterDatastoreItem, either a single entity or a list. Each
 * call returns a new empty instance, and no state is shared between calls.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class VcenterDatastoreItemDrResponseFactory implements
      DrResponseFactory<VcenterDatastoreItem>
{

   @Override
   public VcenterDatastoreItemDrResponseEntity createResponseEntity()
   {
      return new VcenterDatastoreItemDrResponseEntity();
   }

   @Override
   public VcenterDatastoreItemDrResponseList createResponseList()
   {
      return new VcenterDatastoreItemDrResponseList();
   }

}
