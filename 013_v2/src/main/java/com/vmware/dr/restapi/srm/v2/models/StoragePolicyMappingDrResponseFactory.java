/*
 * Hands out storage-policy-mapping response objects through DrResponseFactory, making a new entity
 * or list on every call so no instance is shared between callers.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class StoragePolicyMappingDrResponseFactory
   implements DrResponseFactory<StoragePolicyMapping> {

   @Override
   public StoragePolicyMappingDrResponseEntity createResponseEntity() {
      return new StoragePolicyMappingDrResponseEntity();
   }

   @Override
   public StoragePolicyMappingDrResponseList createResponseList() {
      return new StoragePolicyMappingDrResponseList();
   }


}
