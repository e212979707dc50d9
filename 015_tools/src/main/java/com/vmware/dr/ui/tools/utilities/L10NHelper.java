package com.vmware.dr.ui.tools.utilities;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The locale of the current request, and localized messages from resource bundles.
 */
public final class L10NHelper {
   private static final Logger LOGGER = LoggerFactory.getLogger(L10NHelper.class);
   private static final ThreadLocal<Locale> LOCALE = new ThreadLocal<>();

   private L10NHelper() {
   }

   /**
    * @return a task that runs the given one with the locale as the current locale.
    */
   public static <T> Callable<T> withLocale(Callable<T> task, Locale locale) {
      return () -> ThreadContext.extendContext(task, new ContextApplierImpl<>(LOCALE, locale));
   }

   /**
    * @return the current locale, or the default locale when none is set.
    */
   public static Locale getLocale() {
      final Locale locale = LOCALE.get();
      return locale != null ? locale : Locale.getDefault();
   }

   /**
    * @return the message for the key in the current locale, with the parameters filled in.
    */
   public static String localize(String bundle, ClassLoader loader, String key, Object... params) {
      return localize(bundle, loader, getLocale(), key, params);
   }

   /**
    * @return the message for the key in the given locale, with the parameters filled in; the key
    *         itself if the bundle has no such message.
    */
   public static String localize(String bundle, ClassLoader loader, Locale locale, String key,
         Object... params) {
      String message;
      try {
         message = ResourceBundle.getBundle(bundle, locale, loader).getString(key);
      } catch (MissingResourceException e) {
         LOGGER.warn("No message '{}' in bundle '{}' for locale '{}'", key, bundle, locale);
         return key;
      }
      if (params == null || params.length == 0) {
         return message;
      }
      return new MessageFormat(message, locale).format(params);
   }
}
