/*
 * Adds user credentials to the drConfig context, so handlers get the config service, dispatch and
 * credentials from one object.
 */
package com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext;

import com.vmware.dr.restapi.infrastructure.authentication.AuthUtils;

/**
 * Interface for worker method implementation for drConfig authentication actions
 * that need the user credentials
 */
public interface DrConfigAuthHandlerContext extends DrConfigHandlerContext {

   AuthUtils.Credentials getCredentials();
}
