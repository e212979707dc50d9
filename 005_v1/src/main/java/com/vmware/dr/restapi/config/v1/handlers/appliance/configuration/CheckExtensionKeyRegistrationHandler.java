/*
 * Answers the checkExtensionKey configure endpoint by asking the configuration manager which
 * registrations exist on the connected server for a given extension key. The reply is a single
 * hostname string. One promise chain does the work: it fetches the service content, builds a
 * ConfigurationManager stub from its cfgManager reference, and calls checkRegistration with a
 * FuturePromise as the callback. It then maps the returned array through getDrHostname.
 */
package com.vmware.dr.restapi.config.v1.handlers.appliance.configuration;

import com.vmware.dr.restapi.config.v1.models.CheckExtensionKeyRegistrationSpec;
import com.vmware.dr.restapi.config.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.configure.vmomi.configservice.DrConfigService;
import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.emitter.annotations.ConfigApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.data.StringDrData;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrConfigRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.DrConfigHandlerContext;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.drConfig.ConfigurationManager;

import java.net.URI;

import org.apache.commons.lang.StringUtils;

@ConfigApiEndpointHandler(apiEndpoint = @ApiEndpointHandler(name = "checkExtensionKey", module = "configure"))
@DrInputType(CheckExtensionKeyRegistrationSpec.class)
public class CheckExtensionKeyRegistrationHandler
         implements DrConfigRequestHandler {

   @Override
   public Promise<StringDrData> handle(DrData input, DrConfigHandlerContext context) {

      DrConfigService configService = context.service();
      // The cast depends on @DrInputType naming CheckExtensionKeyRegistrationSpec as this
      // endpoint's body type.
      CheckExtensionKeyRegistrationSpec spec = (CheckExtensionKeyRegistrationSpec) input;

      return configService
            .getContent()
            .thenApply(content -> (ConfigurationManager) configService.createStub(content.cfgManager))
            .thenCompose(cfgManager -> {
               // checkRegistration delivers its result through this callback promise instead of
               // returning it, and returning the promise from thenCompose makes the next stage
               // wait for it.
               FuturePromise<ConfigurationManager.Registration[]> promise = new FuturePromise<>();
               cfgManager.checkRegistration(
                  spec.getConnectionSpec().getCredentials().getAdminUser(),
                  spec.getConnectionSpec().getCredentials().getAdminPassword(),
                  VmodlTranslator.toConnectionSpec(spec.getConnectionSpec().getConnectionSpec()),
                  spec.getExtensionKey(),
                  promise);
               return promise;
            })
            .thenApply(registrations -> {
               // A null array and an array with no usable VcRegistration both produce an empty
               // reply, but through different StringDrData constructors.
               if (registrations == null) {
                  return new StringDrData();
               }

               return new StringDrData(getDrHostname(registrations));
            });
   }

   /**
    * Traverses the registrations array and returns the Site Recovery hostname of the
    * first VcRegistration that has a server URL.
    *
    * @param registrations - registrations for using method checkRegistrations on the vc.
    * @return Site Recovery hostname, or an empty string if no VcRegistration has a server URL.
    */
   private String getDrHostname(ConfigurationManager.Registration[] registrations) {
      for (ConfigurationManager.Registration registration : registrations) {
         // Other Registration subtypes are skipped, and the loop returns on the first match, so
         // any later VcRegistration with a URL is ignored.
         if (registration instanceof ConfigurationManager.VcRegistration) {
            String serverUrl = ((ConfigurationManager.VcRegistration) registration).getServerUrl();
            // For a server URL with scheme https, host h1 and port 443, getHost returns h1.
            // URI.create throws IllegalArgumentException on malformed text, which fails this
            // stage.
            if (!StringUtils.isEmpty(serverUrl)) {
               // extract hostname from URL leaving out protocol therefore
               // 'https://' part is striped
               return URI.create(serverUrl).getHost();
            }
         }
      }

      return "";
   }
}
