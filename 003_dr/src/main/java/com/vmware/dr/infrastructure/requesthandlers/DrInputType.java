package com.vmware.dr.infrastructure.requesthandlers;

import com.vmware.dr.protocol.DrData;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation used to define expected input type in {@link DrRequestHandler}.
 * Should be used on top level of {@code @DrRequestHandler} implementation
 * class, since it is inherited by all implementations.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
public @interface DrInputType {
   /**
    * Obtains expected input type to be used for request processing.
    */
   Class<? extends DrData> value() default NoArgs.class;

   /**
    * Marker type meaning the handler takes no input.
    */
   final class NoArgs implements DrData {
      /**
       * Private: NoArgs is used only as a class literal and is never instantiated. getInputArgType
       * maps it to null.
       */
      private NoArgs() {
      }
   }
}
