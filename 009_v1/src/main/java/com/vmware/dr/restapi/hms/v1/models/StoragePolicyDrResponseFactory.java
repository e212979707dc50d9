/*
 * Hands out a new StoragePolicy response entity or response list on each call, typed so callers
 * get the _meta-bearing subclasses.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class StoragePolicyDrResponseFactory implements DrResponseFactory<StoragePolicy> {
   @Override
   public StoragePolicyDrResponseEntity createResponseEntity() {
      return new StoragePolicyDrResponseEntity();
   }

   @Override
   public StoragePolicyDrResponseList createResponseList() {
      return new StoragePolicyDrResponseList();
   }
}
