/*
 * Handlers that need only a non-null session and receive NoContext.
 */
package com.vmware.dr.restapi.infrastructure.requestHandlers;

import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.NoContext;

public interface NoContextRequestHandler extends DrRequestHandler<NoContext> {

}
