/*
 * Certificate helpers shared by the topology and the API parts: decoding the base64 or PEM text
 * that lookup registrations and requests carry, encoding a certificate back to text, SHA-1
 * thumbprints in the colon-separated form the thumbprint verifiers compare, and in-memory trust
 * stores built from certificates.
 */
package com.vmware.dr.restapi.topology.impl.sso;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;

public class CertificateUtils {
   private static final String BEGIN_CERT = "-----BEGIN CERTIFICATE-----";
   private static final String END_CERT = "-----END CERTIFICATE-----";

   /**
    * Parses one certificate given as PEM text or as bare base64 DER, as the lookup service's
    * sslTrust holds it.
    */
   public static Certificate getCertificate(String certificate)
         throws CertificateException, UnsupportedEncodingException {
      if (certificate == null) {
         throw new CertificateException("No certificate.");
      }
      String body = certificate.replace(BEGIN_CERT, "").replace(END_CERT, "").replaceAll("\\s", "");
      byte[] der;
      try {
         der = Base64.getDecoder().decode(body);
      } catch (IllegalArgumentException e) {
         throw new CertificateException("Certificate is not base64 encoded.", e);
      }
      return CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
   }

   /**
    * PEM text of the certificate.
    */
   public static String encode(X509Certificate certificate) throws CertificateEncodingException {
      String body = Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII))
            .encodeToString(certificate.getEncoded());
      return BEGIN_CERT + "\n" + body + "\n" + END_CERT + "\n";
   }

   /**
    * SHA-1 thumbprint of the certificate text, as upper-case hex pairs joined by colons.
    */
   public static String getThumbprint(String certificate)
         throws UnsupportedEncodingException, CertificateException, NoSuchAlgorithmException {
      return getThumbprint(getCertificate(certificate));
   }

   public static String getThumbprint(Certificate certificate)
         throws CertificateEncodingException, NoSuchAlgorithmException {
      byte[] digest = MessageDigest.getInstance("SHA-1").digest(certificate.getEncoded());
      StringBuilder sb = new StringBuilder();
      for (byte b : digest) {
         if (sb.length() > 0) {
            sb.append(':');
         }
         sb.append(String.format("%02X", b));
      }
      return sb.toString();
   }

   /**
    * An empty, loaded trust store of the default type.
    */
   public static KeyStore createTrustStore() throws GeneralSecurityException, IOException {
      return createTrustStore(Collections.emptySet());
   }

   /**
    * A trust store holding exactly the given certificates, each under its own alias.
    */
   public static KeyStore createTrustStore(Collection<? extends Certificate> certificates)
         throws CertificateException, KeyStoreException, NoSuchAlgorithmException, IOException {
      KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
      store.load(null, null);
      int i = 0;
      for (Certificate cert : certificates) {
         store.setCertificateEntry("cert-" + (i++), cert);
      }
      return store;
   }
}
