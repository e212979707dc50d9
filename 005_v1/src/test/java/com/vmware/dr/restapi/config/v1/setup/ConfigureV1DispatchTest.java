package com.vmware.dr.restapi.config.v1.setup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vmware.dr.restapi.infrastructure.jersey.BaseResourceConfig;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRestHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;

import org.junit.jupiter.api.Test;

/**
 * Every operation of every endpoint that the three configure v1 configurations (SRM, HMS, HBR)
 * mount finds its request handler in the registry once the configurations have run their
 * registrars.
 */
public class ConfigureV1DispatchTest {

   @Test
   public void everyMountedOperationFindsARegisteredHandler() throws Exception {
      List<String> notRegistered = new ArrayList<>();
      List<String> notDispatched = new ArrayList<>();
      Set<String> dispatched = new TreeSet<>();
      for (BaseResourceConfig config : List.of(new SrmConfigV1ResourceConfig(),
            new HmsConfigV1ResourceConfig(), new HbrConfigV1ResourceConfig())) {
         for (Class<?> endpoint : config.getClasses()) {
            if (!DrRestHandler.class.isAssignableFrom(endpoint)) {
               continue;
            }
            Object impl = endpoint.getDeclaredConstructor().newInstance();
            for (Class<?> api : endpoint.getInterfaces()) {
               for (Method operation : api.getMethods()) {
                  // The hidden endpoint only documents the models of task results; it answers
                  // nothing.
                  if (!isOperation(operation) || operation.getName().equals("hiddenEndpoint")) {
                     continue;
                  }
                  String where = api.getSimpleName() + "." + operation.getName();
                  try {
                     operation.invoke(impl, arguments(operation));
                     notDispatched.add(where + " returned without answering");
                  } catch (InvocationTargetException e) {
                     Throwable cause = e.getCause();
                     if (cause instanceof UnsupportedOperationException
                           && String.valueOf(cause.getMessage()).startsWith("No handler registered")) {
                        notRegistered.add(where + ": " + cause.getMessage());
                     } else if (passedTheRegistry(cause)) {
                        dispatched.add(where);
                     } else {
                        notDispatched.add(where + ": " + cause);
                     }
                  }
               }
            }
         }
      }

      assertTrue(notRegistered.isEmpty(), "operations without a registered handler: " + notRegistered);
      assertTrue(notDispatched.isEmpty(), "operations that did not reach a handler: " + notDispatched);
      // ApplianceApi 38, SessionApi 3, ServicesApi 5, TasksApi 2.
      assertEquals(48, dispatched.size(), "operations dispatched: " + dispatched);
   }

   /** Lists are empty, every other argument (bodies, result modifiers, the response) is null. */
   private static Object[] arguments(Method operation) {
      Class<?>[] types = operation.getParameterTypes();
      Object[] args = new Object[types.length];
      for (int i = 0; i < types.length; i++) {
         if (types[i] == List.class) {
            args[i] = new ArrayList<>();
         }
      }
      return args;
   }

   private static boolean isOperation(Method method) {
      return method.isAnnotationPresent(GET.class) || method.isAnnotationPresent(POST.class)
            || method.isAnnotationPresent(PUT.class) || method.isAnnotationPresent(DELETE.class);
   }

   /**
    * The handler was found when the failure comes from running the request with it (no response
    * or session here): DrRestHandler.handleRequest is reached only with the registry's handler.
    */
   private static boolean passedTheRegistry(Throwable error) {
      for (Throwable t = error; t != null; t = t.getCause()) {
         for (StackTraceElement frame : t.getStackTrace()) {
            if (frame.getClassName().equals(DrRestHandler.class.getName())
                  && frame.getMethodName().equals("handleRequest")) {
               return true;
            }
         }
      }
      return false;
   }
}
