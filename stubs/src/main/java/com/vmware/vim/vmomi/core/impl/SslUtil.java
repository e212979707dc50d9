/*
 * Replacement of the vendor library's SslUtil, written from this project's callers: computes
 * certificate thumbprints, as upper-case hex bytes joined by colons.
 */
package com.vmware.vim.vmomi.core.impl;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

public final class SslUtil {
   private SslUtil() {
   }

   /** The thumbprint of the certificate with the given digest algorithm (e.g. "SHA-256"). */
   public static String computeCertificateThumbprint(X509Certificate cert, String algorithm)
         throws NoSuchAlgorithmException, CertificateEncodingException {
      byte[] digest = MessageDigest.getInstance(algorithm).digest(cert.getEncoded());
      StringBuilder result = new StringBuilder(digest.length * 3);
      for (byte b : digest) {
         if (result.length() > 0) {
            result.append(':');
         }
         result.append(String.format("%02X", b));
      }
      return result.toString();
   }
}
