/*
 * Registers InstallUpdateHandler under "installUpdate" and declares a single constructor argument
 * named "updateVersion", which getInstance passes on to the new handler.
 * Version 2 form of the config.v1 factory of the same name.
 */
package com.vmware.dr.restapi.config.v2.handlers.update;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Handler Factory class responsible for creating instances of installUpdate request handlers.
 */
public final class InstallUpdateHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      return "installUpdate";
   }

   @Override
   protected List<String> getConstructorArgs() {
      return new ArrayList<String>(Arrays.asList(
            "updateVersion"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      // args are read by position, so index 0 must hold the version as a String; a non-String
      // value throws ClassCastException and an empty list throws IndexOutOfBoundsException.
      return new InstallUpdateHandler((String) args.get(0));
   }
}
