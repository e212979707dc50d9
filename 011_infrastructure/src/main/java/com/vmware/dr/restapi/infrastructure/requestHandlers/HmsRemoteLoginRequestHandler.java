/*
 * Remote HMS login handlers; after local authentication, validateSession also requires an
 * Authorization header.
 */
package com.vmware.dr.restapi.infrastructure.requestHandlers;

import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.HmsRemoteLoginHandlerContext;

public interface HmsRemoteLoginRequestHandler extends
         ExtRequestHandler<HmsRemoteLoginHandlerContext> {

}
