/*
 * Checks with the configuration manager whether an extension key is already registered and returns
 * the host name of a registration found. The admin credentials, the connection converted with
 * toVmodl, and the key are sent in one remote call. The returned registrations are searched for a
 * VC registration that has a server URL. A null result gives a StringDrData made with no
 * arguments, and no match gives an empty string.
 */
package com.vmware.dr.configservice.configuration;

import com.vmware.dr.configservice.configuration.data.ValidateExtensionKeyData;
import com.vmware.dr.infrastructure.common.data.StringDrData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.vmomi.configservice.VmomiService;
import com.vmware.vim.binding.drConfig.ConfigurationManager;

import java.net.URI;

import org.apache.commons.lang.StringUtils;

/**
 * Handler for checking if current key is registered in vCenter
 */
@DrInputType(ValidateExtensionKeyData.class)
public class GetRegisteredExtensionKeysHandler implements DrRequestHandler<ValidateExtensionKeyData, StringDrData> {
   @Override
   public Promise<StringDrData> handle(ValidateExtensionKeyData input, DrRequestContext context) {
      final VmomiService service = context.service();
      return service.getContent()
            .thenApply(content -> (ConfigurationManager)service.createStub(content.cfgManager))
            .thenCompose(cfgManager -> {
               final FuturePromise<ConfigurationManager.Registration[]> promise = new FuturePromise<>();
               // The credentials and the connection spec go to the server along with the key, so
               // the server performs the registration check.
               cfgManager.checkRegistration(
                     input.getAdminUser(),
                     input.getAdminPassword(),
                     input.getConnection().toVmodl(),
                     input.getExtensionKey(),
                     promise
               );
               return promise;
            })
            .thenApply(registrations -> {
               // A null array and an empty one are handled differently: null gives the no-argument
               // StringDrData, and an empty array gives a StringDrData holding "".
               if (registrations == null) {
                  return new StringDrData();
               }

               return new StringDrData(getSrmHostname(registrations));
            });
   }

   /**
    * Searches in array order and stops at the first VC registration whose server URL is not empty.
    * Other registration types and entries with empty URLs are skipped.
    */
   private String getSrmHostname(ConfigurationManager.Registration[] registrations) {
      for (ConfigurationManager.Registration registration : registrations) {
         if (registration instanceof ConfigurationManager.VcRegistration) {
            final String serverUrl = ((ConfigurationManager.VcRegistration) registration).getServerUrl();
            if (!StringUtils.isEmpty(serverUrl)) {
               // Only the host part of the URL is returned, without scheme, port or path.
               // URI.create throws IllegalArgumentException for a malformed URL, and that fails
               // the whole promise.
               return URI.create(serverUrl).getHost();
            }
         }
      }
      return "";
   }
}
