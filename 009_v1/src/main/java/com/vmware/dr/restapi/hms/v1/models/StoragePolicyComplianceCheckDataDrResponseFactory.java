/*
 * Supplies compliance response objects: createResponseEntity returns a new entity with the _meta
 * getter and createResponseList a new typed list, and each call gives a distinct instance.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class StoragePolicyComplianceCheckDataDrResponseFactory implements DrResponseFactory<StoragePolicyComplianceCheckData> {
   @Override
   public StoragePolicyComplianceCheckDataDrResponseEntity createResponseEntity() {
      return new StoragePolicyComplianceCheckDataDrResponseEntity();
   }

   @Override
   public StoragePolicyComplianceCheckDataDrResponseList createResponseList() {
      return new StoragePolicyComplianceCheckDataDrResponseList();
   }
}
