/*
 * Builds GetSupportBundleInfosHandler instances under the name getSupportBundleInfos, the name the
 * handler's endpoint annotation declares.
 */
package com.vmware.dr.restapi.config.v2.handlers.support_bundles;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Factory for GetSupportBundleInfosHandler
 */
public final class GetSupportBundleInfosHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      return "getSupportBundleInfos";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // No constructor arguments are named, so getInstance ignores args and returns a new
      // stateless handler on each call.
      return new ArrayList<>(Arrays.asList());
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new GetSupportBundleInfosHandler();
   }
}
