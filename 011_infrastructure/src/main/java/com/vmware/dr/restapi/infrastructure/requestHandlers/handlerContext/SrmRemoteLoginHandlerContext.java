/*
 * Adds the user's credentials to the SRM context, which already supplies the SRM server, pair
 * setup and view.
 */
package com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext;

import com.vmware.dr.restapi.infrastructure.authentication.AuthUtils;

/**
 * Interface for worker method implementation with SRM remote login context
 */
public interface SrmRemoteLoginHandlerContext extends SrmHandlerContext {
   AuthUtils.Credentials getCredentials();
}
