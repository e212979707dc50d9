/*
 * Reads the version and build number once, at class load, from a properties resource found through
 * this class's loader, falling back to built-in defaults. tryLoad layers the resource over a
 * defaults Properties object, so a missing file, a read error or a missing key yields the default
 * value. The build number is then parsed and written back as an integer string. Errors are printed
 * to standard output instead of being thrown, so class initialization does not fail on them.
 */
package com.vmware.dr.utils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The internal DR version and build number, read from resources.
 */
public class PluginVersion {

   private static final String VERSION_PROPS =
      "plugin-version.properties";

   private static final String DEFAULT_VERSION = "8.5.0";
   private static final Integer DEFAULT_BUILD_NUMBER = 0;

   private static final String VERSION;
   private static final String BUILD_NUMBER;

   static {
      Properties defaults = new Properties();
      defaults.setProperty("version", DEFAULT_VERSION);
      defaults.setProperty("buildNumber", DEFAULT_BUILD_NUMBER.toString());

      Properties props = tryLoad(defaults);

      VERSION = props.getProperty("version");
      // A value such as "12a" is reported and falls back to 0; a numeric one such as "007" becomes
      // "7".
      BUILD_NUMBER = tryParseInt(props.getProperty("buildNumber"), DEFAULT_BUILD_NUMBER).toString();
   }

   public static String getVersion() {
      return VERSION;
   }

   public static String getBuildNumber() {
      return BUILD_NUMBER;
   }

   private static Properties tryLoad(Properties defaults) {
      Properties props = new Properties(defaults);

      ClassLoader thisLoader = PluginVersion.class.getClassLoader();

      try (InputStream is = thisLoader.getResourceAsStream(VERSION_PROPS)) {
         if(is == null) printError("Unable to load resource file",
               new FileNotFoundException(VERSION_PROPS));
         else props.load(is);
      } catch (IOException e) {
         printError("Unable to load resource file", e);
      }

      return props;
   }

   private static Integer tryParseInt(String value, int defaultValue) {
      try {
         return Integer.parseInt(value);
      }
      catch (NumberFormatException nfe) {
         String msg = String.format("Unable to parse '%s' as integer.", value);
         printError(msg, nfe);
         return defaultValue;
      }
   }

   private static void printError(String msg, Exception exc) {
      System.out.println(msg);
      exc.printStackTrace(System.out);
   }
}
