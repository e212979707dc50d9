/*
 * Turns faults and message ids into localized text using a catalog lookup that init builds from
 * disk and reload swaps out. getLocalizedMessage(Exception, Locale) routes each fault by type.
 * Extended faults with the SRM or HMS id prefix go to their own handlers, vim binding classes go
 * to the VC handler, and anything else yields its plain message. Each handler looks up a
 * '<key>.summary' template and falls back to the fault's own message when the lookup returns the
 * key unchanged. Otherwise it fills the template's placeholders from properties, data pairs or
 * nested faults.
 */
package com.vmware.dr.restapi.infrastructure.localization;

import com.vmware.dr.restapi.infrastructure.localization.catalogManager.CatalogLoader;
import com.vmware.dr.restapi.infrastructure.localization.catalogManager.CatalogLookup;
import com.vmware.dr.ui.tools.utilities.L10NHelper;
import com.vmware.vim.binding.vim.KeyValue;
import com.vmware.vim.binding.vim.fault.ExtendedFault;
import com.vmware.vim.binding.vmodl.KeyAnyValue;
import com.vmware.vim.binding.vmodl.LocalizableMessage;
import com.vmware.vim.binding.vmodl.MethodFault;
import com.vmware.vim.binding.vmodl.RuntimeFault;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LocalizationUtil {
   private static final Logger LOGGER = LoggerFactory.getLogger(LocalizationUtil.class);

   private static final Locale DEFAULT_LOCALE = Locale.US;

   /**
    * Null until init runs; reload refuses to work without it.
    */
   private static volatile CatalogLoader LOADER;

   /**
    * Starts on an empty catalog so it is never null before init; reload replaces the whole
    * instance, and volatile makes the new one visible to every thread.
    */
   private static volatile CatalogLookup LOOK_UP = new CatalogLookup(CatalogLoader.EMPTY, DEFAULT_LOCALE);

   private static final String VC_PACKAGE = "com.vmware.vim.binding.vim";

   /**
    * Fault type id prefixes, here and below, that route an ExtendedFault to the SRM or HMS
    * handler.
    */
   private static final String SRM_FAULT_KEY_PREFIX = "com.vmware.vcDr.";

   private static final String HMS_FAULT_KEY_PREFIX = "com.vmware.vcHms.";

   private static final String SUMMARY_KEY_SUFFIX = ".summary";

   /**
    * Wrapper fault id whose cause, when present, is localized instead of the wrapper.
    */
   private static final String HMS_METHOD_FAULT_ID = "com.vmware.vcHms.hms.fault.HmsMethodFault";

   private static final String PROP_GROUP = "prop";

   private static final String ENUM_TYPE_GROUP = "type";

   private static final String VC_PROPERTY_PLACEHOLDER = "\\{\\s?((?<" + PROP_GROUP + ">\\w+)" +
         "(\\.@enum\\.(?<" + ENUM_TYPE_GROUP + ">\\w+" + "(\\.\\w+)*))?)" + "(\\.\\w+)*\\s?}";

   private static final Pattern VC_PROP = Pattern.compile(VC_PROPERTY_PLACEHOLDER);

   /**
    * Matches a data placeholder: '[data.vmName]' gives prop=vmName, and '[data.a.b]' gives
    * prop=a.b.
    */
   private static final Pattern DATA_PROP = Pattern.compile("\\[data\\.(?<" + PROP_GROUP + ">(\\w+\\.*)+)]");

   /**
    * Called from the catalog filter's init; if this first reload fails, the empty lookup stays
    * because its false result is ignored here.
    */
   static void init(String baseDir) {
      LOADER = new CatalogLoader(baseDir);
      reload();
   }

   /**
    * Builds a complete new lookup before assigning it, so readers see either the old catalogs or
    * the new ones. A RuntimeException while loading is logged, returns false and keeps the old
    * lookup.
    */
   public static boolean reload() {
      if (LOADER == null) {
         throw new IllegalStateException("LOADER");
      }
      try {
         LOOK_UP = new CatalogLookup(LOADER.load(), DEFAULT_LOCALE);
         return true;
      } catch (RuntimeException e) {
         LOGGER.warn("Failed to reload catalogs", e) ;
         return false;
      }
   }

   /**
    * Get localized message using current thread locale for specified message id.
    * @param key - message id
    * @return localized message if there is one for specified message id or the message id itself.
    * */
   public static String getLocalizedMessage(String key) {
      return getLocalizedMessageGivenLocale(key, L10NHelper.getLocale());
   }

   /**
    * Get localized message using the given locale for specified message id.
    * @param key - message id
    * @return localized message if there is one for specified message id or the message id itself.
    * */
   private static String getLocalizedMessageGivenLocale(String key, Locale locale) {
      return LOOK_UP.getLocalizedMessage(locale, key);
   }

   /**
    * Get default error message for specified fault.
    * @param fault - fault across vc, srm, hms
    * @throws IllegalArgumentException - if fault is null
    */
   public static String getLocalizedMessage(Exception fault) {
      return getLocalizedMessage(fault, L10NHelper.getLocale());
   }

   /**
    * Get default error message for specified fault.
    * @param fault - fault to get error messages for
    * @return error message
    * @throws IllegalArgumentException - if fault is null
    */
   private static String getVcLocalizedMessage(Exception fault, Locale locale) {
      // Only MethodFault and RuntimeFault subclasses are templated, keyed by the simple class name
      // plus '.summary'; for example, a NotFound fault looks up 'NotFound.summary'.
      Validate.notNull(fault);

      if (!(fault instanceof MethodFault || fault instanceof RuntimeFault)) {
         return fault.getMessage();
      }

      String faultKey = fault.getClass().getSimpleName() + SUMMARY_KEY_SUFFIX;
      String messageTemplate = LOOK_UP.getLocalizedMessage(locale, faultKey);

      // A missing entry shows up as the lookup returning the key itself.
      if (faultKey.equals(messageTemplate)) {
         // there no localized message for fault class, return fault default message
         return fault.getMessage();
      }

      Matcher m = VC_PROP.matcher(messageTemplate);
      if (m.find()) {
         // Capacity is a guess of twice the template length, to limit regrowth as values are
         // appended.
         StringBuffer sb = new StringBuffer(2 * messageTemplate.length());

         do {
            String property = m.group(PROP_GROUP);
            String enumType = m.group(ENUM_TYPE_GROUP);

            // Each placeholder reads the named bean property of the fault; an unreadable property
            // yields its own name as the text.
            String value = Objects.toString(getPropertyValue(fault, property), property);

            if (enumType == null) {
               // quoteReplacement keeps '$' and '\' in values literal instead of letting them act
               // as group references.
               m.appendReplacement(sb, Matcher.quoteReplacement(value));
            } else {
               // Enum placeholders are localized a second time; for example, type vim.HostState
               // with value connected looks up 'vim.HostState.connected.summary'.
               String enumKey = enumType + "." + value + SUMMARY_KEY_SUFFIX;
               String msg = LOOK_UP.getLocalizedMessage(locale, enumKey);
               m.appendReplacement(sb, Matcher.quoteReplacement(msg));
            }
         } while (m.find());

         m.appendTail(sb);
         return sb.toString();
      }

      return messageTemplate;
   }

   /**
    * Get property value from specified exception instance by property name.
    * @param throwable target fault object.
    * @param propName to get value of.
    * @return property value, or the property name if it cannot be read.
    * */
   private static Object getPropertyValue(Throwable throwable, String propName) {
      // PropertyUtils reads the value through bean getters and accepts nested paths.
      try {
         return PropertyUtils.getProperty(throwable, propName);
      } catch (Exception exc) {
         LOGGER.warn("Failed to read property '{}' of '{}'", propName, throwable);
         return propName;
      }
   }

   /**
    * Get default error message for specified fault.
    * @param fault - fault to get error messages for
    * @return error message
    * @throws IllegalArgumentException - if fault is null
    */
   private static String getHmsLocalizedMessage(Throwable fault, Locale locale) {
      Validate.notNull(fault);

      if (!(fault instanceof ExtendedFault)) {
         return fault.getMessage();
      }

      ExtendedFault extendedFault = (ExtendedFault) fault;

      String id = extendedFault.getFaultTypeId();

      // For the generic HMS wrapper, the message comes from its cause through the dispatcher; the
      // identity check stops a fault that names itself as its cause from recursing forever.
      if (HMS_METHOD_FAULT_ID.equals(id)) {
         MethodFault cause = extendedFault.getFaultCause();
         if (cause != null && cause != fault) {
            return getLocalizedMessage(cause, locale);
         }
      }

      // The full fault type id plus '.summary' is the catalog key.
      String key = id + SUMMARY_KEY_SUFFIX;
      String messageTemplate = LOOK_UP.getLocalizedMessage(locale, key);

      if (key.equals(messageTemplate)) {
         // there is no localized message for fault class, return fault default message
         return extendedFault.getMessage();
      }

      Map<String, String> dataValueByKey = getDataPropertyValueByKey(extendedFault);

      Matcher m = DATA_PROP.matcher(messageTemplate);
      if (m.find()) {
         StringBuffer sb = new StringBuffer(messageTemplate.length() + dataValueByKey.size() * 10);

         do {
            String nextKey = m.group(PROP_GROUP);
            // A data key with no value in the fault is written out as the key itself; for example,
            // '[data.vmName]' becomes 'vmName'.
            String msg = dataValueByKey.getOrDefault(nextKey, nextKey);
            m.appendReplacement(sb, Matcher.quoteReplacement(msg));
         } while (m.find());

         m.appendTail(sb);
         return sb.toString();
      }

      return messageTemplate;
   }

   /**
    * Get default error message for specified fault.
    * @param fault - fault to get error messages for
    * @return error message
    * @throws IllegalArgumentException - if fault is null
    */
   private static String getSrmLocalizedMessage(Exception fault, Locale locale) {
      Validate.notNull(fault);

      if (!(fault instanceof ExtendedFault)) {
         return fault.getMessage();
      }

      ExtendedFault extendedFault = (ExtendedFault) fault;
      if (!extendedFault.getFaultTypeId().startsWith(SRM_FAULT_KEY_PREFIX)) {
         return extendedFault.getMessage();
      }

      String key = extendedFault.getFaultTypeId() + SUMMARY_KEY_SUFFIX;
      String messageTemplate = LOOK_UP.getLocalizedMessage(locale, key);

      if (key.equals(messageTemplate)) {
         // there is no localized message for fault class, return fault default message
         return extendedFault.getMessage();
      }

      Map<String, MethodFault> faultByKey = getNestedFaultsByKey(extendedFault);
      Map<String, String> dataValueByKey = getDataPropertyValueByKey(extendedFault);

      // With neither nested faults nor data pairs, the raw fault message is returned even when a
      // template exists.
      if (faultByKey.isEmpty() && dataValueByKey.isEmpty()) {
         return extendedFault.getMessage();
      }

      Matcher m = DATA_PROP.matcher(messageTemplate);
      if (m.find()) {
         StringBuffer sb = new StringBuffer(messageTemplate.length() + (faultByKey.size() + dataValueByKey.size()) * 10);

         do {
            String nextKey = m.group(PROP_GROUP);
            // A nested fault under the placeholder key wins over a data value with the same key,
            // and it is localized recursively with the same locale.
            MethodFault mf = faultByKey.get(nextKey);
            if (mf == null) {
               String msg = dataValueByKey.getOrDefault(nextKey, nextKey);
               m.appendReplacement(sb, Matcher.quoteReplacement(msg));
            } else {
               String localizedMsg = getLocalizedMessage(mf, locale);
               m.appendReplacement(sb, Matcher.quoteReplacement(localizedMsg));
            }
         } while (m.find());

         m.appendTail(sb);
         return sb.toString();
      }

      // Unlike the HMS handler, a template with no data placeholders is not used; the fault's own
      // message is returned instead.
      return extendedFault.getMessage();
   }

   /**
    * Gets default error message specific to fault according to the given locale
    * @param fault - fault to get error messages for
    * @return error message
    * @throws IllegalArgumentException - if fault is null
    */
   public static String getLocalizedMessage(Exception fault, Locale locale) {
      Validate.notNull(fault, "fault");

      // The SRM and HMS prefixes take precedence; an ExtendedFault with any other id falls through
      // to the package check below.
      if (fault instanceof ExtendedFault) {
         ExtendedFault ef = (ExtendedFault)fault;
         if (ef.getFaultTypeId().startsWith(SRM_FAULT_KEY_PREFIX)) {
            return getSrmLocalizedMessage(ef, locale);
         } else if (ef.getFaultTypeId().startsWith(HMS_FAULT_KEY_PREFIX)) {
            return getHmsLocalizedMessage(ef, locale);
         }
      }

      // Any class whose canonical name starts with the vim binding package, including
      // ExtendedFault itself, goes to the VC handler.
      if (fault.getClass().getCanonicalName().startsWith(VC_PACKAGE)) {
         return getVcLocalizedMessage(fault, locale);
      }

      // Everything else yields its plain message, which may be null.
      return fault.getMessage();
   }

   /**
    * Gets data properties of specified fault curated in a map where key is property name
    * @param fault - fault to get data properties for
    * @return data properties
    * @throws NullPointerException - if fault is null
    */
   private static Map<String, String> getDataPropertyValueByKey(ExtendedFault fault) {
      // Maps each key to its value from the fault's data pairs; null or empty data gives an empty
      // map, and a repeated key makes Collectors.toMap throw IllegalStateException.
      KeyValue[] params = fault.getData();

      if (ArrayUtils.isEmpty(params)) {
         return Collections.emptyMap();
      }

      return Arrays.stream(params).collect(Collectors.toMap(KeyValue::getKey, KeyValue::getValue));
   }

   /**
    * Gets child nested faults of specified fault
    * @param fault - fault to get nested faults for
    * @return fault by key
    * @throws NullPointerException - if fault is null
    */
   private static Map<String, MethodFault> getNestedFaultsByKey(ExtendedFault fault) {
      LocalizableMessage[] messageArray = fault.getFaultMessage();
      if (ArrayUtils.isEmpty(messageArray)) {
         return Collections.emptyMap();
      }

      // Only the first message whose key equals the fault's own type id supplies the nested
      // faults.
      LocalizableMessage message = Arrays.stream(messageArray)
                                         .filter(msg -> fault.getFaultTypeId().equals(msg.getKey()))
                                         .findFirst().orElse(null);

      if (message == null) {
         return Collections.emptyMap();
      }

      KeyAnyValue[] faults = message.getArg();
      if (ArrayUtils.isEmpty(faults)) {
         return Collections.emptyMap();
      }

      // Keeps only arguments holding a MethodFault other than the fault itself, so a self
      // reference cannot recurse; a repeated key throws IllegalStateException.
      return Arrays.stream(faults)
              .filter(kav -> kav.getValue() instanceof MethodFault
                      && kav.getValue() != fault)
              .collect(Collectors.toMap(KeyAnyValue::getKey,
                                        kav -> (MethodFault) kav.getValue()));
   }
}
