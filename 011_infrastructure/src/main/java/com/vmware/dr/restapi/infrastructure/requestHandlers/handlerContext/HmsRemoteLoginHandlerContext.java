/*
 * Adds the user's credentials to the HMS context, which already supplies the HMS server, pair
 * setup and view.
 */
package com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext;

import com.vmware.dr.restapi.infrastructure.authentication.AuthUtils;

/**
 * Interface for worker method implementation with HMS remote login context
 */
public interface HmsRemoteLoginHandlerContext extends HmsHandlerContext {
   AuthUtils.Credentials getCredentials();
}
