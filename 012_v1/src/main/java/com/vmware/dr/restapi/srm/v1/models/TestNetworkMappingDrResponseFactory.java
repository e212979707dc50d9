/*
 * Supplies the concrete response types for TestNetworkMapping; each call builds a new instance,
 * and the entity type is the subclass that exposes the metadata under the "_meta" property.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

/**
 * Represents factory methods to create {@link TestNetworkMapping} responses.
 */
public final class TestNetworkMappingDrResponseFactory
  implements DrResponseFactory<TestNetworkMapping> {

  @Override
  public TestNetworkMappingDrResponseEntity createResponseEntity() {
    return new TestNetworkMappingDrResponseEntity();
  }

  @Override
  public TestNetworkMappingDrResponseList createResponseList() {
    return new TestNetworkMappingDrResponseList();
  }
}
