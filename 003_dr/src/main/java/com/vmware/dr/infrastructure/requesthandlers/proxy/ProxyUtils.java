/*
 * Parses an integer setting with a fallback, logging and returning the default instead of
 * throwing.
 */
package com.vmware.dr.infrastructure.requesthandlers.proxy;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProxyUtils {
   private static final Logger LOGGER = LoggerFactory.getLogger(ProxyUtils.class);

   public static Integer tryParseInt(String value, int defaultValue) {
      // Null and "" both take this branch, so the log shows '' for either.
      if (StringUtils.isEmpty(value)) {
         LOGGER.info("Received '' as input, will use {}", defaultValue);
         return defaultValue;
      }
      try {
         return Integer.parseInt(value);
      } catch (NumberFormatException nfe) {
         LOGGER.warn("Failed to parse '{}' as integer, will use {}", value, defaultValue, nfe);
      }
      // Reached only when parseInt throws; for example "80a" with default 0 returns 0.
      return defaultValue;
   }
}
