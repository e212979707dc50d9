/*
 * Answers a free request with a BooleanDrData that reports the cloud-deploy flag from the
 * process-wide Config; the input is ignored and the promise is already resolved when returned.
 */
package com.vmware.dr.client.shared.cloud;

import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.restapi.infrastructure.data.BooleanDrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.FreeRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.FreeHandlerContext;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.topology.impl.init.Config;

/**
 * A FreeRequestHandler to check if current setup is a cloud deployment.
 */
@DrInputType
public class IsCloudSetup implements FreeRequestHandler {

   @Override
   public Promise<BooleanDrData> handle(DrData input, FreeHandlerContext context) {
      // Config.get() is read on every call, so each request sees the current configuration.
      Config config = Config.get();
      return Promises.resolve(new BooleanDrData(config.isVMwareCloudDeploy()));
   }
}
