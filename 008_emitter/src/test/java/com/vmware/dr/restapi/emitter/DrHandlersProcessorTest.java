/*
 * B1: for each annotated handler DrHandlersProcessor writes a factory beside it (operation name,
 * constructor argument names, a getInstance that casts the arguments in order) and one registrar,
 * in the packages' common prefix, that registers every factory under name, version and module. An
 * empty or duplicate name is a compile error.
 */
package com.vmware.dr.restapi.emitter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DrHandlersProcessorTest {

   /**
    * constructorParams is pasted into the constructor verbatim, so each test chooses the names and
    * types the factory must reproduce. handle only resolves its input, because the processor reads
    * the annotation and constructor and nothing else.
    */
   private static String handler(String pkg, String className, String annotation,
         String constructorParams) {
      return "package " + pkg + ";\n"
            + "import com.vmware.dr.restapi.emitter.annotations.*;\n"
            + "import com.vmware.dr.restapi.infrastructure.protocol.DrData;\n"
            + "import com.vmware.dr.restapi.infrastructure.requestHandlers.NoContextRequestHandler;\n"
            + "import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.NoContext;\n"
            + "import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;\n"
            + "import com.vmware.dr.ui.tools.reactive.Promise;\n"
            + "import com.vmware.dr.ui.tools.reactive.impl.Promises;\n"
            + annotation + "\n"
            + "public class " + className + " implements NoContextRequestHandler {\n"
            + "   public " + className + "(" + constructorParams + ") {}\n"
            + "   public Promise<? extends DrData> handle(DrData input, NoContext context) {\n"
            + "      return Promises.resolve(input);\n"
            + "   }\n"
            + "}\n";
   }

   @Test
   void writesFactoriesAndRegistrar(@TempDir Path dir) throws Exception {
      // The two handlers sit in a.b.srm and a.b.config, so their common package prefix is a.b,
      // which is where the registrar is looked up further down.
      Compilation compilation = Compilation.compile(new DrHandlersProcessor(), dir, Map.of(
            "a.b.srm.GetSiteHandler", handler("a.b.srm", "GetSiteHandler",
                  "@ApiEndpointHandler(name = \"getSite\", version = HandlerVersion.V2, module = \"srm\")",
                  "String siteId, Integer depth"),
            "a.b.config.GetDisksHandler", handler("a.b.config", "GetDisksHandler",
                  "@ConfigApiEndpointHandler(apiEndpoint = @ApiEndpointHandler(name = \"getDisks\"))",
                  "")));

      // On failure, the assertion message lists the compile errors.
      assertTrue(compilation.success, compilation.errors().toString());

      String factory = compilation.generatedSource("a.b.srm.GetSiteHandlerFactory");
      assertTrue(factory.contains("public final class GetSiteHandlerFactory extends DrHandlerFactory"), factory);
      assertTrue(factory.contains("return \"getSite\";"), factory);
      // Constructor parameter names are listed in declaration order.
      assertTrue(factory.contains("Arrays.asList(\"siteId\",\"depth\")"), factory);
      // Each argument is cast by position to its fully qualified declared type: index 0 to String
      // and index 1 to Integer.
      assertTrue(factory.contains(
            "return new GetSiteHandler((java.lang.String)args.get(0),(java.lang.Integer)args.get(1));"),
            factory);
      // A constructor without parameters yields a plain new with no arguments.
      assertTrue(compilation.generatedSource("a.b.config.GetDisksHandlerFactory")
            .contains("return new GetDisksHandler();"));

      String registrar = compilation.generatedSource("a.b.DrRequestHandlerRegistrar");
      // HandlerVersion.V2 is written as "v2" in the registration call.
      assertTrue(registrar.contains(
            "DrRequestHandlersRegistry.registerHandler(\"getSite\", \"v2\", \"srm\", new GetSiteHandlerFactory());"),
            registrar);
      assertTrue(registrar.contains(
            "DrRequestHandlersRegistry.registerHandler(\"getDisks\", \"\", \"configure\", new GetDisksHandlerFactory());"),
            registrar);
   }

   @Test
   void rejectsEmptyAndDuplicateNames(@TempDir Path dir) throws Exception {
      // Each compilation gets its own subfolder, so the second does not see the first one's
      // output.
      Compilation empty = Compilation.compile(new DrHandlersProcessor(), dir.resolve("empty"), Map.of(
            "a.NamelessHandler", handler("a", "NamelessHandler", "@ApiEndpointHandler(name = \"\")", "")));
      assertFalse(empty.success);
      // An empty name must give exactly one error, not a cascade.
      assertEquals(1, empty.errors().size());
      assertTrue(empty.errors().get(0).contains("is null or empty"), empty.errors().toString());

      // The same name under ApiEndpointHandler, registered in the default module, and under
      // SrmApiEndpointHandler, registered in "srm", still conflicts. Names must be unique whatever
      // the module.
      Compilation duplicate = Compilation.compile(new DrHandlersProcessor(), dir.resolve("duplicate"), Map.of(
            "a.FirstHandler", handler("a", "FirstHandler", "@ApiEndpointHandler(name = \"getSite\")", ""),
            "a.SecondHandler", handler("a", "SecondHandler",
                  "@SrmApiEndpointHandler(apiEndpoint = @ApiEndpointHandler(name = \"getSite\"))", "")));
      assertFalse(duplicate.success);
      // Only the presence of a message starting with "Conflict:" is checked, not how many errors
      // there are.
      assertTrue(duplicate.errors().stream().anyMatch(e -> e.startsWith("Conflict:")),
            duplicate.errors().toString());
   }
}
