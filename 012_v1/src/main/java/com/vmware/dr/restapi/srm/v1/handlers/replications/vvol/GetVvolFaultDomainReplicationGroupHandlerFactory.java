/*
 * Creates GetVvolFaultDomainReplicationGroupHandler under the name its annotation uses, turning
 * three ordered arguments into constructor parameters.
 */
package com.vmware.dr.restapi.srm.v1.handlers.replications.vvol;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetVvolFaultDomainReplicationGroupHandlerFactory extends DrHandlerFactory {

   public String getName() {
      return "getVvolFaultDomainReplicationGroup";
   }

   protected List<String> getConstructorArgs() {
      // getInstance reads srmId, domainId and replicationGroupId at indexes 0, 1 and 2, so this
      // list and that method must change together.
      return new ArrayList<String>(Arrays.asList("srmId", "domainId", "replicationGroupId" ));
   }

   protected DrRequestHandler getInstance(List<Object> args) {
       // Each argument is cast to String, so a value of any other type throws ClassCastException
       // here.
       return new GetVvolFaultDomainReplicationGroupHandler((String)args.get(0), (String)args.get(1),
             (String)args.get(2));
   }
}
