package com.vmware.dr.restapi.infrastructure.requestHandlers;

import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.DrConfigAuthHandlerContext;

/**
 * Interface for the API class that handles the REST API service-level authentication while having
 * a DrConfigClient in the DrRequestContext
 */

public interface DrConfigAuthenticationRequestHandler extends DrRequestHandler<DrConfigAuthHandlerContext> { }
