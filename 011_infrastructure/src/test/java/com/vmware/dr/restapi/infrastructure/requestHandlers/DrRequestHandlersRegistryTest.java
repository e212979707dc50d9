/*
 * The registry finds a handler by module, operation and version, and its factory builds the
 * handler from the call's properties in the order the handler's constructor takes them.
 */
package com.vmware.dr.restapi.infrastructure.requestHandlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.vmware.dr.restapi.infrastructure.data.StringDrData;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.NoContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The registry is static: the three factories registered here and the final completeRegistration
 * call stay in effect for the rest of the JVM run, so later registrations then fail.
 */
class DrRequestHandlersRegistryTest {

   /** Answers with its version and the ids it was built with. */
   static final class EchoHandler implements NoContextRequestHandler {
      /**
       * Read directly by answer() to tell which factory built the handler and with which values.
       */
      final String _answer;

      EchoHandler(String answer) {
         _answer = answer;
      }

      /**
       * Not called by the test; the lookup is checked through _answer alone.
       */
      @Override
      public Promise<? extends DrData> handle(DrData requestargs, NoContext context) {
         return Promises.resolve(new StringDrData(_answer));
      }
   }

   /**
    * getConstructorArgs names the property keys. getInstance receives their values as a list in
    * that same order.
    */
   static final class EchoHandlerFactory extends DrHandlerFactory {
      private final String _version;

      EchoHandlerFactory(String version) {
         _version = version;
      }

      @Override
      public String getName() {
         // The version suffix gives each of the three registered factories its own name.
         return "EchoHandler" + _version;
      }

      @Override
      protected List<String> getConstructorArgs() {
         // This list, not the property map, fixes the order: pairing_id comes first and group_id
         // second.
         return List.of("pairing_id", "group_id");
      }

      @Override
      protected DrRequestHandler getInstance(List<Object> inputParams) {
         // The answer takes the form version:first/second, for example "v2:p-1/g-7".
         return new EchoHandler(_version + ":" + inputParams.get(0) + "/" + inputParams.get(1));
      }
   }

   @Test
   void findsTheHandlerOfTheRequestedVersionAndModule() {
      DrRequestHandlersRegistry.registerHandler("getGroup", HandlerVersion.V1.version, "srm",
            new EchoHandlerFactory("v1"));
      DrRequestHandlersRegistry.registerHandler("getGroup", HandlerVersion.V2.version, "srm",
            new EchoHandlerFactory("v2"));
      // The two-argument form registers without version or module, and only the two-argument
      // getHandler finds it.
      DrRequestHandlersRegistry.registerHandler("getGroup", new EchoHandlerFactory("default"));

      // Map.of has no fixed order, so the p-1/g-7 order in the answers can only come from
      // getConstructorArgs.
      Map<String, Object> properties = Map.of("group_id", "g-7", "pairing_id", "p-1");

      assertEquals("v2:p-1/g-7", answer(DrRequestHandlersRegistry.getHandler(
            "getGroup", HandlerVersion.V2, "srm", properties)));
      assertEquals("v1:p-1/g-7", answer(DrRequestHandlersRegistry.getHandler(
            "getGroup", HandlerVersion.V1, "srm", properties)));
      assertEquals("default:p-1/g-7", answer(DrRequestHandlersRegistry.getHandler(
            "getGroup", properties)));
      // A missing property is passed as null rather than failing the lookup.
      assertEquals("v1:null/g-7", answer(DrRequestHandlersRegistry.getHandler(
            "getGroup", HandlerVersion.V1, "srm", Map.of("group_id", "g-7"))));

      // Neither an unregistered version nor an unregistered module falls back to the default
      // factory; both throw UnsupportedOperationException.
      assertThrows(UnsupportedOperationException.class, () -> DrRequestHandlersRegistry
            .getHandler("getGroup", HandlerVersion.V3, "srm", properties));
      assertThrows(UnsupportedOperationException.class, () -> DrRequestHandlersRegistry
            .getHandler("getGroup", HandlerVersion.V1, "vr", properties));

      // Once registration is completed, any further registerHandler call throws
      // IllegalStateException.
      DrRequestHandlersRegistry.completeRegistration();
      assertThrows(IllegalStateException.class, () -> DrRequestHandlersRegistry
            .registerHandler("getPlan", new EchoHandlerFactory("late")));
   }

   /**
    * Every handler built in this test is an EchoHandler, so the cast holds.
    */
   private static String answer(DrRequestHandler<?> handler) {
      return ((EchoHandler) handler)._answer;
   }
}
