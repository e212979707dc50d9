/*
 * Builds a DeleteNetworkIpSubnetMappingHandler per request. The two names from getConstructorArgs
 * match by position the parameters that getInstance reads.
 */
package com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Factory for the DeleteNetworkIpSubnetMappingHandler object.
 */
public final class DeleteNetworkIpSubnetMappingHandlerFactory extends DrHandlerFactory {
   @Override
   public String getName() {
      return "removeNetworkIpSubnetMapping";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // srmId lands at index 0 and mappingId at index 1; swapping them would swap the constructor
      // arguments.
      return new ArrayList<>(Arrays.asList("srmId", "mappingId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> parameters) {
      // Each value is cast to String, and a shorter parameters list throws
      // IndexOutOfBoundsException.
      return new
            DeleteNetworkIpSubnetMappingHandler((String) parameters.get(0),
            (String) parameters.get(1));
   }
}
