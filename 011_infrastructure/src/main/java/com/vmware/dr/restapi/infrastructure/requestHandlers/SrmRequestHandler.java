package com.vmware.dr.restapi.infrastructure.requestHandlers;

import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;

/**
 * Handler interface with SRM context
 */
public interface SrmRequestHandler extends ExtRequestHandler<SrmHandlerContext> {
}
