/*
 * Replacement of the vendor library's ThumbprintVerifier, written from this project's callers:
 * decides whether a server certificate is accepted by its thumbprint, and hears of each accepted
 * handshake.
 */
package com.vmware.vim.vmomi.client.http;

import java.security.cert.X509Certificate;

import javax.net.ssl.SSLException;

public interface ThumbprintVerifier {
   /** The outcome of a thumbprint check. */
   enum Result {
      /** The thumbprint is the expected one: the certificate is accepted. */
      MATCH,
      /** The thumbprint is not the expected one: only a trusted chain is accepted. */
      MISMATCH,
      /** The verifier has no opinion: only a trusted chain is accepted. */
      UNKNOWN
   }

   /** Makes verifiers. */
   final class Factory {
      private Factory() {
      }

      /** A verifier that accepts the first thumbprint it sees, and afterwards only that one. */
      public static ThumbprintVerifier createAllowFirstThumbprintVerifier() {
         return new ThumbprintVerifier() {
            private String _first;

            @Override
            public synchronized Result verify(String thumbprint) {
               if (_first == null) {
                  _first = thumbprint;
               }
               return _first.equalsIgnoreCase(thumbprint) ? Result.MATCH : Result.MISMATCH;
            }

            @Override
            public void onSuccess(X509Certificate[] chain, String thumbprint,
                  Result verifyResult, boolean trustedChain, boolean verifiedAssertions) {
            }
         };
      }
   }

   Result verify(String thumbprint);

   /**
    * Called once a certificate chain has been accepted; throwing rejects the handshake after all.
    * trustedChain tells whether the chain is trusted by the trust store, verifiedAssertions whether
    * the certificate was accepted (by thumbprint or trusted chain).
    */
   void onSuccess(X509Certificate[] chain, String thumbprint, Result verifyResult,
         boolean trustedChain, boolean verifiedAssertions) throws SSLException;
}
