/*
 * Calls every HTTP operation of every DrRestHandler endpoint that the version 1 and version 2
 * resource configurations mount, through reflection and with made-up arguments. It then sorts each
 * failure by the exception the call throws. An UnsupportedOperationException whose message matches
 * NOT_REGISTERED means the handler lookup failed. Any other exception counts as not dispatched
 * only if no frame in its cause chain lies inside a handler factory or handleRequest. A call that
 * returns normally counts as dispatched. The fixed endpoint and operation counts guard against the
 * loops quietly finding nothing.
 */
package com.vmware.dr.restapi.hms.v1.setup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vmware.dr.restapi.hms.v2.setup.HmsV2ResourceConfig;
import com.vmware.dr.restapi.infrastructure.jersey.BaseResourceConfig;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRestHandler;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ws.rs.GET;
import javax.ws.rs.DELETE;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;

import org.junit.jupiter.api.Test;

/**
 * Every operation of every endpoint that HmsV1ResourceConfig mounts, and, with it beside the
 * version 2 configuration as the application runs them, every operation of version 2 too, finds a
 * request handler once the configurations have run their registrars.
 */
public class HmsV1DispatchTest {

   /**
    * For example, "No handler registered for getVrInfo with version {v2}" gives group 1
    * "getVrInfo" and group 2 "v2". The \w* lets the version be empty.
    */
   private static final Pattern NOT_REGISTERED =
         Pattern.compile("No handler registered for (\\w+) with version \\{(\\w*)\\}");

   @Test
   public void everyMountedOperationFindsARegisteredHandler() throws Exception {
      BaseResourceConfig v1 = new HmsV1ResourceConfig();
      BaseResourceConfig v2 = new HmsV2ResourceConfig();

      List<String> notRegistered = new ArrayList<>();
      List<String> notDispatched = new ArrayList<>();
      int endpoints = 0;
      int operations = 0;
      for (BaseResourceConfig config : Arrays.asList(v1, v2)) {
         for (Class<?> endpoint : config.getClasses()) {
            // Other classes a configuration registers are not endpoints and are skipped, without
            // being counted.
            if (!DrRestHandler.class.isAssignableFrom(endpoint)) {
               continue;
            }
            endpoints++;
            // Each endpoint needs an accessible no-argument constructor, or the test errors here.
            Object impl = endpoint.getDeclaredConstructor().newInstance();
            // Operations are read from the interfaces the endpoint implements, because isOperation
            // checks the HTTP annotations on those interface methods.
            for (Class<?> api : endpoint.getInterfaces()) {
               for (Method operation : api.getMethods()) {
                  if (!isOperation(operation)) {
                     continue;
                  }
                  operations++;
                  String where = api.getName() + "." + operation.getName();
                  try {
                     operation.invoke(impl, arguments(operation));
                  } catch (InvocationTargetException e) {
                     Throwable cause = e.getCause();
                     // String.valueOf turns a null message into "null", which cannot match.
                     Matcher m = NOT_REGISTERED.matcher(String.valueOf(cause.getMessage()));
                     if (cause instanceof UnsupportedOperationException && m.find()) {
                        notRegistered.add(where + " -> " + m.group(1) + " {" + m.group(2) + "}");
                     } else if (!passedTheRegistry(cause)) {
                        // The handler was found when the failure comes from building or running
                        // it (no session here); anything earlier means the registry was never
                        // asked.
                        notDispatched.add(where + ": " + cause);
                     }
                  }
               }
            }
         }
      }

      // These totals must be updated whenever an endpoint or operation is added or removed in
      // either configuration.
      assertEquals(10, endpoints, "endpoint classes mounted");
      assertEquals(92, operations, "operations found");
      assertTrue(notRegistered.isEmpty(), "operations without a registered handler: " + notRegistered);
      assertTrue(notDispatched.isEmpty(), "operations that did not reach the registry: " + notDispatched);
   }

   private static boolean isOperation(Method method) {
      return method.isAnnotationPresent(GET.class) || method.isAnnotationPresent(POST.class)
            || method.isAnnotationPresent(PUT.class) || method.isAnnotationPresent(DELETE.class);
   }

   /**
    * Walks the whole cause chain and every stack frame. Any class whose name ends in
    * "HandlerFactory" already covers the DrHandlerFactory.getInstance case.
    */
   private static boolean passedTheRegistry(Throwable error) {
      for (Throwable t = error; t != null; t = t.getCause()) {
         for (StackTraceElement frame : t.getStackTrace()) {
            String method = frame.getClassName() + "." + frame.getMethodName();
            if (method.endsWith("DrHandlerFactory.getInstance")
                  || method.endsWith("DrRestHandler.handleRequest")
                  || frame.getClassName().endsWith("HandlerFactory")) {
               return true;
            }
         }
      }
      return false;
   }

   /**
    * Path parameter beans get every id filled in, list bodies are empty; every other argument
    * (bodies, result modifiers, the AsyncResponse) is null, and plain values get a fixed value.
    */
   private static Object[] arguments(Method operation) throws Exception {
      Class<?>[] types = operation.getParameterTypes();
      Object[] args = new Object[types.length];
      for (int i = 0; i < types.length; i++) {
         Class<?> type = types[i];
         // For example, a String in the second position receives "id-1".
         if (type == String.class) {
            args[i] = "id-" + i;
         } else if (type == boolean.class) {
            args[i] = false;
         } else if (type == List.class) {
            args[i] = new ArrayList<>();
         } else if (type == int.class) {
            args[i] = 0;
         } else if (type.getName().matches("com\\.vmware\\.dr\\.restapi\\.hms\\.v[12]\\.interfaces\\.params\\..*")) {
            Object params = type.getDeclaredConstructor().newInstance();
            for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
               for (Field field : c.getDeclaredFields()) {
                  if (field.getType() == String.class && !Modifier.isStatic(field.getModifiers())) {
                     field.setAccessible(true);
                     field.set(params, field.getName() + "-" + i);
                  }
               }
            }
            // Types not handled above stay null. A primitive type other than boolean or int would
            // make invoke throw IllegalArgumentException, which the catch above does not handle.
            args[i] = params;
         }
      }
      return args;
   }
}
