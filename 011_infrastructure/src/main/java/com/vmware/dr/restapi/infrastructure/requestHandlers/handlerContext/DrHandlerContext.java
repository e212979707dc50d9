/*
 * Root of the handler context hierarchy: every context can dispatch a named API call with
 * parameters, a target URI and input data, and gets back a promise of a DrData result.
 */
package com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.reactive.Promise;

import java.net.URI;
import java.util.Map;

/**
 * Interface for worker method implementation.  May be implemented by
 * additional sub-interfaces with logic required to hand the handler request.
 */
public interface DrHandlerContext {

   <P extends DrData> Promise<P> dispatch (String apiName, Map<String, Object> parameters, URI target, DrData inputdata);

   /**
    * Dispatches the operation of that name with the input, without parameters or target: the
    * request context invokes the RestApiStub that the hosting UI server registered for that
    * operation id in RestApiStubRegistry.
    */
   default <P extends DrData> Promise<P> dispatch(String apiName, DrData inputData) {
      return dispatch(apiName, null, null, inputData);
   }

   class ContextNotAvailable extends RuntimeException {
      public ContextNotAvailable(String message) {
         super(message);
      }
   }
}
