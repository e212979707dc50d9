/*
 * Runtime, inherited class annotation naming a handler's input data type and, when that type is a
 * list, its element type; both default to NoArgs.
 */
package com.vmware.dr.restapi.infrastructure.requestHandlers;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotates the handler class with its input type.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
public @interface DrInputType {

   /**
    * Returns handler input type.
    */
   Class<? extends DrData> value() default NoArgs.class;


   /**
    * Returns handler input element type parameter (if the {@link #value()} refers to a list).
    */
   Class<? extends DrData> typeParameter() default NoArgs.class;

   /**
    * NoArgs cannot be instantiated from outside and serves only as the default class meaning no
    * input or no element type.
    */
   static final class NoArgs implements DrData {
      private NoArgs() {}
   }
}
