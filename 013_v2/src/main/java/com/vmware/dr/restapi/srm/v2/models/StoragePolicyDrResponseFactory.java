/*
 * Supplies the storage-policy response types through DrResponseFactory, creating a new entity or
 * list on each call, so callers never share an instance.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class StoragePolicyDrResponseFactory
   implements DrResponseFactory<StoragePolicy> {

   @Override
   public StoragePolicyDrResponseEntity createResponseEntity() {
      return new StoragePolicyDrResponseEntity();
   }

   @Override
   public StoragePolicyDrResponseList createResponseList() {
      return new StoragePolicyDrResponseList();
   }


}
