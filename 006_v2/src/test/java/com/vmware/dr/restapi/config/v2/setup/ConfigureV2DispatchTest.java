package com.vmware.dr.restapi.config.v2.setup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.dr.restapi.config.v2.models.CaCertificateInfo;
import com.vmware.dr.restapi.config.v2.models.ProbeSslSpec;
import com.vmware.dr.restapi.config.v2.models.SyslogServerInfo;
import com.vmware.dr.restapi.config.v2.models.TestMessage;
import com.vmware.dr.restapi.infrastructure.data.DrDataUtil;
import com.vmware.dr.restapi.infrastructure.jersey.BaseResourceConfig;
import com.vmware.dr.restapi.infrastructure.jersey.JacksonObjectMapperProvider;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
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
 * Every operation of every endpoint that the three configure v2 configurations (SRM, HMS, HBR)
 * mount finds its request handler: the version 2 ones in this part's registrar, the ones looked up
 * without a version in version 1's, which the application registers beside it.
 */
public class ConfigureV2DispatchTest {

   @Test
   public void everyMountedOperationFindsARegisteredHandler() throws Exception {
      List<BaseResourceConfig> configs = List.of(new SrmConfigV2ResourceConfig(),
            new HmsConfigV2ResourceConfig(), new HbrConfigV2ResourceConfig());

      // With this part's registrar alone, only names looked up without a version are missing.
      Set<String> missing = new TreeSet<>();
      dispatch(configs, missing, new ArrayList<>(), new TreeSet<>());
      assertTrue(missing.stream().allMatch(m -> m.endsWith("{}")), "missing: " + missing);
      assertTrue(missing.contains("getTimeZones {}"), "missing: " + missing);

      com.vmware.dr.restapi.config.v1.handlers.DrRequestHandlerRegistrar.init();
      missing.clear();
      List<String> notDispatched = new ArrayList<>();
      Set<String> dispatched = new TreeSet<>();
      dispatch(configs, missing, notDispatched, dispatched);

      assertTrue(missing.isEmpty(), "operations without a registered handler: " + missing);
      assertTrue(notDispatched.isEmpty(), "operations that did not reach a handler: " + notDispatched);
      // ApplianceApi 38, SessionApi 3, ServicesApi 5, SupportBundlesApi 4,
      // StorageReplicationAdaptersApi 8, TasksApi 2.
      assertEquals(60, dispatched.size(), "operations dispatched: " + dispatched);
   }

   /**
    * The bodies version 2 hands to version 1's handlers reach them as those handlers' input types,
    * converted the way DrRestHandler converts a body whose class differs from the expected one.
    */
   @Test
   public void bodiesConvertToTheVersion1HandlersInputTypes() throws Exception {
      ObjectMapper mapper = new JacksonObjectMapperProvider().getContext(null);

      DrDataList<com.vmware.dr.restapi.config.v1.models.CaCertificateInfo> certificates =
            DrDataUtil.convertTo(new DrDataList<>(List.of(new CaCertificateInfo().value("PEM"))),
                  com.vmware.dr.restapi.config.v1.models.CaCertificateInfo.class, mapper);
      assertEquals("PEM", certificates.get(0).getValue());

      assertEquals("hello", DrDataUtil.convertTo(new TestMessage().message("hello"),
            com.vmware.dr.restapi.config.v1.models.TestMessage.class, mapper).getMessage());
      assertEquals("https://localhost:443", DrDataUtil.convertTo(
            new ProbeSslSpec().uri("https://localhost:443"),
            com.vmware.dr.restapi.config.v1.models.ProbeSslSpec.class, mapper).getUri());

      com.vmware.dr.restapi.config.v1.models.SyslogServerInfo syslog = DrDataUtil.convertTo(
            new SyslogServerInfo().host("localhost").port(514)
                  .protocol(SyslogServerInfo.ProtocolEnum.TCP),
            com.vmware.dr.restapi.config.v1.models.SyslogServerInfo.class, mapper);
      assertEquals(514, syslog.getPort());
      assertEquals(com.vmware.dr.restapi.config.v1.models.SyslogServerInfo.ProtocolEnum.TCP,
            syslog.getProtocol());
   }

   private static void dispatch(List<BaseResourceConfig> configs, Set<String> missing,
         List<String> notDispatched, Set<String> dispatched) throws Exception {
      for (BaseResourceConfig config : configs) {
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
                     String message = String.valueOf(cause.getMessage());
                     if (cause instanceof UnsupportedOperationException
                           && message.startsWith("No handler registered for ")) {
                        missing.add(message.substring("No handler registered for ".length())
                              .replace(" with version ", " "));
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
