/*
 * Marks a request handler class for DrHandlersProcessor, which writes its DrHandlerFactory and
 * registers that factory in the DrRequestHandlerRegistrar under name (the API operation id),
 * version and module. A handler without version and module is registered for the default version
 * in the "default" module. name must not be empty and must be unique among the compiled handlers.
 */
package com.vmware.dr.restapi.emitter.annotations;

import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ApiEndpointHandler {
   String name() default "";

   HandlerVersion version() default HandlerVersion.DEFAULT;

   String module() default "default";
}
