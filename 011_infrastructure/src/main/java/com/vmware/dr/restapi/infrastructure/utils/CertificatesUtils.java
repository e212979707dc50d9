/*
 * Reads PEM certificates: whether a text is one X.509 certificate, sorting several into root
 * (self-signed) and intermediate lists, and building a PKIX path from a certificate to one of the
 * roots to name its trusted issuer. The same rules as the appliance configuration UI's
 * CertificatesUtils (003_dr), for the REST API's own program.
 */
package com.vmware.dr.restapi.infrastructure.utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.CertPathBuilder;
import java.security.cert.CertPathBuilderException;
import java.security.cert.CertStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXBuilderParameters;
import java.security.cert.PKIXCertPathBuilderResult;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CertificatesUtils {
   private static final Logger LOGGER = LoggerFactory.getLogger(CertificatesUtils.class);

   /**
    * Stays null if the X.509 factory cannot be created, because that failure is only logged.
    */
   public static CertificateFactory certificateFactory;

   private static final String INTERMEDIATE = "intermediate";
   private static final String ROOT = "root";
   private static final String COLLECTION = "Collection";
   private static final String PKIX = "PKIX";
   private static final String EMPTY_STRING = "";

   static {
      try {
         certificateFactory = CertificateFactory.getInstance("X.509");
      } catch (CertificateException e) {
         LOGGER.warn(e.getLocalizedMessage(), e);
      }
   }

   /**
    * True when the text parses as an X.509 certificate; null, blank or malformed text is not one.
    */
   public static boolean isValidCertificate(String certificate) {
      if (certificate == null || certificate.isBlank()) {
         return false;
      }
      try (ByteArrayInputStream in =
                 new ByteArrayInputStream(certificate.getBytes(StandardCharsets.US_ASCII))) {
         return certificateFactory.generateCertificate(in) instanceof X509Certificate;
      } catch (IOException | CertificateException e) {
         LOGGER.debug("Invalid certificate", e);
         return false;
      }
   }

   /**
    * Builds the trusted certificate chain and returns the subject name of its root, or "" when no
    * chain to one of the roots in parsedCertificates can be built.
    */
   public static String getTrustedIssuer(X509Certificate cert, Map<String, List<X509Certificate>> parsedCertificates)
            throws InvalidAlgorithmParameterException, NoSuchProviderException, NoSuchAlgorithmException {
      X509CertSelector selector = new X509CertSelector();
      selector.setCertificate(cert);

      Set<TrustAnchor> trustAnchors = new HashSet<>();
      for (X509Certificate trustedRootCert : parsedCertificates.get(ROOT)) {
         trustAnchors.add(new TrustAnchor(trustedRootCert, null));
      }
      PKIXBuilderParameters pkixParams = new PKIXBuilderParameters(trustAnchors, selector);
      pkixParams.setRevocationEnabled(false);

      CertStore intermediateCertStore = CertStore.getInstance(COLLECTION,
            new CollectionCertStoreParameters(parsedCertificates.get(INTERMEDIATE)));
      pkixParams.addCertStore(intermediateCertStore);
      CertPathBuilder builder = CertPathBuilder.getInstance(PKIX);
      try {
         PKIXCertPathBuilderResult pkixResult = (PKIXCertPathBuilderResult)builder.build(pkixParams);
         return pkixResult.getTrustAnchor().getTrustedCert().getSubjectX500Principal().getName();
      } catch (CertPathBuilderException e) {
         LOGGER.warn(e.getLocalizedMessage(), e);
         return EMPTY_STRING;
      }
   }

   /**
    * Fills parsedCertificates with a "root" list (self-signed certificates) and an "intermediate"
    * list (all others); a text that does not parse is logged and skipped.
    */
   public static void parseCertificates(String[] certificates, Map<String, List<X509Certificate>> parsedCertificates){
      parsedCertificates.put(INTERMEDIATE, new ArrayList<>());
      parsedCertificates.put(ROOT, new ArrayList<>());
      for (String cert : certificates ) {
         try (ByteArrayInputStream certToBytes = new ByteArrayInputStream(cert.getBytes())) {
            X509Certificate newCert = (X509Certificate) certificateFactory.generateCertificate(certToBytes);
            if (isSelfSigned(newCert)) {
               parsedCertificates.get(ROOT).add(newCert);
            } else {
               parsedCertificates.get(INTERMEDIATE).add(newCert);
            }
         } catch (IOException | CertificateException | NoSuchAlgorithmException | NoSuchProviderException e) {
            LOGGER.warn(e.getLocalizedMessage(), e);
         }
      }
   }

   /**
    * True when the certificate's signature verifies with its own public key; null is not
    * self-signed.
    */
   public static boolean isSelfSigned(X509Certificate cert)
            throws CertificateException, NoSuchAlgorithmException, NoSuchProviderException {
      if (cert == null) {
         return false;
      }
      try {
         PublicKey key = cert.getPublicKey();
         cert.verify(key);
         return true;
      } catch (SignatureException | InvalidKeyException sigEx) {
         return false;
      }
   }
}
