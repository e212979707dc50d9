/*
 * Reads the appliance's current configuration and returns it as a ConfigureSpecData. After
 * fetching the configuration through the manager stub, it also dispatches the "getDeployment"
 * request, whose result is used only to choose the error message. A null configuration makes the
 * promise fail instead of returning an empty spec.
 */
package com.vmware.dr.configservice.configuration;

import com.vmware.dr.configservice.configuration.data.ConfigureSpecData;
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
 * Handler for reading DR appliance current configuration.
 */
@DrInputType
public class CurrentConfigurationHandler implements DrRequestHandler<NoInputDrData, ConfigureSpecData> {

   @Override
   public Promise<ConfigureSpecData> handle(NoInputDrData input, DrRequestContext context) {
      final VmomiService service = context.service();
      return service.getContent()
         .thenApply(content -> (ConfigurationManager)service.createStub(content.cfgManager))
         .thenCompose(cfgManager -> {
            final FuturePromise<ConfigurationSpec> promise = new FuturePromise<>();
            // The deployment request is dispatched even when a configuration was found, so each
            // call makes two requests.
            cfgManager.readCurrentConfig(promise);
            return promise;
         })
         .thenCompose(configuration -> context.dispatch("getDeployment", NoInputDrData.INSTANCE)
            .thenApply(deploymentType -> {
               if (configuration == null) {
                  // The message key ends with the deployment type's enum name. For example, a type
                  // named X gives "appliance.notConfigured.error.X", so each deployment type needs
                  // its own localized entry.
                  throw new RuntimeException(ConfigServiceL10N.localize(
                     "appliance.notConfigured.error." + ((DeploymentType)deploymentType).name()));
               }
               return ConfigureSpecData.fromVmodl(configuration);
            })
         );
   }
}
