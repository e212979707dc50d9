/*
 * Carries the URL of the SRM that ran the probe and the unverified certificates it found;
 * Set.copyOf stores an unmodifiable copy, so later changes to the caller's set are not seen.
 */
package com.vmware.dr.restapi.srm.v2.handlers.pairings;

import com.vmware.dr.restapi.srm.v2.handlers.pairings.utils.CertInfo;

import java.net.URI;
import java.util.Set;

/**
 * Exception that occurs during certificate validation (probing) in case of unverified certificates.
 */
public class ProbeServicesException extends RuntimeException {
    public final URI originSrmUrl;
    public final Set<CertInfo> unverified;

    public ProbeServicesException(URI originSrmUrl, Set<CertInfo> unverified) {
        this.originSrmUrl = originSrmUrl;
        this.unverified = Set.copyOf(unverified);
    }
}
