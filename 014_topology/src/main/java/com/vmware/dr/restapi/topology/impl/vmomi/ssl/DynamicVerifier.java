/*
 * Checks server certificates against a growing set of trusted thumbprints, kept as a sorted array
 * that is swapped atomically on each addition. verify records on a thread-local whether the
 * offered thumbprint is in the set. It answers MATCH then, or whenever any SHA-256 thumbprint has
 * been added. onSuccess, called afterwards on the same thread, reads and clears that flag. If
 * neither the thumbprint nor a trusted chain with verified assertions settles the check, it hashes
 * the leaf certificate with SHA-256. When that value is in the set, it adds the offered thumbprint
 * so later checks match directly.
 */
package com.vmware.dr.restapi.topology.impl.vmomi.ssl;

import com.vmware.dr.restapi.topology.impl.vmomi.vlsi.VlsiClientUtils;
import com.vmware.vim.vmomi.client.http.ThumbprintVerifier;
import com.vmware.vim.vmomi.core.impl.SslUtil;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

import javax.net.ssl.SSLException;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DynamicVerifier implements ThumbprintVerifier {
    private static final Logger LOGGER = LoggerFactory.getLogger(
            DynamicVerifier.class);
    /**
     * Carries verify's result to the following onSuccess on the same thread, and is static, so all
     * instances share it.
     */
    private static final ThreadLocal<Boolean> VERIFIED = new ThreadLocal<>();
    private static final String SHA256 = "SHA-256";
    private static final String[] EMPTY_ARR = new String[]{};
    /**
     * Uppercase hex pairs joined by colons, 32 pairs in all: 64 digits plus 31 colons make the 95
     * characters isSHA256 also checks.
     */
    private static final Pattern SHA256_PATTERN = Pattern.compile(
            "[A-F0-9]{2}(?::[A-F0-9]{2}){31}");

    private static boolean isSHA256(String thumbprint) {
        Validate.notNull(thumbprint, "thumbprint");

        return thumbprint.length() == 95
                && SHA256_PATTERN.matcher(thumbprint).matches();
    }

    /**
     * Kept sorted so binarySearch works. The array is never changed in place, only swapped for a
     * new copy.
     */
    private final AtomicReference<String[]> _thumbprintsRef = new AtomicReference<>(
            EMPTY_ARR);
    /**
     * Set once and never cleared. After any SHA-256 thumbprint is added, verify matches every
     * thumbprint and leaves the decision to onSuccess.
     */
    private final AtomicBoolean _containsSHA256 = new AtomicBoolean(false);

    @Override
    public Result verify(String thumbprint) {
        boolean verified = Arrays.binarySearch(_thumbprintsRef.get(), thumbprint) >= 0;
        VERIFIED.set(verified);
        if (verified || _containsSHA256.get()) {
            // If the thumbprint is verified or we have at least one SHA-256
            // certificate
            // - return a match and then we will do the certificate chain
            // validation in onSuccess
            return Result.MATCH;
        } else {
            return Result.MISMATCH;
        }
    }

    @Override
    public void onSuccess(X509Certificate[] chain,
            String thumbprint,
            Result verifyResult,
            boolean trustedChain,
            boolean verifiedAssertions) throws SSLException
    {
        Boolean verified = VERIFIED.get();
        // Cleared at once so a stale result cannot carry into the next handshake on this thread.
        VERIFIED.remove();

        if (verified == null) {
            // Calling onSuccess without a prior verify on this thread is an error.
            throw new IllegalStateException("Not verified.");
        }

        if (verified || (trustedChain && verifiedAssertions)) {
            // We verified either the thumbprint or the whole chain
            return;
        }


        // Verify the SHA-256 thumbprint of the certificate, add the given
        // thumbprint on success.
        if (ArrayUtils.isEmpty(chain)) {
            throw new IllegalArgumentException("chain");
        }

        String computed;
        try {
            // Only the first certificate in the chain is hashed.
            computed = SslUtil.computeCertificateThumbprint(chain[0], SHA256);
        } catch (CertificateEncodingException | NoSuchAlgorithmException e) {
            throw new SSLException(e);
        }

        if (Arrays.binarySearch(_thumbprintsRef.get(), computed) >= 0) {
            // Stores the offered thumbprint as well, so the next verify with the same value
            // matches without recomputing.
            addThumbprint(thumbprint);
            return;
        } else {
            throw new SSLException("Certificate thumbprint mismatch.");
        }
    }

    public void addThumbprint(String thumbprint) {
        Validate.notEmpty(thumbprint, "thumbprint");

        if (isSHA256(thumbprint)) {
            _containsSHA256.set(true);
        }

        while (true) {
            String[] thumbprints = _thumbprintsRef.get();
            int ret;
            if ((ret = Arrays.binarySearch(thumbprints, thumbprint)) >= 0) {
                // Already added
                return;
            }
            // When the value is absent, binarySearch returns minus the insertion point minus one.
            // For an insertion point of 2 it returns -3, and abs(-3) - 1 gives 2 back.
            ret = Math.abs(ret) - 1;

            String[] myThumbprints = new String[thumbprints.length + 1];
            System.arraycopy(thumbprints, 0, myThumbprints, 0, ret);
            myThumbprints[ret] = thumbprint;
            System.arraycopy(thumbprints, ret, myThumbprints, ret + 1,
                    thumbprints.length - ret);

            // If another thread swapped the array after it was read here, the loop retries with
            // the new array.
            if (_thumbprintsRef.compareAndSet(thumbprints, myThumbprints)) {
                LOGGER.info("Added thumbprint '{}'.", thumbprint);
                return;
            }
        }
    }

    public void addThumbprints(KeyStore store) {
        Validate.notNull(store, "store");

        String[] thumbprints;
        try {
            thumbprints = VlsiClientUtils.computeThumbprints(store);
        } catch (GeneralSecurityException e) {
            // Checked security failures from reading the store are rethrown unchecked.
            throw new RuntimeException(
                    "Unable to compute certificate thumbprints.", e);
        }

        for (String tp : thumbprints) {
            addThumbprint(tp);
        }
    }
}
