/*
 * Builds DeleteSupportBundleInfoHandler instances under the name deleteSupportBundle, which
 * matches the name in the handler's endpoint annotation.
 */
package com.vmware.dr.restapi.config.v2.handlers.support_bundles;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Factory for DeleteSupportBundleInfoHandler
 */
public final class DeleteSupportBundleInfoHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      return "deleteSupportBundle";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // Names the single argument; its position must match args.get(0) in getInstance, which casts
      // that value to String as the bundle key.
      return new ArrayList<>(Arrays.asList("supportBundleKey"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new DeleteSupportBundleInfoHandler((String) args.get(0));
   }
}
