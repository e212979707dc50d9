/*
 * Fallback handler for the downloadSupportBundleInfo endpoint. It keeps the requested key only so
 * it can appear in an error log, then completes at once with an empty VoidDrData and never
 * contacts the config service.
 */
package com.vmware.dr.restapi.config.v2.handlers.support_bundles;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.emitter.annotations.ConfigApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.data.VoidDrData;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrConfigRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.DrConfigHandlerContext;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This handler is supposed to download support bundle.
 *
 * In the ideal flow, DownloadSupportBundleProxyFilter should process the request
 * and it should result in downloading a support bundle instead of jumping to code of this handler.
 *
 * If this handler is invoked, it probably means DownloadSupportBundleProxyFilter failed to process
 * the request. This handler then only logs an error and returns an empty result.
 */
@ConfigApiEndpointHandler(apiEndpoint = @ApiEndpointHandler(name = "downloadSupportBundleInfo",
   module = "configure"))
@DrInputType
public class DownloadSupportBundleInfoHandler implements DrConfigRequestHandler {

   private static final Logger LOGGER =
      LoggerFactory.getLogger(DownloadSupportBundleInfoHandler.class);

   /**
    * Used only in the log message; nothing is fetched with it.
    */
   private final String _supportBundleKey;

   public DownloadSupportBundleInfoHandler(String supportBundleKey) {
      _supportBundleKey = supportBundleKey;
   }

   @Override
   public Promise<VoidDrData> handle(DrData input, DrConfigHandlerContext context) {

      // Logged at error level because reaching this code means the proxy filter did not serve the
      // download; the key fills the {} placeholder.
      LOGGER.error("Reached DownloadSupportBundleInfoHandler handler while trying to download " +
         "support bundle with key: [{}]." +
         "This should normally not happen, please check your web.xml for proper" +
         " DownloadSupportBundleProxyFilter configuration.", _supportBundleKey);
      // Returns an already-resolved promise, so the caller gets an empty result without waiting.
      // Unlike the delete and generate handlers, no success-status annotation is declared here.
      return Promises.resolve(new VoidDrData());
   }
}
