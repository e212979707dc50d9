/*
 * Registers DeleteArrayManagerHandler under the name "deleteArrayManager" with two constructor
 * arguments, "srmId" and "arrayManagerId". getInstance reads them by position, casts each to
 * String and passes them to the handler.
 */
package com.vmware.dr.restapi.srm.v2.handlers.replications.abr;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class DeleteArrayManagerHandlerFactory extends DrHandlerFactory {
   @Override
   public String getName() {
      return "deleteArrayManager";
   }

   @Override
   protected List<String> getConstructorArgs() {
      return new ArrayList<>(Arrays.asList("srmId",
                                           "arrayManagerId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      // The positions follow getConstructorArgs: index 0 is srmId and index 1 is arrayManagerId;
      // swapping them would validate against the wrong id.
      return new DeleteArrayManagerHandler((String) args.get(0), (String) args.get(1));
   }
}
