/*
 * Logs a caller in to the config service with the credentials from the request context and answers
 * with an encoded id of the current server session. The chain fetches the service instance, logs
 * in asynchronously, records the username on the session, and then builds the response. The
 * session is returned at the end of the chain on both the success and the error branch.
 */
package com.vmware.dr.restapi.config.v1.handlers.authentication;

import com.vmware.dr.restapi.config.v1.models.SessionIdData;
import com.vmware.dr.restapi.config.v1.utils.ConfigL10N;
import com.vmware.dr.restapi.configure.vmomi.configservice.DrConfigService;
import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.emitter.annotations.ConfigApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.authentication.AuthUtils;
import com.vmware.dr.restapi.infrastructure.authentication.DrSessionManager;
import com.vmware.dr.restapi.infrastructure.authentication.SessionWrapper;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrConfigAuthenticationRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.DrConfigAuthHandlerContext;
import com.vmware.dr.restapi.infrastructure.utils.DrUtils;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.vmomi.server.session.Session;

@ConfigApiEndpointHandler(
      apiEndpoint = @ApiEndpointHandler(
            name = "createSession"
      )
)
@DrInputType
public class AuthenticateHandler implements DrConfigAuthenticationRequestHandler {

   @Override
   public Promise<SessionIdData> handle(DrData input,
         DrConfigAuthHandlerContext context) {

      // Credentials and session are captured once, before any asynchronous step, so every later
      // callback in the chain works on these same objects.
      AuthUtils.Credentials credentials = context.getCredentials();
      Session session = DrSessionManager.getCurrentSession();

      DrConfigService service = context.service();
      return service.getServiceInstance()
            .thenCompose(instance -> {
               // The login call completes this promise, and returning it from thenCompose makes
               // the username and id steps wait for the login result.
               FuturePromise<Void> future  = new FuturePromise<Void>();
               instance.login(credentials.username, credentials.password,
                     ConfigL10N.getLocaleId(), future);
               return future;
            })
            .onSuccess(unused -> {
               // The username is stored only on the success path, which is where the getSession
               // endpoint later reads it back from this same session.
               SessionWrapper.setUsername(session, credentials.username); 
            })
            .thenApply(unused -> {
               SessionIdData sd = new SessionIdData();
               // The session id is Base64-encoded before it goes into the response model.
               sd.setSessionId(DrUtils.base64Encode(session.getId()));
               return sd;
            })
            .onSuccess(unused -> session.returnSession())
            .onError(unused -> session.returnSession());
   }
   
   /**
    * This is the endpoint that creates a session, so it does not ask the framework for an existing
    * login.
    */
   @Override
   public boolean requireAuthentication() {
      return false;
   }
}
