/*
 * Reads the plugin version and build number once, at class load, from a classpath properties file.
 * It falls back to built-in defaults when the file or a key is missing or the build number does
 * not parse.
 */
package com.vmware.dr.restapi.topology.impl.utils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PluginVersion {
   private static final String VERSION_PROPS = "plugin-version.properties";

   private static final String DEFAULT_VERSION = "8.7.0";
   private static final Integer DEFAULT_BUILD_NUMBER = 0;

   private static final String VERSION;
   private static final String BUILD_NUMBER;

   static {
      final Properties props = new Properties();
      // These defaults sit underneath the loaded file, so any key the file omits keeps its
      // default.
      props.setProperty("version", DEFAULT_VERSION);
      props.setProperty("buildNumber", DEFAULT_BUILD_NUMBER.toString());

      final Properties result = tryLoad(props);
      VERSION = result.getProperty("version");
      // The build number is passed through an int parse, so "042" becomes "42" and "abc" becomes
      // "0".
      BUILD_NUMBER = tryParseInt(result.getProperty("buildNumber"),
         DEFAULT_BUILD_NUMBER).toString();
   }

   public static String getVersion() {
      return VERSION;
   }

   public static String getBuildNumber() {
      return BUILD_NUMBER;
   }

   private static Properties tryLoad(Properties defaults) {
      // Created with defaults chained rather than copied, so getProperty falls back to them for
      // absent keys.
      final Properties props = new Properties(defaults);

      final ClassLoader thisLoader = PluginVersion.class.getClassLoader();
      final InputStream versionPropsStream
            = thisLoader.getResourceAsStream(VERSION_PROPS);
      // A missing resource is not fatal; the error is printed and only the defaults are returned.
      if (versionPropsStream == null) {
         printError("Unable to load resource file",
            new FileNotFoundException(VERSION_PROPS));
         return props;
      }

      // closes inner stream
      try (InputStream is = versionPropsStream) {
         props.load(is);
      } catch (IOException e) {
         printError("Unable to load resource file", e);
      }

      return props;
   }

   private static Integer tryParseInt(String value, int defaultValue) {
      try {
         return Integer.parseInt(value);
      } catch (NumberFormatException nfe) {
         final String msg = String.format("Unable to parse '%s' as integer.",
            value);
         printError(msg, nfe);
         return defaultValue;
      }
   }

   /**
    * Writes to standard output because it runs during static initialization, before any logger is
    * involved.
    */
   private static void printError(String msg, Exception exc) {
      System.out.println(msg);
      exc.printStackTrace(System.out);
   }
}
