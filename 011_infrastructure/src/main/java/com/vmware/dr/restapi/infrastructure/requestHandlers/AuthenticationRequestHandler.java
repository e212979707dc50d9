package com.vmware.dr.restapi.infrastructure.requestHandlers;

import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.AuthHandlerContext;

/** Interface for the API class that handles the REST API service-level authentication */
public interface AuthenticationRequestHandler
   extends DrRequestHandler<AuthHandlerContext> { }
