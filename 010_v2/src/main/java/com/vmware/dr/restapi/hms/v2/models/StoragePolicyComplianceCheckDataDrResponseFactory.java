/*
 * Supplies fresh response containers for StoragePolicyComplianceCheckData through
 * DrResponseFactory: one method returns a new single-entity wrapper, the other a new list. Nothing
 * is cached, so every call yields an independent object.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

/**
 * Factory class for creating DrResponse models for
 * StoragePolicyComplianceCheckData.
 */
public final class StoragePolicyComplianceCheckDataDrResponseFactory implements
    DrResponseFactory<StoragePolicyComplianceCheckData> {

  @Override
  public StoragePolicyComplianceCheckDataDrResponseEntity createResponseEntity() {
    return new StoragePolicyComplianceCheckDataDrResponseEntity();
  }

  @Override
  public StoragePolicyComplianceCheckDataDrResponseList createResponseList() {
    return new StoragePolicyComplianceCheckDataDrResponseList();
  }

}
