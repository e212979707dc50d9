/*
 * Context for handlers needing only invocation parameters; the default dispatch means implementers
 * provide nothing.
 */
package com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.reactive.Promise;

import java.net.URI;
import java.util.Map;

/**
 * Interface for worker method implementation for APIs that only require
 * invocation parameters and no other context, i.e. real actions.
 */
public interface NoContext extends DrHandlerContext {

   @Override
   default <P extends DrData> Promise<P> dispatch(String apiName, Map<String, Object> parameters, URI target, DrData inputData) {
      // Makes no call and returns null, so handlers with this context must not use dispatch.
      return null;
   }
}
