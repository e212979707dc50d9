/*
 * Marks a REST API model class for DrModelProcessor, which writes its response entity (the model
 * plus "_meta"), response list and response factory, and registers the factory in the
 * DrResponseFactoryRegistrar. The class must be public, not abstract, top-level and not final.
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
public @interface DrModel {
}
