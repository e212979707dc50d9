/*
 * Runtime annotation on handler types that sets their success HTTP status, OK by default;
 * @Inherited makes it carry over to subclasses of an annotated class.
 */
package com.vmware.dr.restapi.infrastructure.requestHandlers;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.ws.rs.core.Response;

/**
 * DR defined annotation for default success status code.
 *
 * Use this annotation to define success status code for individual handler types.
 */
@Inherited
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface DrSuccessResponseStatus {

   /**
    * Constant equal to the annotation's default value.
    */
   Response.Status DEFAULT_RESPONSE_STATUS = Response.Status.OK;

   Response.Status value() default Response.Status.OK;
}
