/*
 * Lenient parsing helpers that log and return the given default instead of throwing when the input
 * is null, empty or unparsable.
 */
package com.vmware.dr.client.shared.logs;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogUtils {

   private static final Logger LOGGER =
         LoggerFactory.getLogger(LogUtils.class);

   /**
    * Null or "" returns the default. "8443" returns 8443. Both "abc" and "99999999999", which
    * overflows int, raise NumberFormatException, which is caught, so they return the default.
    */
   public static Integer tryParseInt(String value, int defaultValue) {
      if (StringUtils.isEmpty(value)) {
         LOGGER.info("Received '' as input, will use {}", defaultValue);
         return defaultValue;
      }

      try {
         return Integer.parseInt(value);
      } catch (NumberFormatException nfe) {
         LOGGER.warn("Failed to parse '{}' as integer, will use {}", value, defaultValue,
               nfe);
         return defaultValue;
      }
   }

   public static Boolean tryParseBool(String value, boolean defaultValue) {
      if (StringUtils.isEmpty(value)) {
         LOGGER.info("Received '' as input, will use {}", defaultValue);
         return defaultValue;
      }

      // Boolean.parseBoolean is true only for "true" in any letter case, so non-empty text such as
      // "yes" yields false rather than the default.
      try {
         return Boolean.parseBoolean(value);
      } catch (NumberFormatException nfe) {
         LOGGER.warn("Failed to parse '{}' as integer, will use {}", value, defaultValue,
               nfe);
         return defaultValue;
      }
   }
}
