/*
 * Gives a handler everything about its call: raw credentials, path and method, one accessor per
 * kind of handler context, and dispatch for invoking other API operations. The three default
 * dispatch overloads fill in whatever the caller leaves out, an empty parameter map and/or a null
 * input. They then delegate to the four-argument form that implementations provide.
 */
package com.vmware.dr.restapi.infrastructure.requestHandlers;

import com.vmware.dr.restapi.infrastructure.authentication.AuthUtils;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.AuthHandlerContext;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.DrConfigAuthHandlerContext;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.DrConfigHandlerContext;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.FreeHandlerContext;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.HmsHandlerContext;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.HmsRemoteLoginHandlerContext;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.NoContext;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmRemoteLoginHandlerContext;
import com.vmware.dr.ui.tools.reactive.Promise;

import java.net.URI;
import java.util.Collections;
import java.util.Map;

/**
 * The call context for a REST API call.
 * Provides access to the SRM and HMS connections and any nested entity objects therein.
 * Non-contextual information is also accessible.
 */
public interface DrRequestContext
   {

   /**
    * These three hold the request basics that ContextHelper sets on the builder for every mode.
    */
   AuthUtils.Credentials credentials();
   String path();
   String method();

   /**
    * @return SRM-related API call context
    */
   SrmHandlerContext getSrmContext();

   /**
    * @return SRM-related login API call context
    */
   SrmRemoteLoginHandlerContext getSrmRemoteLoginContext();

   /**
    * @return HMS-related API call context
    */
   HmsHandlerContext getHmsContext();

   /**
    * @return HMS-related login API call context
    */
   HmsRemoteLoginHandlerContext getHmsRemoteLoginContext();

   /**
    * @return API call context without special requirements
    */
   FreeHandlerContext getFreeContext();

   /**
    * @return API call and Auth context without any specific requirements
    */
   AuthHandlerContext getAuthContext();

   /**
    * Returns context used by requests directed by the DR Config Service
    */
   DrConfigHandlerContext getConfigContext();

   /**
    * Returns context used by requests directed by the DR Config Service
    * during authentication. Also includes the credentials used during authentication.
    */
   DrConfigAuthHandlerContext getConfigAuthContext();

   /**
    * @return API call context without any specific requirements
    * Can be created even if relevant endpoints(i.e. SRM or HMS across both sites)
    * are not configured.
    */
   NoContext getNoContext();

   /**
    * Dispatches the REST API call denoted by the passed <code>operationName</code> using supplied
    * formal parameter properties and <code>funcInput</code> containing the actual data for
    * the matching formal parameter.
    * @param <T> argument type (at most single argument)
    * @param <P> return type
    * @param operationName operation name
    * @param paramMap arguments map (e.g. "path":"href", "body":"requestData")
    * @param funcInput real argument value
    * @param serverUri server address
    * @return operation result
    */
   <T extends DrData, P extends DrData> Promise<P> dispatch(
                 String operationName,
                 Map<String, Object> paramMap,
                 T funcInput,
                 URI serverUri);

   /**
    * Collections.EMPTY_MAP is immutable and raw-typed, so an implementation that writes into
    * paramMap gets UnsupportedOperationException on this path.
    */
   default <T extends DrData, P extends DrData> Promise<P> dispatch(
      String operationName,
      T funcInput,
      URI serverUri) {
      return dispatch(operationName, Collections.EMPTY_MAP, funcInput, serverUri);
   }

   /**
    * For operations that take parameters but no body, funcInput is passed as null.
    */
   default <P extends DrData> Promise<P> dispatch(String operationName, Map<String, Object> paramMap, URI serverUri) {
      return dispatch(operationName, paramMap, null, serverUri);
   }

   /**
    * For operations with neither parameters nor input, both defaults above are applied at once: an
    * empty map and a null input.
    */
   default <P extends DrData> Promise<P> dispatch(String operationName, URI serverUri) {
      return dispatch(operationName, Collections.EMPTY_MAP, null, serverUri);
   }

}
