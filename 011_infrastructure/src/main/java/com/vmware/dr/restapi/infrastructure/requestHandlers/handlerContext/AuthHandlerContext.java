/*
 * Context for authentication handlers. It supplies the servers view through view(), adds the
 * user's credentials, and keeps the inherited dispatch for remote calls.
 */
package com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext;

import com.vmware.dr.restapi.infrastructure.authentication.AuthUtils;
import com.vmware.dr.restapi.topology.client.view.ServersView;

/**
 * Interface for worker method implementation for authentication actions that need:
 *  - remote connectivity to discover remote pairing
 *  - the authorization user (host login servlet filter)
 * In order to override the default behavior for authentication handlers.
 */
public interface AuthHandlerContext extends DrHandlerViewContext<ServersView> {

   /**
    * Credentials of the user the handler acts for.
    */
   AuthUtils.Credentials getCredentials();
}
