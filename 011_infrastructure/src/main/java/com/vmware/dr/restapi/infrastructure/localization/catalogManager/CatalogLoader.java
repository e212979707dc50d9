/*
 * Walks the root directory tree for files ending in .vmsg, in any letter case, and maps each
 * file's parent folder name to one of eight supported locales. It parses each file as UTF-8
 * properties into a per-locale map from key to message. The Lookup map type starts with an empty
 * map for every supported locale, so load returns all eight locales even when no file is found.
 * Files in unknown folders or files that cannot be read are logged and skipped. When several files
 * of one locale define the same key, the file processed last wins.
 */
package com.vmware.dr.restapi.infrastructure.localization.catalogManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOCase;
import org.apache.commons.io.filefilter.DirectoryFileFilter;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.io.filefilter.SuffixFileFilter;
import org.apache.commons.lang.LocaleUtils;
import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class for loading catalog entries from resource bundles.
 */
public class CatalogLoader {
   /**
    * Map type used by this loader.
    */
   interface Lookup extends Map<Locale, Map<String, String>>
   {
      // intentionally empty.
   }

   /**
    * Default implementation fo the lookup interface.
    */
   static final class LookupImpl
      extends HashMap<Locale, Map<String, String>>
      implements Lookup
   {
      /**
       * Every supported locale gets an empty mutable map up front, so load can fetch and fill it
       * without null checks; this list must name the same locales that folderNameToLocale returns.
       */
      LookupImpl() {
         super(8);
         this.put(EN_LOCALE, new HashMap<>());
         this.put(ES_LOCALE, new HashMap<>());
         this.put(DE_LOCALE, new HashMap<>());
         this.put(ZH_CN_LOCALE, new HashMap<>());
         this.put(ZH_TW_LOCALE, new HashMap<>());
         this.put(JA_LOCALE, new HashMap<>());
         this.put(KO_LOCALE, new HashMap<>());
         this.put(FR_LOCALE, new HashMap<>());
      }
   }

   private static final Logger LOGGER = LoggerFactory.getLogger(CatalogLoader.class);

   // Constants for locales.
   static final Locale EN_LOCALE = LocaleUtils.toLocale("en");
   static final Locale ES_LOCALE = LocaleUtils.toLocale("es");
   static final Locale DE_LOCALE = LocaleUtils.toLocale("de");
   static final Locale ZH_CN_LOCALE = LocaleUtils.toLocale("zh_CN");
   static final Locale ZH_TW_LOCALE = LocaleUtils.toLocale("zh_TW");
   static final Locale JA_LOCALE = LocaleUtils.toLocale("ja");
   static final Locale KO_LOCALE = LocaleUtils.toLocale("ko");
   static final Locale FR_LOCALE = LocaleUtils.toLocale("fr");

   public static Lookup EMPTY = createLookup();

   /**
    * The suffix test ignores case, so both task.vmsg and TASK.VMSG match; CatalogUpdater writes
    * its downloads with the .vmsg extension.
    */
   private static final IOFileFilter FILE_FILTER =
      new SuffixFileFilter(".vmsg", IOCase.INSENSITIVE);

   private final File _rootDir;

   /**
    * Creates new instance of the {@link Lookup} interface.
    * @return The lookup instance.
    */
   private static Lookup createLookup() {
      return new LookupImpl();
   }

   /**
    * Converts folder name to {@link Locale} instance.
    * @param folderName Folder name.
    * @return The locale or {@code null} if locale is unknown.
    */
   private static Locale folderNameToLocale(String folderName)
   {
      // The match is exact and case-sensitive: "zh_TW" maps to ZH_TW_LOCALE, but "zh_tw" or
      // "en_US" return null and the caller skips that file.
      switch (folderName) {
         case "en":
            return EN_LOCALE;
         case "es":
            return ES_LOCALE;
         case "de":
            return DE_LOCALE;
         case "zh_CN":
            return ZH_CN_LOCALE;
         case "zh_TW":
            return ZH_TW_LOCALE;
         case "ja":
            return JA_LOCALE;
         case "ko":
            return KO_LOCALE;
         case "fr":
            return FR_LOCALE;
         default:
            return null;
      }
   }

   /**
    * Loads resource bundle from a file.
    * @param file The file to load.
    * @return Resource bundle.
    * @throws IOException
    */
   private static ResourceBundle loadResourceBundle(File file)
      throws IOException
   {
      // Use property resource bundle to support encodings other than ISO-8859-1.
      try(FileInputStream is = new FileInputStream(file);
          Reader reader = new InputStreamReader(is, StandardCharsets.UTF_8))
      {
         // The Reader constructor decodes the properties text with the given charset, so UTF-8
         // messages keep their characters; the bundle holds the parsed values, and
         // try-with-resources closes both streams afterwards.
         return new PropertyResourceBundle(reader);
      }
   }

   /**
    * Constructs new catalog loader.
    * @param rootFolderName Root catalog folder.
    */
   public CatalogLoader(String rootFolderName) {
      // A null or empty folder name is rejected with IllegalArgumentException before any file
      // access.
      Validate.notEmpty(rootFolderName);
      _rootDir = new File(rootFolderName);
   }

   /**
    * Loads catalogs.
    * @return Loaded catalogs.
    */
   public Lookup load() {
      // Anything is fine as collection here since we will use lookup.
      Collection<File> files = FileUtils.listFiles(
         _rootDir,
         FILE_FILTER,
         DirectoryFileFilter.DIRECTORY
      );

      // Each call builds a fresh lookup, so results from earlier loads are never mixed into this
      // one.
      Lookup lookup = createLookup();

      for (File file : files) {
         // The locale comes only from the immediate parent folder; for example,
         // root/host1/vc/de/task_abc.vmsg has the parent "de" and so maps to DE_LOCALE.
         Locale locale = folderNameToLocale(file.getParentFile().getName());
         if (locale == null) {
            LOGGER.warn("Skipping file '" + file + "'.");
            continue;
         }

         ResourceBundle rb;
         try {
            rb = loadResourceBundle(file);
         } catch (IOException e) {
            LOGGER.warn("Failed to load file '" + file + "'.", e);
            continue;
         }

         // The lookup holds a map for every locale that folderNameToLocale can return, so this
         // check only fails if the two locale lists drift apart.
         Map<String, String> resourceMap = lookup.get(locale);
         Validate.notNull(resourceMap, "resources");

         Enumeration<String> keys = rb.getKeys();
         while (keys.hasMoreElements()) {
            String key = keys.nextElement();
            String value = rb.getString(key);

            // A duplicate key replaces the earlier value; which file wins depends on the order
            // listFiles returns, and the replacement is only logged at trace level.
            String prev = resourceMap.put(key, value);
            if (prev != null) {
               LOGGER.trace(
                  "Overriding '{}' with '{}'. Key '{}'.",
                  prev,
                  value,
                  key
               );
            }
         }
      }

      return lookup;
   }
}
