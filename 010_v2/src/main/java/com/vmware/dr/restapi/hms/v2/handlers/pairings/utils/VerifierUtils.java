/*
 * Thumbprint verifiers that remember the SHA-256 thumbprint of the certificate met in a TLS
 * handshake, so that a pairing can learn a lookup service's thumbprint by connecting to it. With a
 * trust store configured, or no expected thumbprint, the verifier leaves the decision to the
 * verified assertions and captures the reported thumbprint.
 */
package com.vmware.dr.restapi.hms.v2.handlers.pairings.utils;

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

   public interface CapturingVerifier extends ThumbprintVerifier {
      String get();
   }

   public static CapturingVerifier getVerifier(String thumbprint) {
      if (SslTrust.getTrustStore() == null && StringUtils.isNotEmpty(thumbprint)) {
         return new CapturingVerifierImpl(thumbprint);
      }
      return new NonValidatingVerifierImpl();
   }

   /**
    * Verifies against the given thumbprint and captures the SHA-256 thumbprint of the first
    * certificate in the chain.
    */
   public static final class CapturingVerifierImpl
      extends Verifiers.DefaultVerifier
      implements CapturingVerifier {

      private volatile String _capturedSHA256;

      public CapturingVerifierImpl(String thumbprint) {
         super(thumbprint);
      }

      @Override
      public String get() {
         Validate.notNull(_capturedSHA256, "Not thumbprint set");
         return _capturedSHA256;
      }

      @Override
      public void onSuccess(X509Certificate[] chain, String thumbprint,
                            ThumbprintVerifier.Result verifyResult, boolean trustedChain,
                            boolean verifiedAssertions) throws SSLException {
         super.onSuccess(chain, thumbprint, verifyResult, trustedChain, verifiedAssertions);
         if (_capturedSHA256 != null) {
            return;
         }
         try {
            _capturedSHA256 = SslUtil.computeCertificateThumbprint(chain[0], SHA256);
         } catch (CertificateEncodingException | NoSuchAlgorithmException e) {
            throw new SSLException(e);
         }
      }
   }

   /**
    * Checks no thumbprint itself: refuses a connection whose assertions were not verified and
    * captures the reported thumbprint.
    */
   public static final class NonValidatingVerifierImpl
      implements CapturingVerifier, ThumbprintVerifierExt {

      private volatile String _capturedSHA256;

      @Override
      public String get() {
         return _capturedSHA256;
      }

      @Override
      public Result verify(String thumbprint) {
         return Result.UNKNOWN;
      }

      @Override
      public void onSuccess(X509Certificate[] chain, String thumbprint,
                            ThumbprintVerifier.Result verifyResult, boolean trustedChain,
                            boolean verifiedAssertions) throws SSLException {
         if (!verifiedAssertions) {
            throw new SSLException("Certificate thumbprint mismatch.");
         }
         if (_capturedSHA256 == null) {
            _capturedSHA256 = thumbprint;
         }
      }

      @Override
      public String getDigestAlgorithm() {
         return SHA256;
      }
   }
}
