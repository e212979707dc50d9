/*
 * Builds GenerateSupportBundleHandler instances under the name generateSupportBundle, which
 * matches the handler's endpoint annotation.
 */
package com.vmware.dr.restapi.config.v2.handlers.support_bundles;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Factory for GenerateSupportBundleHandler
 */
public final class GenerateSupportBundleHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      return "generateSupportBundle";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // The argument list is empty because the handler takes no constructor parameters;
      // getInstance ignores args and returns a new handler on every call.
      return new ArrayList<>(Arrays.asList());
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new GenerateSupportBundleHandler();
   }
}
