/*
 * Logs in to the service with the supplied credentials and returns the resulting session id
 * together with the user name.
 */
package com.vmware.dr.configservice.login;

import com.vmware.dr.configservice.login.data.AuthenticationData;
import com.vmware.dr.configservice.login.data.Credentials;
import com.vmware.dr.configservice.utils.ConfigServiceL10N;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.vmomi.configservice.VmomiService;

@DrInputType(Credentials.class)
public class LoginHandler implements
   DrRequestHandler<Credentials, AuthenticationData> {

   @Override
   public Promise<AuthenticationData> handle(final Credentials input,
      DrRequestContext context) {
      final VmomiService service = context.service();
      return service.getServiceInstance()
         .thenCompose(si -> {
            // login signals completion through this promise. It is passed the locale id from
            // ConfigServiceL10N alongside the user name and password.
            FuturePromise<Void> result = new FuturePromise<>();
            si.login(input.getUsername(), input.getPassword(),
                     ConfigServiceL10N.getLocaleId(), result);
            return result;
         })
         .thenApply(unused -> new AuthenticationData(service.getSessionId(),
                                                     input.getUsername()));
   }

}
