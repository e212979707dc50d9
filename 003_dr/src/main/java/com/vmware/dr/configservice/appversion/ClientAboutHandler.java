/*
 * Answers a request with the plugin's build number and version. Both are read from PluginVersion
 * into a new AppData and returned as an already resolved promise, so no remote call is involved.
 */
package com.vmware.dr.configservice.appversion;

import com.vmware.dr.configservice.appversion.data.AppData;
import com.vmware.dr.infrastructure.common.data.NoInputDrData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.utils.PluginVersion;

@DrInputType
public class ClientAboutHandler implements DrRequestHandler<NoInputDrData, AppData> {

   @Override
   public Promise<AppData> handle(
      NoInputDrData input,
      DrRequestContext context) {
      // A fresh AppData is built for each request, so callers never share one result object.
      AppData result = new AppData();

      result.setBuildNumber(PluginVersion.getBuildNumber());
      result.setVersion(PluginVersion.getVersion());

      return Promises.resolve(result);
   }
}
