/*
 * Unchecked exception carrying a URI and the set of CertInfo entries not yet verified, both as
 * public final fields.
 */
package com.vmware.dr.client.shared.pairing.data;

import com.vmware.dr.client.shared.pairing.utils.CertInfo;

import java.net.URI;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ProbeServicesException extends RuntimeException {
    public final URI originSrmUrl;
    /**
     * Unmodifiable copy of the certificate infos that are not yet verified.
     */
    public final Set<CertInfo> unverified;

    /**
     * No message is passed to the superclass, so getMessage returns null.
     */
    public ProbeServicesException(URI originSrmUrl, Set<CertInfo> unverified) {
        this.originSrmUrl = originSrmUrl;
        // Copying into a HashSet detaches the field from the caller's set and merges entries equal
        // under CertInfo.equals; a null set throws NullPointerException.
        this.unverified = Collections.unmodifiableSet(new HashSet<>(unverified));
    }
}
