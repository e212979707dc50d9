/*
 * Creates the response containers for NetworkInfoData, either a single entity carrying metadata or
 * a list. Each call returns a new, empty instance, and the return types narrow the interface's
 * types to the concrete NetworkInfoData classes.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class NetworkInfoDataDrResponseFactory
   implements DrResponseFactory<NetworkInfoData> {

   @Override
   public NetworkInfoDataDrResponseEntity createResponseEntity() {
      return new NetworkInfoDataDrResponseEntity();
   }

   @Override
   public NetworkInfoDataDrResponseList createResponseList() {
      return new NetworkInfoDataDrResponseList();
   }
}
