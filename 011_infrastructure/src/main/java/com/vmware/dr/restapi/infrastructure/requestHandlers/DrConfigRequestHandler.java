package com.vmware.dr.restapi.infrastructure.requestHandlers;

import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.DrConfigHandlerContext;

/**
 * Interface for the API class that always have a DRConfig Client in the DrRequestContext
 * when executed
 */
public interface DrConfigRequestHandler extends DrRequestHandler<DrConfigHandlerContext> { }
