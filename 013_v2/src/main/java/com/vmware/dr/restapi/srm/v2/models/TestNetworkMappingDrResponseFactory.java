/*
 * Hands out new, empty response wrappers for TestNetworkMapping data, one for a single entity and
 * one for a list; each call returns a new object and nothing is cached.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class TestNetworkMappingDrResponseFactory implements DrResponseFactory<TestNetworkMapping> {

   @Override
   public TestNetworkMappingDrResponseEntity createResponseEntity() {
      return new TestNetworkMappingDrResponseEntity();
   }

   @Override
   public TestNetworkMappingDrResponseList createResponseList() {
      return new TestNetworkMappingDrResponseList();
   }
}
