/*
 * Supplies thumbprint verifiers for the VMOMI HTTP client, where verify is called with the peer's
 * thumbprint and onSuccess later with the certificate chain. DefaultVerifier carries its verify
 * outcome to onSuccess through a thread-local, so both calls must happen on the same thread and in
 * that order. LoggingVerifier accepts without checking and logs only the first thumbprint it sees.
 * CapturingVerifier accepts any server and records the SHA-256 thumbprint of the first leaf
 * certificate.
 */
package com.vmware.dr.vmomi.ssl;

import com.vmware.vim.vmomi.client.http.ThumbprintVerifier;
import com.vmware.vim.vmomi.core.impl.SslUtil;

import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import javax.net.ssl.SSLException;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Verifiers {
    private static final Logger LOGGER = LoggerFactory.getLogger(Verifiers.class);
    /**
     * Set in DefaultVerifier.verify and read and removed in onSuccess; it is static, so the verify
     * and onSuccess calls for one handshake must not interleave with another handshake on the same
     * thread.
     */
    private static final ThreadLocal<Boolean> VERIFIED = new ThreadLocal<>();
    private static final String SHA256 = "SHA-256";
    /**
     * Thirty-two uppercase hex pairs joined by thirty-one colons, 32 × 2 + 31 = 95 characters,
     * which is why the constructor also checks for length 95.
     */
    public static final Pattern SHA256_PATTERN =
            Pattern.compile("[A-F0-9]{2}(?::[A-F0-9]{2}){31}");
    //
    // -- Pre-defined Verifiers
    //

    /**
     * Default thumbprint verifier for SHA-1/SHA-256 thumbprints
     *
     */
    public static class DefaultVerifier
        implements ThumbprintVerifier {
        private final String _thumbprint;
        private final boolean _isSHA256;

        public DefaultVerifier(String thumbprint) {
            if (thumbprint == null) {
                throw new IllegalArgumentException("thumbprint");
            }
            _thumbprint = thumbprint;
            // A thumbprint of any other form, such as a 59-character SHA-1 value, leaves this
            // false, so it is checked only by exact string match in verify.
            _isSHA256 = _thumbprint.length() == 95
                        && SHA256_PATTERN.matcher(thumbprint).matches();
        }

        @Override
        public Result verify(String thumbprint) {
            boolean verified = _thumbprint.equals(thumbprint);
            // An exact match records true; a mismatch against a configured SHA-256 value still
            // returns MATCH but records false, deferring the decision to onSuccess, which compares
            // the leaf certificate's SHA-256 against it. A mismatch against any other configured
            // form is rejected here.
            if(verified || _isSHA256) {
                VERIFIED.set(verified);
                return Result.MATCH;
            }

            return Result.MISMATCH;
        }

        @Override
        public void onSuccess(X509Certificate[] chain, String thumbprint, Result verifyResult,
                              boolean trustedChain, boolean verifiedAssertions)
                    throws SSLException {
            Boolean verified = VERIFIED.get();
            // Removed right away so a value from this handshake cannot be picked up by a later one
            // on the same thread; null means verify was not called first on this thread.
            VERIFIED.remove();
            if(verified == null) {
                throw new IllegalStateException("Not verified.");
            }
            else if((verified) || (trustedChain && verifiedAssertions)) {
                return;
            }
            else if(ArrayUtils.isEmpty(chain)) {
                throw new IllegalArgumentException("chain");
            }

            final String computed;
            try {
                computed = SslUtil.computeCertificateThumbprint(chain[0], SHA256);
            } catch (CertificateEncodingException | NoSuchAlgorithmException e) {
                throw new SSLException(e);
            }

            // Exact string comparison, so the configured thumbprint must have the same case and
            // separators as the value SslUtil computes.
            if(!_thumbprint.equals(computed)) {
                throw new SSLException("Certificate thumbprint mismatch.");
            }
        }
    }
    /**
     * Verifier that logs the first thumbprint received in ERROR level.
     * Do not use in production,
     */
    public static final class LoggingVerifier
        implements ThumbprintVerifier {
        /**
         * Static, so across all instances only the first thumbprint in the JVM is logged.
         */
        private static final AtomicBoolean _done = new AtomicBoolean(false);

        @Override
        public Result verify(String thumbprint) {
            if(_done.compareAndSet(false, true)) {
                LOGGER.error("No verifier specified. Thumbprint: {}", thumbprint);
            }

            // UNKNOWN leaves the outcome to the client, and onSuccess below performs no check.
            return Result.UNKNOWN;
        }

        @Override
        public void onSuccess(X509Certificate[] chain, String thumbprint, Result verifyResult,
                              boolean trustedChain, boolean verifiedAssertions)
                               throws SSLException {}
    }

    /**
     * Verifier that captures thumbprint and always returns MATCH
     * The thumbprint can be captured from any thread
     */
    public static final class CapturingVerifier
        implements ThumbprintVerifier {
        /**
         * Volatile so a value written during a handshake is visible to a thread calling get.
         */
        private volatile String _capturedSHA256;

        public String get() {
            // Validate.notNull throws IllegalArgumentException if no handshake has reached
            // onSuccess yet.
            Validate.notNull(_capturedSHA256, "Not thumbprint set");
            return _capturedSHA256;
        }

        @Override
        public Result verify(String thumbprint) {
            return Result.MATCH;
        }

        @Override
        public void onSuccess(X509Certificate[] chain, String thumbprint, Result verifyResult,
                              boolean trustedChain, boolean verifiedAssertions)
                            throws SSLException {
            // The first captured value is kept; later handshakes do not overwrite it.
            if(_capturedSHA256 != null) {
                return;
            }

            try {
                _capturedSHA256 = SslUtil.computeCertificateThumbprint(chain[0], SHA256);
            } catch (CertificateEncodingException | NoSuchAlgorithmException e) {
                throw new SSLException(e);
            }
        }
    }
}
