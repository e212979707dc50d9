/*
 * Serves the getConfiguration endpoint by reading the appliance's stored ConfigurationSpec and
 * converting it to the REST ConfigurationInfo model. The chain gets the service content and stubs
 * its cfgManager. It then calls readCurrentConfig through a FuturePromise callback and maps the
 * delivered spec field by field. If nothing is stored, the response is not-found. getPscUri
 * shortens the stored connection URI before it is returned as pscUri.
 */
package com.vmware.dr.restapi.config.v1.handlers.appliance.configuration;

import com.vmware.dr.restapi.config.v1.models.ConfigurationInfo;
import com.vmware.dr.restapi.config.v1.models.ConnectionSpecData;
import com.vmware.dr.restapi.configure.vmomi.configservice.DrConfigService;
import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.emitter.annotations.ConfigApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrConfigRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.DrConfigHandlerContext;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.drConfig.ConfigurationManager;
import com.vmware.vim.binding.drConfig.ConfigurationSpec;

import java.math.BigDecimal;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ConfigApiEndpointHandler(apiEndpoint = @ApiEndpointHandler(name = "getConfiguration", module = "configure"))
@DrInputType
public class GetCurrentConfigurationHandler implements DrConfigRequestHandler {
   private static final Logger LOGGER = LoggerFactory.getLogger(GetCurrentConfigurationHandler.class);

   @Override
   public Promise<ConfigurationInfo> handle(DrData input, DrConfigHandlerContext context) {
      DrConfigService configService = context.service();

      return configService
              .getContent()
              .thenApply(content -> content.cfgManager)
              .thenCompose(cfgManager -> {
                 ConfigurationManager configurationManager = (ConfigurationManager) configService.createStub(cfgManager);
                 FuturePromise<ConfigurationSpec> currentConfigPromise = new FuturePromise<>();
                 // readCurrentConfig reports the spec through this promise, and returning it from
                 // thenCompose makes the mapping stage run only after the callback fires.
                 configurationManager.readCurrentConfig(currentConfigPromise);
                 return currentConfigPromise;
              })
              .thenApply(configurationSpec -> {
                 // A null spec means the appliance has no configuration, reported as
                 // resource-not-found rather than as an empty body.
                 if (configurationSpec == null) {
                    throw RestExceptionsFactory.getResourceNotFoundException();
                 }

                 // A missing connection, clock tolerance or local server UUID becomes null in the
                 // reply. vcInstanceId and localSrmUuid must hold valid UUID text, because
                 // UUID.fromString throws IllegalArgumentException otherwise.
                 // clockToleranceSeconds is narrowed with intValue before it becomes a BigDecimal.
                 return new ConfigurationInfo()
                    .adminEmail(configurationSpec.adminEmail)
                    .extensionKey(configurationSpec.extensionKey)
                    .connection(configurationSpec.connection == null ? null : new ConnectionSpecData()
                       .pscThumbprint(configurationSpec.connection.thumbprint)
                       .pscUri(getPscUri(configurationSpec.connection.uri))
                       .vcInstanceId(configurationSpec.connection.vcInstanceId == null ? null : UUID.fromString(configurationSpec.connection.vcInstanceId))
                       .vcThumbprint(configurationSpec.connection.vcThumbprint))
                    .clockToleranceSeconds(configurationSpec.clockToleranceSeconds == null ? null :
                       BigDecimal.valueOf(configurationSpec.clockToleranceSeconds.intValue()))
                    .description(configurationSpec.description)
                    .hostName(configurationSpec.hostName)
                    .localServerUuid(configurationSpec.localSrmUuid == null ? null : UUID.fromString(configurationSpec.localSrmUuid))
                    .organization(configurationSpec.organization)
                    .siteName(configurationSpec.siteName);
              });

   }

   /**
    * Reduces the url to its host and, if set, port. Returns the input unchanged if it is
    * blank or cannot be parsed.
    */
   private String getPscUri(String connectionUri) {
      // if string is blank return input string
      if (StringUtils.isBlank(connectionUri)) {
         return connectionUri;
      }
      try {
         URI uri = new URI(connectionUri);
         // getPort returns -1 when the text carries no port, and the check below filters that case
         // out.
         int port = uri.getPort();
         String result = uri.getHost();
         // Example: scheme https, host psc1, port 7444 plus a path gives psc1:7444. The same text
         // without a port gives just psc1. The scheme and path are dropped in both cases.
         if (port > 0) {
            result = result + ":" + port;
         }
         return result;
      } catch (URISyntaxException e) {
         // Unparseable text is logged with its exception and passed through unchanged, so a bad
         // stored URI does not fail the whole read.
         LOGGER.warn("Invalid uri: {}", connectionUri, e);
         return connectionUri;
      }
   }
}
