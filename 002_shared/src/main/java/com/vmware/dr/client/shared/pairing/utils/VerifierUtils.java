/*
 * Builds thumbprint verifiers for a TLS handshake that also record the server certificate's
 * SHA-256 thumbprint, which the caller reads back through get() afterwards. getVerifier picks the
 * class. When SslTrust reports no trust store and a thumbprint is given, it returns
 * CapturingVerifierImpl, which checks that thumbprint. Otherwise it returns
 * NonValidatingVerifierImpl, which leaves acceptance to the verifiedAssertions flag. Both keep
 * only the first captured value in a volatile field, so later callbacks on the same instance don't
 * replace it.
 */
package com.vmware.dr.client.shared.pairing.utils;

import com.vmware.dr.restapi.topology.impl.vmomi.ssl.Verifiers;
import com.vmware.dr.restapi.topology.impl.vmomi.vlsi.SslTrust;
import com.vmware.vim.vmomi.client.http.ThumbprintVerifier;
import com.vmware.vim.vmomi.client.http.ThumbprintVerifierExt;
import com.vmware.vim.vmomi.core.impl.SslUtil;

import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLException;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;

public class VerifierUtils {
   private static final String SHA256 = "SHA-256";

   /**
    * A verifier whose get() returns the thumbprint captured during a successful handshake.
    */
   public interface CapturingVerifier extends ThumbprintVerifier {
      String get();
   }

   public static CapturingVerifier getVerifier(String thumbprint) {
      CapturingVerifier verifier;

      // When a trust store is present, the thumbprint argument is ignored entirely.
      if (SslTrust.getTrustStore() == null) {
         // StringUtils.isEmpty treats null and "" alike; either way there is nothing to compare
         // against, so the non-validating variant is used.
         verifier = StringUtils.isEmpty(thumbprint)
            ? new NonValidatingVerifierImpl()
            : new CapturingVerifierImpl(thumbprint);
      } else {
         verifier = new NonValidatingVerifierImpl();
      }

      return verifier;
   }

   /**
    * <p>
    *    Verifies against the given thumbprint and captures the SHA-256
    *    thumbprint of the first certificate in the chain.
    * </p>
    */
   public static final class CapturingVerifierImpl
      extends Verifiers.DefaultVerifier
      implements CapturingVerifier {

      /**
       * Volatile so that a value written in the handshake callback is visible to a thread that
       * later calls get().
       */
      private volatile String _capturedSHA256;

      public CapturingVerifierImpl(String thumbprint) {
         super(thumbprint);
      }

      @Override
      public String get() {
         // Fails with an exception if no successful handshake has run yet, so callers must not
         // read it before connecting.
         Validate.notNull(_capturedSHA256, "Not thumbprint set");
         return _capturedSHA256;
      }

      @Override
      public void onSuccess(
         final X509Certificate[] chain,
         final String thumbprint,
         final ThumbprintVerifier.Result verifyResult,
         final boolean trustedChain,
         final boolean verifiedAssertions)
         throws SSLException {

         // The inherited check runs first; if it throws, nothing is captured.
         super.onSuccess(chain, thumbprint, verifyResult, trustedChain, verifiedAssertions);

         //noinspection VariableNotUsedInsideIf
         if (_capturedSHA256 != null) {
            return;
         }

         try {
            // Hashes chain[0], the first certificate, itself rather than copying the thumbprint
            // parameter, so the chain must hold at least one certificate.
            _capturedSHA256 = SslUtil.computeCertificateThumbprint(chain[0], SHA256);
         } catch (CertificateEncodingException | NoSuchAlgorithmException e) {
            // Wrapping these failures makes the handshake fail rather than finish with nothing
            // captured.
            throw new SSLException(e);
         }
      }
   }

   /**
    * <p>
    *     Does not check thumbprints itself; rejects connections whose
    *     assertions were not verified and captures the reported thumbprint.
    * </p>
    */
   public static final class NonValidatingVerifierImpl
      implements CapturingVerifier, ThumbprintVerifierExt {

      private volatile String _capturedSHA256;

      @Override
      public String get() {
         // May return null here if no handshake has succeeded, unlike the other class, which
         // throws.
         return _capturedSHA256;
      }

      @Override
      public Result verify(String thumbprint) {
         // Never judges the thumbprint; UNKNOWN defers the decision to the verifiedAssertions
         // check in onSuccess.
         return Result.UNKNOWN;
      }

      @Override
      public void onSuccess(
         final X509Certificate[] chain,
         final String thumbprint,
         final ThumbprintVerifier.Result verifyResult,
         final boolean trustedChain,
         final boolean verifiedAssertions)
         throws SSLException {

         // This flag is the only reason a connection is rejected here.
         if (!verifiedAssertions) {
            throw new SSLException("Certificate thumbprint mismatch.");
         }

         //noinspection VariableNotUsedInsideIf
         if (_capturedSHA256 != null) {
            return;
         }

         // Stores the thumbprint exactly as reported, with no hashing of the chain.
         _capturedSHA256 = thumbprint;
      }

      @Override
      public String getDigestAlgorithm() {
         // Declares SHA-256 as the digest algorithm for this verifier.
         return SHA256;
      }
   }
}
