/*
 * Builds GetVvolFaultDomainHandler under the same endpoint name its annotation declares, turning
 * two ordered arguments into constructor parameters.
 */
package com.vmware.dr.restapi.srm.v1.handlers.replications.vvol;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetVvolFaultDomainHandlerFactory extends DrHandlerFactory {

   public String getName() {
      return "getVvolFaultDomain";
   }

   protected List<String> getConstructorArgs() {
      // The order must match getInstance, where index 0 is srmId and index 1 is domainId. Swapping
      // the entries would swap the two ids.
      return new ArrayList<String>(Arrays.asList("srmId", "domainId" ));
   }

   protected DrRequestHandler getInstance(List<Object> args) {
       return new GetVvolFaultDomainHandler((String)args.get(0), (String)args.get(1));
   }
}
