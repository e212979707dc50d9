/*
 * Builds DownloadSupportBundleInfoHandler instances under the name downloadSupportBundleInfo, the
 * same name the handler's endpoint annotation declares.
 */
package com.vmware.dr.restapi.config.v2.handlers.support_bundles;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Factory for DownloadSupportBundleInfoHandler.
 */
public final class DownloadSupportBundleInfoHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      return "downloadSupportBundleInfo";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // Names one argument, the bundle key; getInstance reads it from index 0 and casts it to
      // String, so the list order and the type must agree.
      return new ArrayList<>(Arrays.asList("supportBundleKey"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new DownloadSupportBundleInfoHandler((String) args.get(0));
   }
}
