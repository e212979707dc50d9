/*
 * Tests the DownloadComponentDeps Maven goal without Maven. Each test builds the goal with mojo,
 * which sets its private fields by reflection, and then calls execute against the folder that
 * STAND_IN names, using a JUnit temporary folder as the build root. The tests cover three cases:
 * disabling auto components skips the run even when the toolchain path does not exist; a specinfo
 * properties file is kept while its modification time is ahead and rewritten once it is old; and a
 * missing toolchain or gobuild script makes execute throw MojoExecutionException naming the path.
 */
package com.vmware.dr.ui.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.maven.plugin.MojoExecutionException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The goal's own rules, run against the gobuild stand-in in stubs/gobuild.
 */
public class DownloadComponentDepsTest {
   private static final File STAND_IN = new File("../stubs/gobuild").getAbsoluteFile();

   @TempDir
   Path _tmp;

   /**
    * Sets every field that execute reads. Only tcroot and buildApps change from test to test; the
    * sources come from STAND_IN's src, the target is "sample", the object folder is "release" and
    * the build root is the per-test temporary folder.
    */
   private DownloadComponentDeps mojo(String tcroot, String buildApps) throws Exception {
      DownloadComponentDeps mojo = new DownloadComponentDeps();
      set(mojo, "_tcroot", tcroot);
      set(mojo, "_buildApps", buildApps);
      set(mojo, "_mainSrcRoot", new File(STAND_IN, "src"));
      set(mojo, "_gobuildTarget", "sample");
      set(mojo, "_objDir", "release");
      set(mojo, "_buildRoot", _tmp.toFile());
      return mojo;
   }

   private static void set(Object target, String name, Object value) throws Exception {
      // getDeclaredField finds only fields declared in DownloadComponentDeps itself, not inherited
      // ones; a misspelt name throws NoSuchFieldException, which fails the test.
      Field field = DownloadComponentDeps.class.getDeclaredField(name);
      field.setAccessible(true);
      field.set(target, value);
   }

   @Test
   public void autoComponentsFalseSkipsEverything() throws Exception {
      DownloadComponentDeps mojo = mojo(_tmp.resolve("missing").toString(), null);
      set(mojo, "_gobuildAutoComponents", "false");
      // Nothing is asserted: the test passes if execute returns without throwing, even though the
      // toolchain path does not exist.
      mojo.execute();
   }

   @Test
   public void upToDatePropertiesFileSkipsTheRun() throws Exception {
      DownloadComponentDeps mojo = mojo(new File(STAND_IN, "toolchain").getPath(),
         new File(STAND_IN, "apps/bin").getPath());
      // The path is built as build root, then object folder, then gobuild/specinfo, then the
      // target name with .properties, here release and sample.
      Path props = _tmp.resolve("release/gobuild/specinfo/sample.properties");
      Files.createDirectories(props.getParent());
      Files.writeString(props, "KEPT=1\n");
      // One hour ahead of now, so execute treats the file as current and leaves KEPT=1 in place.
      props.toFile().setLastModified(System.currentTimeMillis() + 3_600_000L);
      mojo.execute();
      assertEquals("KEPT=1\n", Files.readString(props));

      // 1000 ms after the epoch makes the file older than anything else, so the second run
      // rewrites it.
      props.toFile().setLastModified(1000L);
      mojo.execute();
      String written = Files.readString(props);
      assertTrue(written.startsWith("GOBUILD_ARG1_ROOT=deps\nGOBUILD_ARG2_ROOT=sample\n"), written);
      assertTrue(written.contains("=--buildtype=release\n"), written);
   }

   @Test
   public void missingToolchainOrGobuildFails() throws Exception {
      String missing = _tmp.resolve("missing").toString();
      MojoExecutionException e = assertThrows(MojoExecutionException.class,
         () -> mojo(missing, null).execute());
      assertTrue(e.getMessage().startsWith("Toolchain path " + missing + " is not accessible."), e.getMessage());

      e = assertThrows(MojoExecutionException.class,
         () -> mojo(new File(STAND_IN, "toolchain").getPath(), _tmp.toString()).execute());
      // The expected text joins the buildApps folder and "gobuild" with '/', so this assertion
      // assumes that separator.
      assertEquals("Gobuild script: '" + _tmp + "/gobuild' does not exist.", e.getMessage());
   }
}
