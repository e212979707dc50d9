/*
 * Immutable holder for one probe's output: the probed lookup service URL, its observed thumbprint
 * and per-service SSL details; the array reference is stored without copying.
 */
package com.vmware.dr.restapi.srm.v2.handlers.pairings;

import com.vmware.vim.binding.dr.site.ServiceSslInfo;

import java.net.URI;

public class ProbeResult {

    public final URI pairLsppUrl;
    public final String pairLsppThumbprint;
    public final ServiceSslInfo[] pairServicesSslInfos;

    public ProbeResult(URI pairLsppUrl, String pairLsppThumbprint, ServiceSslInfo[] pairServicesSslInfos) {
        this.pairLsppUrl = pairLsppUrl;
        this.pairLsppThumbprint = pairLsppThumbprint;
        this.pairServicesSslInfos = pairServicesSslInfos;
    }
}
