/*
 * Defines the contract every REST handler follows: handle() turns request arguments and a typed
 * context into an asynchronous result. The default methods give metadata about the handler: the
 * authentication and remote-session flags, plus input types, success status and name read by
 * reflection from annotations on the runtime class. The context type parameter picks which part of
 * the request state the handler receives.
 */
package com.vmware.dr.restapi.infrastructure.requestHandlers;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.DrHandlerContext;
import com.vmware.dr.ui.tools.reactive.Promise;

import javax.ws.rs.core.Response;

/*
 * All REST API handlers should implement this interface.
 */
public interface DrRequestHandler<T extends DrHandlerContext> {

   /*
    * Handle DR REST API Request.
    *
    * @param requestargs REST API call request arguments.
    * @param context The handler's context.
    * @return The handler's results.
    */
   public Promise<? extends DrData> handle(DrData requestargs, T context);
   
   /**
    * Authentication is on by default; handlers that allow anonymous calls must override this to
    * return false.
    */
   default public boolean requireAuthentication() {
      return true;
   }
   
   /**
    * No remote-session check by default.
    */
   default public boolean checkRemoteSession(final T context) {
      return false;
   }

   /*
    *  Takes @DrInputType annotation value; throws if the annotation is missing. Returns null if no argument.
    */
   @SuppressWarnings("unchecked")
   default public Class<? extends DrData> getInputArgType() {
      // getClass() is the concrete runtime class, so the annotation is looked up on the
      // implementation, not on this interface.
      final DrInputType annotation = getClass().getAnnotation(DrInputType.class);
      if (annotation == null) throw new IllegalStateException("No '@DrInputType' specified");
      final Class<? extends DrData> result = annotation.value();
      // The NoArgs marker class means there is no input, and it is turned into null for callers.
      return (result == DrInputType.NoArgs.class) ? null : result;
   }
   
   /*
    *  Takes @DrInputType annotation type parameter value; throws if the annotation is missing.
    *  Returns null if no type parameter specified.
    */
   @SuppressWarnings("unchecked")
   default public Class<? extends DrData> getInputArgTypeParameter() {
       final DrInputType annotation = getClass().getAnnotation(DrInputType.class);
       if (annotation == null) throw new IllegalStateException("No '@DrInputType' specified");
       final Class<? extends DrData> result = annotation.typeParameter();
       // Same lookup as getInputArgType, but it reads typeParameter, where NoArgs also becomes
       // null.
       return (result == DrInputType.NoArgs.class) ? null : result;
   }

   @SuppressWarnings("unchecked")
   default public Response.Status getSuccessStatusCode() {
      final DrSuccessResponseStatus annotation = getClass().getAnnotation(DrSuccessResponseStatus.class);
      // A missing annotation is not an error here, unlike the input-type lookups; the default
      // status is used instead.
      if (annotation == null) return DrSuccessResponseStatus.DEFAULT_RESPONSE_STATUS;
      return annotation.value();
   }

   default public String getHandlerName() {
      // For an anonymous handler class this gives an empty string.
      return getClass().getSimpleName();
   }
}
