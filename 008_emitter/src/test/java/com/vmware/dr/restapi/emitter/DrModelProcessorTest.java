/*
 * B2: for each @DrModel class DrModelProcessor writes its response entity (the model plus
 * "_meta"), response list and factory, and a DrResponseFactoryRegistrar registering each factory;
 * the written classes compile, and the factory copies a model into its entity.
 */
package com.vmware.dr.restapi.emitter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vmware.dr.restapi.infrastructure.protocol.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.meta.MetaError;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;
import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs DrModelProcessor through the Compilation helper over one in-memory model source, checks the
 * text of each generated file, then loads the compiled output to call the generated factory for
 * real.
 */
class DrModelProcessorTest {

   private static final String SITE =
         "package a.b.models;\n"
         + "import com.vmware.dr.restapi.emitter.annotations.DrModel;\n"
         + "import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;\n"
         + "import io.swagger.v3.oas.annotations.media.Schema;\n"
         + "@DrModel\n"
         + "@Schema(description = \"Site pair\")\n"
         + "public class Site extends AbstractDrModel {\n"
         + "   private String name;\n"
         + "   public String getName() { return name; }\n"
         + "   public void setName(String name) { this.name = name; }\n"
         + "}\n";

   @Test
   void writesEntityListFactoryAndRegistrar(@TempDir Path dir) throws Exception {
      Compilation compilation = Compilation.compile(new DrModelProcessor(), dir,
            Map.of("a.b.models.Site", SITE));
      // The assertion message is the compiler's error list, so a processor failure shows its
      // diagnostics.
      assertTrue(compilation.success, compilation.errors().toString());

      // The generated classes share the model's package, a.b.models, and so does the registrar;
      // generatedSource looks each one up by its fully qualified name.
      String entity = compilation.generatedSource("a.b.models.SiteDrResponseEntity");
      assertTrue(entity.contains("public final class SiteDrResponseEntity extends Site"), entity);
      assertTrue(entity.contains("@JsonProperty(\"_meta\")"), entity);
      assertTrue(entity.contains("description = \"Site pair\""), entity);
      String list = compilation.generatedSource("a.b.models.SiteDrResponseList");
      assertTrue(list.contains("public final class SiteDrResponseList extends DrResponseList<Site>"), list);
      assertTrue(list.contains("List of entities about: Site pair"), list);
      String factory = compilation.generatedSource("a.b.models.SiteDrResponseFactory");
      assertTrue(factory.contains("implements DrResponseFactory<Site>"), factory);
      String registrar = compilation.generatedSource("a.b.models.DrResponseFactoryRegistrar");
      assertTrue(registrar.contains(
            "DrResponseFactoryRegistry.registerResponseFactory(Site.class, new SiteDrResponseFactory());"),
            registrar);

      // The loader's parent is the test's class loader, so DrModel, DrResponseFactory and Metadata
      // resolve to the same classes the test casts to, and only the model and generated classes
      // come from compilation.classes.
      try (URLClassLoader loader = new URLClassLoader(new URL[] { compilation.classes.toUri().toURL() },
            getClass().getClassLoader())) {
         // Reflection is needed because Site exists only in the compiled output, not on the test's
         // own classpath.
         DrModel site = (DrModel) loader.loadClass("a.b.models.Site").getConstructor().newInstance();
         site.getClass().getMethod("setName", String.class).invoke(site, "Palo Alto");
         @SuppressWarnings("unchecked")
         DrResponseFactory<DrModel> siteFactory = (DrResponseFactory<DrModel>) loader
               .loadClass("a.b.models.SiteDrResponseFactory").getConstructor().newInstance();

         // One MetaError with code "1.4" goes in, so the entity's metadata should hold exactly
         // that error.
         DrModel response = siteFactory.createResponseEntity(site,
               List.of(new MetaError().code("1.4").message("bad").fieldPath("name")));

         assertEquals("a.b.models.SiteDrResponseEntity", response.getClass().getName());
         // Reading "Palo Alto" back from the entity shows the factory copied the model's property.
         assertEquals("Palo Alto", response.getClass().getMethod("getName").invoke(response));
         // getMeta0 is how the generated entity exposes its metadata; the first error's code must
         // be the "1.4" passed in.
         Metadata meta = (Metadata) response.getClass().getMethod("getMeta0").invoke(response);
         assertEquals("1.4", meta.getErrors().iterator().next().getCode());
      }
   }
}
