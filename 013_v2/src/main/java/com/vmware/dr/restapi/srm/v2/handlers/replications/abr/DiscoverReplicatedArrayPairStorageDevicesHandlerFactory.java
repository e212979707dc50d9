/*
 * Builds DiscoverReplicatedArrayPairStorageDevicesHandler instances under the endpoint name
 * discoverStorageDevices, which matches the handler's annotation.
 */
package com.vmware.dr.restapi.srm.v2.handlers.replications.abr;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class DiscoverReplicatedArrayPairStorageDevicesHandlerFactory extends DrHandlerFactory {
   @Override
   public String getName() {
      return "discoverStorageDevices";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // The order of these names sets the indices read in getInstance: index 0 is srmId and index
      // 1 is arrayPairId, so both lists must change together.
      return new ArrayList<>(Arrays.asList("srmId", "arrayPairId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new DiscoverReplicatedArrayPairStorageDevicesHandler(
              (String) args.get(0), (String) args.get(1));
   }
}
