/*
 * Maps the integer status codes from the DR UI health check onto named states, using a static
 * lookup table from code to constant.
 */
package com.vmware.dr.plugin.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Represent the status of a UI service.
 */
public enum UiServiceStatus {

    NOT_INSTALLED(-2),
    // The deployed version is old, so we can't get the status.
    OLD_VERSION(-1),
    // Represent an unknown error, such as a failure to connect to the plugin
    // server.
    UNKNOWN(0),
    // DR UI is healthy.
    OK(1),
    // DR UI cannot start due to configuration error.
    CONFIG_ERROR(2),
    // DR UI cannot start due to keystore error.
    KEY_STORE_ERROR(4),
    // DR UI was not started since it is missing a ssl private key or cert, or both.
    SU_CERT_PAIR_ERROR(8),
    // DR UI cannot start due to PSC error.
    PSC_ERROR(16),
    // DR UI cannot start due to web SSO error.
    WEB_SSO_ERROR(32),
    // DR UI cannot start due to solution user token error.
    SU_TOKEN_ERROR(64);

    private final int _status;
    /**
     * Must stay declared before the static block, because enum constants initialize first and the
     * remaining statics follow in source order; the loop below needs this map to exist already.
     */
    private static Map<Integer, UiServiceStatus> map = new HashMap<>();

    static {
        for (UiServiceStatus status : UiServiceStatus.values()) {
            map.put(status.get(), status);
        }
    }

    UiServiceStatus(final int status) {
        _status = status;
    }

    public int get() {
        return _status;
    }

    /**
     * Overloads the generated valueOf(String). Any code missing from the table, such as 3 or 128,
     * returns UNKNOWN instead of null or an exception.
     */
    public static UiServiceStatus valueOf(int statusCode) {
        UiServiceStatus result = map.get(statusCode);
        return (result == null) ? UiServiceStatus.UNKNOWN : result;
    }
}
