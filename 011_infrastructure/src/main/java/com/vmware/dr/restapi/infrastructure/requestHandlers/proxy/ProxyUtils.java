/*
 * Integer parsing with a fallback: null or empty input returns the default after an info log, and
 * unparseable input returns it after a warning that includes the exception.
 */
package com.vmware.dr.restapi.infrastructure.requestHandlers.proxy;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utilities for proxying
 */
public class ProxyUtils {
    private static final Logger LOGGER = LoggerFactory.getLogger(ProxyUtils.class);

    /**
     * Every path returns a non-null value, so callers can safely unbox the result into an int.
     */
    public static Integer tryParseInt(String value, int defaultValue) {
        if (StringUtils.isEmpty(value)) {
            LOGGER.info("Received '' as input, will use {}", defaultValue);
            return defaultValue;
        }

        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException nfe) {
            LOGGER.warn("Failed to parse '{}' as integer, will use {}", value, defaultValue, nfe);
            return defaultValue;
        }
    }
}
