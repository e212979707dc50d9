/*
 * Supplies new single-entity and list wrappers for recreate-all-placeholder-VMs responses through
 * the DrResponseFactory interface.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

/**
 * A factory for creation of RecreateAllPlaceholderVmsResponseDrResponseList and
 * RecreateAllPlaceholderVmsResponseDrResponseEntity.
 */
public final class RecreateAllPlaceholderVmsResponseDrResponseFactory
    implements DrResponseFactory<RecreateAllPlaceholderVmsResponse>{

  /**
   * Returns a new entity on every call, with both lists null until they are set.
   */
  @Override
  public RecreateAllPlaceholderVmsResponseDrResponseEntity createResponseEntity() {
    return new RecreateAllPlaceholderVmsResponseDrResponseEntity();
  }

  /**
   * Returns a new list wrapper on every call, so no list is shared between responses.
   */
  @Override
  public RecreateAllPlaceholderVmsResponseDrResponseList createResponseList() {
    return new RecreateAllPlaceholderVmsResponseDrResponseList();
  }

}
