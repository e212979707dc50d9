/*
 * Creates new StoragePolicy response containers, a single entity or a list, on each call, with no
 * shared or cached state.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

/**
 * Factory class for creating DrResponse models for StoragePolicy.
 */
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
