/*
 * Handlers that DrRestHandler.invoke calls with the free context.
 */
package com.vmware.dr.restapi.infrastructure.requestHandlers;

import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.FreeHandlerContext;

public interface FreeRequestHandler extends DrRequestHandler<FreeHandlerContext>{

}
