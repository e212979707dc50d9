/*
 * Upload steps a POST can name in the x-dr-proxy-state header; fromString matches names without
 * regard to case and returns null for a missing or unknown value, which ProxyFilter treats as a
 * single-request upload.
 */
package com.vmware.dr.restapi.infrastructure.requestHandlers.proxy;

/**
 * Specify the proxy states to indicate what state the upload request is in.
 * x-dr-proxy-state header is included in upload requests to indicate in which state of uploads the request is.
 */
public enum ProxyState {
    START,
    CHUNK,
    STOP,
    CANCEL;

    public static ProxyState fromString(String val) {
        for (ProxyState b : ProxyState.values()) {
            if (b.name().equalsIgnoreCase(val)) {
                return b;
            }
        }
        return null;
    }
}
