/*
 * Parses PEM-style certificate text into X.509 certificates, derives colon-separated upper-case
 * SHA-256 thumbprints, and builds TLS contexts around a thumbprint verifier. Raw text passes
 * through appendCertificateMarkers before the shared X.509 factory parses it. getThumbprint
 * digests the DER encoding and hexify formats the digest. createSSLContext pairs a fresh empty key
 * store with a verifier from ClientUtils inside a ThumbprintTrustManager.
 */
package com.vmware.dr.utils;

import com.vmware.dr.ui.tools.utilities.Exceptions;
import com.vmware.dr.vmomi.ClientUtils;
import com.vmware.vim.vmomi.client.http.impl.ThumbprintTrustManager;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Locale;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Set of utilities to deal with certificates
 */
public class CertificateUtils {

   /**
    * Created once in the static block and shared by every parse call.
    */
   private static CertificateFactory _certFactory;

   private static final String BEGIN_CERT_MARKER = "-----BEGIN CERTIFICATE-----\n";
   private static final String END_CERT_MARKER = "\n-----END CERTIFICATE-----\n";

   private static final Logger LOGGER = LoggerFactory.getLogger(CertificateUtils.class);

   static {
      try {
         _certFactory = CertificateFactory.getInstance("X.509");
      } catch (CertificateException e) {
         LOGGER.error("Error loading certificate factory", e);
      }
   }

   /**
    * Generates a X509Certificate from an encoded string
    * @param certificate The encoded certificate
    * @return the X509 certificate
    * @throws UnsupportedEncodingException
    * @throws CertificateException
    */
   public static Certificate generateCertificate(String certificate) throws UnsupportedEncodingException,
         CertificateException {
      InputStream is = null;
      // Markers are added first, so bare base64 text and full PEM text go through the same parse.
      certificate = appendCertificateMarkers(certificate);
      try {
         is = new ByteArrayInputStream(certificate.getBytes("UTF-8"));
      } finally {
         // Ignore exceptions
         close(is);
      }
      return _certFactory.generateCertificate(is);
   }

   /**
    * @param certificate the encoded  certificate
    * @return the hexadecimal thumbprint String
    * @throws NoSuchAlgorithmException, when a cryptographic algorithm like sha256 is not found
    * @throws CertificateException, in case there's an error creating the certificate
    * @throws UnsupportedEncodingException, in case there's an error creating the certificate
    */
   public static String getThumbprint(String certificate) throws UnsupportedEncodingException, CertificateException,
         NoSuchAlgorithmException {
      Certificate cert = generateCertificate(certificate);
      return getThumbprint(cert);
   }

   /**
    * Calculates and formats the certificate thumbprint
    * @param cert the certificate
    * @return the hexadecimal thumbprint
    * @throws NoSuchAlgorithmException, when a cryptographic algorithm like sha256 is not found
    * @throws CertificateEncodingException, in case there's an error creating the certificate
    */
   public static String getThumbprint(Certificate cert) throws NoSuchAlgorithmException, CertificateEncodingException {
      String algorithm = "SHA-256";
      MessageDigest md = MessageDigest.getInstance(algorithm);
      // The digest covers the DER encoding, so a certificate gives the same thumbprint whether it
      // is passed as text or as an object.
      byte[] der = cert.getEncoded();
      md.update(der);
      byte[] digest = md.digest();
      // A SHA-256 digest is 32 bytes, giving 32 hex pairs joined by 31 colons, 95 characters in
      // all.
      return hexify(digest);
   }

   /**
    * Sanitizes the raw certificate String
    * - Normalizes newlines
    * - Adds certificate markers, if needed
    * @param certificate the encoded certificate
    */
   public static String appendCertificateMarkers(String certificate) {
      // Normalize new lines
      certificate = certificate.replace("\r\n", "\n");

      // Markers are checked on the normalized text, so CRLF input still matches the LF-terminated
      // markers.
      StringBuilder newCertificate = new StringBuilder();

      // Add begin marker, if needed
      if (!certificate.startsWith(BEGIN_CERT_MARKER)) {
         // For input "MIIB..." the result is "-----BEGIN CERTIFICATE-----\nMIIB...\n-----END
         // CERTIFICATE-----\n".
         newCertificate.append(BEGIN_CERT_MARKER);
      }

      newCertificate.append(certificate);

      // Add the end marker, if needed
      if (!certificate.endsWith(END_CERT_MARKER)) {
         newCertificate.append(END_CERT_MARKER);
      }

      return newCertificate.toString();
   }

   /**
    * Create an empty truststore by loading a null stream.
    * @return the new truststore
    * @throws CertificateException
    * @throws KeyStoreException
    * @throws NoSuchAlgorithmException
    * @throws IOException
    */
   public static KeyStore createTrustStore() throws CertificateException, KeyStoreException, NoSuchAlgorithmException,
      IOException {
      // Loading with a null stream and password gives an empty, initialized store of the platform
      // default type; a key store must be loaded before it is used.
      KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());

      trustStore.load(null, null);
      return trustStore;
   }

   /**
    * Turns a array of bytes into a string representation of bytes in hexadecimal format: "E7:44:1E:21..."
    */
   private static String hexify(byte[] bytes) {
      char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
      StringBuilder buf = new StringBuilder(bytes.length * 2);
      for (int i = 0; i < bytes.length; ++i) {
         // Masking with 0xf0 before shifting keeps the sign bits of negative bytes out of the
         // index; for example, byte -1 (0xff) yields 'f' and then 'f'.
         buf.append(hexDigits[(bytes[i] & 0xf0) >> 4]);
         buf.append(hexDigits[bytes[i] & 0x0f]);
         if (i != bytes.length -1) {
            buf.append(":");
         }
      }
      // The digit table is lower case, so upper-casing at the end gives output such as "E7:44".
      // The English locale keeps the result independent of the default locale.
      return buf.toString().toUpperCase(Locale.ENGLISH);
    }

   private static void close(Closeable closeable) {
      if (closeable == null) {
         return;
      }

      try {
         closeable.close();
      } catch (IOException e) {
         // Close failures are logged without the exception and are never rethrown.
         LOGGER.error("Failed to close " + closeable.getClass().getName());
      }
   }

   /**
    * Creates a SSLContex, given a thumbprint
    * @return the context created
    */
   public static SSLContext createSSLContext(String thumbprint) {
      // Create a user specified trust manager
      TrustManager[] trustAllCerts = {createTrustManager(thumbprint)};

      // Create an SSL context with the user specified trust manager
      try {
         SSLContext ctx = SSLContext.getInstance("TLS");
         // The thumbprint trust manager is the only trust manager given, and a null random source
         // selects the default one.
         ctx.init(null, trustAllCerts, null);
         return ctx;
      } catch (Exception e) {
         // Checked security exceptions come back as unchecked ones, so this method declares no
         // checked exceptions.
         throw Exceptions.getRuntimeException(e);
      }
   }

   private static TrustManager createTrustManager(String thumbprint) {
      KeyStore keyStore;

      try {
         // Each call builds its own empty key store, so contexts share no trust state.
         keyStore = createTrustStore();
      } catch (GeneralSecurityException | IOException e) {
         throw Exceptions.getRuntimeException(e);
      }

      // Given a thumbprint, it will be matched against the server one to decide whether to terminate or not TLS/HTTP
      // connection
      return new ThumbprintTrustManager(keyStore, ClientUtils.createVerifier(thumbprint));
   }
}
