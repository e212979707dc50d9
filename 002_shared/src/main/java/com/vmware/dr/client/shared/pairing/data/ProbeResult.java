/*
 * Holds a URI, a thumbprint string and an array of ServiceSslInfo in public final fields set once
 * by the constructor.
 */
package com.vmware.dr.client.shared.pairing.data;

import com.vmware.vim.binding.dr.site.ServiceSslInfo;

import java.net.URI;

public class ProbeResult {
    public final URI pairLsppUrl;
    public final String pairLsppThumbprint;
    /**
     * The array reference is stored as passed, so its elements can still be changed by whoever
     * holds it.
     */
    public final ServiceSslInfo[] pairServicesSslInfos;

    public ProbeResult(URI pairLsppUrl, String pairLsppThumbprint,
            ServiceSslInfo[] pairServicesSslInfos) {
        this.pairLsppUrl = pairLsppUrl;
        this.pairLsppThumbprint = pairLsppThumbprint;
        this.pairServicesSslInfos = pairServicesSslInfos;
    }
}
