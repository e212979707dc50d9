/*
 * Resolves a message key against a Lookup built by CatalogLoader, first for the requested locale
 * and then for the default locale. The standard ResourceBundle.Control supplies the candidate
 * locales, for example zh_TW gives zh_TW, zh and then root. The first candidate that has a map in
 * the lookup is used, even if that map lacks the key. The default locale's map is resolved once in
 * the constructor and reused. A key found nowhere comes back unchanged, and a found message is
 * passed through trimQuotes.
 */
package com.vmware.dr.restapi.infrastructure.localization.catalogManager;

import com.vmware.dr.ui.tools.utilities.StringUtils;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.commons.lang.Validate;

/**
 * Localized message catalog lookup class.
 */
public class CatalogLookup {

   private static ResourceBundle.Control LOCALE_CONTROL =
      ResourceBundle.Control.getControl(
         ResourceBundle.Control.FORMAT_DEFAULT
      );

   private final CatalogLoader.Lookup _lookup;
   private final Locale _defaultLocale;
   private final Map<String, String> _defaultResourceMap;

   /**
    * Gets all locales which resource map we need to consult to find out
    * if we have localized message for the given locale.
    * @param locale Locale.
    * @return List of locales to loop up.
    */
   private static List<Locale> getLocales (Locale locale) {
      // The default control picks candidates from the locale alone, so the base name has no
      // effect; for example, en_US yields en_US, en and then the root locale.
      return LOCALE_CONTROL.getCandidateLocales("dummy.properties", locale);
   }

   /**
    * Gets resource map for the locale. If none of the candidate locales
    * has a resource map we will fallback to empty map.
    * @param locale Locale.
    * @param lookup Localization lookup.
    * @return The result map.
    */
   private static Map<String, String> getResourceMap(
      Locale locale,
      CatalogLoader.Lookup lookup
   ) {
      // Example: for en_US there is no en_US map, so the EN map is returned; if no candidate has a
      // map, the result is an empty map.
      for (Locale candidate : getLocales(locale)) {
         Map<String, String> resourceMap = lookup.get(candidate);
         if (resourceMap != null) {
            return resourceMap;
         }
      }

      return Collections.emptyMap();
   }

   /**
    * Constructs new catalog lookup.
    * @param lookup
    * @param defaultLocale
    */
   public CatalogLookup(CatalogLoader.Lookup lookup, Locale defaultLocale) {
      _lookup = lookup;
      _defaultLocale = defaultLocale;
      _defaultResourceMap = getResourceMap(defaultLocale, lookup);
   }

   /**
    * Attempts to find localized message for the given locale. Returns *key*
    * if not find a match.
    * @param locale Wanted locale.
    * @param key The key of the localized message.
    * @return Localized message or *key*.
    */
   public String getLocalizedMessage(Locale locale, String key) {
      Validate.notNull("key", key);

      if (locale == null) {
         locale = _defaultLocale;
      }

      Map<String, String> resourceMap = getResourceMap(locale, _lookup);

      String value = resourceMap.get(key);
      // The identity check avoids searching the same map twice when the requested locale resolved
      // to the default locale's map.
      if (value == null && resourceMap != _defaultResourceMap) {
         value = _defaultResourceMap.get(key);
      }
      if (value == null) {
         // Falling back to the key means callers cannot tell a missing entry from a message whose
         // text equals its key.
         return key;
      }

      return StringUtils.trimQuotes(value);
   }
}
