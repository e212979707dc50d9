/*
 * Returns just the connection part of the appliance's current configuration. The steps match the
 * full configuration read: get the manager stub, read the current configuration, and dispatch
 * "getDeployment" to pick the localized error when nothing is configured. When a configuration
 * exists, only its connection field is converted with ConnectionSpecData.fromVmodl.
 */
package com.vmware.dr.configservice.configuration;

import com.vmware.dr.configservice.configuration.data.ConnectionSpecData;
import com.vmware.dr.configservice.deployment.data.DeploymentType;
import com.vmware.dr.configservice.utils.ConfigServiceL10N;
import com.vmware.dr.infrastructure.common.data.NoInputDrData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.vmomi.configservice.VmomiService;
import com.vmware.vim.binding.drConfig.ConfigurationManager;
import com.vmware.vim.binding.drConfig.ConfigurationSpec;

/**
 * Handler for reading DR appliance current connection data.
 */
@DrInputType
public class CurrentConnectionHandler implements DrRequestHandler<NoInputDrData, ConnectionSpecData> {

   @Override
   public Promise<ConnectionSpecData> handle(NoInputDrData input, DrRequestContext context) {
      final VmomiService service = context.service();
      return service.getContent()
         .thenApply(content -> (ConfigurationManager)service.createStub(content.cfgManager))
         .thenCompose(cfgManager -> {
            final FuturePromise<ConfigurationSpec> promise = new FuturePromise<>();
            cfgManager.readCurrentConfig(promise);
            return promise;
         })
         .thenCompose(configuration -> context.dispatch("getDeployment", NoInputDrData.INSTANCE)
            .thenApply(deploymentType -> {
               // The null check comes before the connection field is read, so an unconfigured
               // appliance gives the localized error rather than a failure on the missing
               // configuration.
               if (configuration == null) {
                  throw new RuntimeException(ConfigServiceL10N.localize(
                     "appliance.notConfigured.error." + ((DeploymentType)deploymentType).name()));
               }
               // The other parts of the configuration are read from the server but are not part of
               // the result.
               return ConnectionSpecData.fromVmodl(configuration.connection);
            })
         );
   }

}
