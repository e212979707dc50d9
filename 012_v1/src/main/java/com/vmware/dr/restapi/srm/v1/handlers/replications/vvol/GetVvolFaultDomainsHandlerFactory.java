/*
 * Builds GetVvolFaultDomainsHandler for the getAllVvolFaultDomains endpoint, which takes only an
 * SRM server id.
 */
package com.vmware.dr.restapi.srm.v1.handlers.replications.vvol;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetVvolFaultDomainsHandlerFactory extends DrHandlerFactory {

   public String getName() {
      return "getAllVvolFaultDomains";
   }

   protected List<String> getConstructorArgs() {
      // There is a single argument, which getInstance reads at index 0 and casts to String.
      return new ArrayList<String>(Arrays.asList("srmId" ));
   }

   protected DrRequestHandler getInstance(List<Object> args) {
       return new GetVvolFaultDomainsHandler((String)args.get(0));
   }
}
