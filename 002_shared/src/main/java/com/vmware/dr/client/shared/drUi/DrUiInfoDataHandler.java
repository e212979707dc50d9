/*
 * Answers a request that needs no input with the plugin's build number and version. It reads both
 * from PluginVersion, stores them in a new DrUiInfo and returns that as an already resolved
 * promise.
 */
package com.vmware.dr.client.shared.drUi;

import com.vmware.dr.client.shared.drUi.data.DrUiInfo;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.FreeRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.FreeHandlerContext;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.topology.impl.utils.PluginVersion;

/**
 * Returns info data about DrUI plugin
 *
 */
@DrInputType
public class DrUiInfoDataHandler implements FreeRequestHandler {

   @Override
   public Promise<? extends DrData> handle(DrData input, FreeHandlerContext context) {
      DrUiInfo result = new DrUiInfo();
      result.setBuildNumber(PluginVersion.getBuildNumber());
      result.setVersion(PluginVersion.getVersion());
      // No remote call is made, so anything chained on this promise can run without waiting for
      // I/O.
      return Promises.resolve(result);
   }
}
