package com.vmware.dr.restapi.infrastructure.requestHandlers;

import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmRemoteLoginHandlerContext;

/**
 * Handler interface with SRM remote login context
 */
public interface SrmRemoteLoginRequestHandler extends ExtRequestHandler<SrmRemoteLoginHandlerContext> {
}
