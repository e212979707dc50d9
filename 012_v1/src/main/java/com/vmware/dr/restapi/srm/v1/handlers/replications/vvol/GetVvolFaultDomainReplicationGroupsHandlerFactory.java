/*
 * Maps the getAllVvolFaultDomainReplicationGroups endpoint name to its handler and builds it from
 * two string arguments.
 */
package com.vmware.dr.restapi.srm.v1.handlers.replications.vvol;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetVvolFaultDomainReplicationGroupsHandlerFactory extends DrHandlerFactory {

   public String getName() {
      return "getAllVvolFaultDomainReplicationGroups";
   }

   protected List<String> getConstructorArgs() {
      // The order is srmId then domainId, matching indexes 0 and 1 in getInstance. The handler's
      // constructor takes srmId first even though its fields are declared in the other order.
      return new ArrayList<String>(Arrays.asList("srmId", "domainId"));
   }

   protected DrRequestHandler getInstance(List<Object> args) {
       return new GetVvolFaultDomainReplicationGroupsHandler((String)args.get(0), (String)args.get(1));
   }
}
