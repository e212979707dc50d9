/*
 * Marks a request handler of the configure (appliance configuration) API for DrHandlersProcessor: name and version come from
 * apiEndpoint, and the handler is registered in module (by default "configure"), whatever module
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
public @interface ConfigApiEndpointHandler {
   ApiEndpointHandler apiEndpoint();

   String module() default "configure";
}
