/*
 * Replacement of the vendor library's CertificateValidationException, written from this project's
 * callers: a server certificate was accepted neither by thumbprint nor by the trust store.
 */
package com.vmware.vim.vmomi.core.exception;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

public class CertificateValidationException extends CertificateException {
   private static final long serialVersionUID = 1L;

   private final transient X509Certificate[] _certificateChain;
   private final String _thumbprint;

   public CertificateValidationException(String message, X509Certificate[] certificateChain,
         String thumbprint) {
      super(message);
      _certificateChain = certificateChain;
      _thumbprint = thumbprint;
   }

   public X509Certificate[] getCertificateChain() {
      return _certificateChain;
   }

   public String getThumbprint() {
      return _thumbprint;
   }
}
