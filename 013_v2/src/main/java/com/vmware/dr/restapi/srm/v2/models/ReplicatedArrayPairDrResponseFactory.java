/*
 * Creates the wrappers used to return replicated array pairs: a new entity for one pair, or a new
 * list wrapper for many. No state is kept between calls.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

/**
 * A factory for creation of ReplicatedArrayPairDrResponseList and ReplicatedArrayPairDrResponseEntity.
 */
public final class ReplicatedArrayPairDrResponseFactory
    implements DrResponseFactory<ReplicatedArrayPair> {

  @Override
  public ReplicatedArrayPairDrResponseEntity createResponseEntity() {
    // The new entity starts with every flag false and every reference null.
    return new ReplicatedArrayPairDrResponseEntity();
  }

  @Override
  public ReplicatedArrayPairDrResponseList createResponseList() {
    return new ReplicatedArrayPairDrResponseList();
  }
}
