/*
 * Creates fresh, empty response holders for NetworkInterfaceInfo. The entity subtype serves single
 * results and the list type serves collections, and no state is shared between calls.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

/**
 * Response factory for network interface information
 *
 */
public final class NetworkInterfaceInfoDrResponseFactory
      implements DrResponseFactory<NetworkInterfaceInfo> {

   @Override
   public NetworkInterfaceInfoDrResponseEntity createResponseEntity() {
      return new NetworkInterfaceInfoDrResponseEntity();
   }

   @Override
   public NetworkInterfaceInfoDrResponseList createResponseList() {
      return new NetworkInterfaceInfoDrResponseList();
   }
}
