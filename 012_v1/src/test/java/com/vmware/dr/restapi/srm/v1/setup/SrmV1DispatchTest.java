package com.vmware.dr.restapi.srm.v1.setup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRestHandler;
import com.vmware.dr.restapi.srm.v2.setup.SrmV2ResourceConfig;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;

import org.junit.jupiter.api.Test;

/**
 * Every operation of every endpoint that SrmV1ResourceConfig mounts finds the request handler it
 * dispatches to among those the v1 registrar registers; and, with SrmV2ResourceConfig beside it as
 * the application runs them, so does every v2 operation that looks up an srm v1 handler (by the
 * default version).
 */
public class SrmV1DispatchTest {

   @Test
   public void everyMountedOperationFindsARegisteredHandler() throws Exception {
      List<Class<?>> mounted = new ArrayList<>(new SrmV1ResourceConfig().getClasses());
      mounted.addAll(new SrmV2ResourceConfig().getClasses());

      List<String> notRegistered = new ArrayList<>();
      List<String> notDispatched = new ArrayList<>();
      int endpoints = 0;
      int operations = 0;
      for (Class<?> endpoint : mounted) {
         if (!DrRestHandler.class.isAssignableFrom(endpoint)) {
            continue;
         }
         endpoints++;
         boolean isV1 = endpoint.getName().startsWith("com.vmware.dr.restapi.srm.v1.");
         Object impl = endpoint.getDeclaredConstructor().newInstance();
         for (Class<?> api : endpoint.getInterfaces()) {
            for (Method operation : api.getMethods()) {
               if (!isOperation(operation)) {
                  continue;
               }
               operations++;
               String where = api.getSimpleName() + "." + operation.getName();
               try {
                  operation.invoke(impl, arguments(operation));
               } catch (InvocationTargetException e) {
                  Throwable cause = e.getCause();
                  if (cause instanceof UnsupportedOperationException
                        && String.valueOf(cause.getMessage()).startsWith("No handler registered")) {
                     notRegistered.add(where + ": " + cause.getMessage());
                  } else if (isV1 && !passedTheRegistry(cause)) {
                     // (whether the v2 operations reach the registry is 013_v2's own test)
                     notDispatched.add(where + ": " + cause);
                  }
               }
            }
         }
      }

      assertEquals(9 + 17, endpoints, "endpoint classes mounted");
      assertTrue(operations > 46 + 100, "operations found: " + operations);
      assertTrue(notRegistered.isEmpty(), "operations without a registered handler: " + notRegistered);
      assertTrue(notDispatched.isEmpty(), "operations that did not reach the registry: " + notDispatched);
   }

   private static boolean isOperation(Method method) {
      return method.isAnnotationPresent(GET.class) || method.isAnnotationPresent(POST.class)
            || method.isAnnotationPresent(PUT.class) || method.isAnnotationPresent(DELETE.class);
   }

   /**
    * The handler was found when the failure comes from building or running it (there is no
    * session or response here); anything earlier means the registry was never asked.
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
    * Path parameter beans get every id filled in; every other argument (bodies, result modifiers,
    * the AsyncResponse) is null, and plain values get a fixed value.
    */
   private static Object[] arguments(Method operation) throws Exception {
      Class<?>[] types = operation.getParameterTypes();
      Object[] args = new Object[types.length];
      for (int i = 0; i < types.length; i++) {
         Class<?> type = types[i];
         if (type == String.class) {
            args[i] = "id-" + i;
         } else if (type == boolean.class) {
            args[i] = false;
         } else if (type == int.class) {
            args[i] = 0;
         } else if (type.getName().matches("com\\.vmware\\.dr\\.restapi\\.srm\\.v[12]\\.interfaces\\.params\\..*")) {
            Object params = type.getDeclaredConstructor().newInstance();
            for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
               for (Field field : c.getDeclaredFields()) {
                  if (field.getType() == String.class && !Modifier.isStatic(field.getModifiers())) {
                     field.setAccessible(true);
                     field.set(params, field.getName() + "-" + i);
                  }
               }
            }
            args[i] = params;
         }
      }
      return args;
   }
}
