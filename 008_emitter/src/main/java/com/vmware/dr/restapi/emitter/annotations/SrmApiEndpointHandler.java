/*
 * Marks a request handler of the srm API for DrHandlersProcessor: name and version come from
 * apiEndpoint, and the handler is registered in module (by default "srm"), whatever module
 * apiEndpoint names.
 */
package com.vmware.dr.restapi.emitter.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface SrmApiEndpointHandler {
   ApiEndpointHandler apiEndpoint();

   String module() default "srm";
}
