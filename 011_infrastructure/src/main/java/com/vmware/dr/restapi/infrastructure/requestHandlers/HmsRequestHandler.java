/*
 * HMS handlers, called with the HMS context; DrRestHandler may wait for the pair server before
 * invoking them.
 */
package com.vmware.dr.restapi.infrastructure.requestHandlers;

import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.HmsHandlerContext;

public interface HmsRequestHandler extends ExtRequestHandler<HmsHandlerContext> {

}
