/*
 * Registers GetHbrUnprotectedVmsHandler under "getReplicatedVms" with one constructor argument,
 * "vcenterId". getInstance casts the first list element to String and passes it as the vCenter
 * guid.
 */
package com.vmware.dr.restapi.srm.v1.handlers.vc;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetHbrUnprotectedVmsHandlerFactory extends DrHandlerFactory {
   public String getName() {
      return "getReplicatedVms";
   }

   @Override
   protected List<String> getConstructorArgs() {

      final String[] args = {
            "vcenterId"
      };

      return new ArrayList<>(Arrays.asList(args));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new GetHbrUnprotectedVmsHandler((String) args.get(0));
   }
}
