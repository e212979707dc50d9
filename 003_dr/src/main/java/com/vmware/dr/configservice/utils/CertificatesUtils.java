package com.vmware.dr.configservice.utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.Security;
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

import org.bouncycastle.jcajce.provider.BouncyCastleFipsProvider;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sorts encoded certificates into root and intermediate lists, then builds a PKIX path from a
 * target certificate to one of the roots.
 */
public class CertificatesUtils {
   private static final Logger LOGGER = LoggerFactory.getLogger(CertificatesUtils.class);

   /**
    * Stays null if the X.509 factory cannot be created, because that failure is only logged.
    */
   public static CertificateFactory certificateFactory;

   /**
    * Map keys that parseCertificates always writes and getTrustedIssuer reads.
    */
   private static final String INTERMEDIATE = "intermediate";
   private static final String ROOT = "root";
   //CertStore type
   private static final String COLLECTION = "Collection";
   //CertPathBuilder algorithm name
   private static final String PKIX = "PKIX";

   private static final String EMPTY_STRING = "";

   static {
      //Register the BouncyCastle FIPS provider
      Security.addProvider(new BouncyCastleFipsProvider());
      try {
         //Hardcode Certificate Factory type to X.509
         certificateFactory = CertificateFactory.getInstance("X.509");
      } catch (CertificateException e) {
         LOGGER.warn(e.getLocalizedMessage(), e);
      }
   }
   /**
    * Builds the trusted certificate chain and returns the root of it
    * @param cert Target certificate that we are trying to verify
    * @param parsedCertificates Map containing both root and intermediate certificates
    * @return The subject name of the root of the trust chain
    */
   public static String getTrustedIssuer(X509Certificate cert, Map<String, List<X509Certificate>> parsedCertificates)
            throws InvalidAlgorithmParameterException, NoSuchProviderException, NoSuchAlgorithmException {
      //Specify criteria to search the certificate chain for
      X509CertSelector selector = new X509CertSelector();
      // The path must end at exactly this certificate, not just one with a matching subject.
      selector.setCertificate(cert);

      //Populate the trust set from the already parsed certificates
      Set<TrustAnchor> trustAnchors = new HashSet<>();
      // Expects the map filled by parseCertificates. A missing ROOT entry gives null here. An
      // empty root list makes the PKIXBuilderParameters constructor throw
      // InvalidAlgorithmParameterException instead of returning an empty string.
      for (X509Certificate trustedRootCert : parsedCertificates.get(ROOT)) {
         // A null second argument means the anchor has no name constraints.
         trustAnchors.add(new TrustAnchor(trustedRootCert, null));
      }
      //Construct the parameters required by the CertPathBuilder
      PKIXBuilderParameters pkixParams = new PKIXBuilderParameters(trustAnchors, selector);
      //Disable revocation checking
      pkixParams.setRevocationEnabled(false);

      // Intermediates are only candidate links: the builder uses those it needs and ignores the
      // rest.
      CertStore intermediateCertStore = CertStore.getInstance(COLLECTION, new CollectionCertStoreParameters(parsedCertificates.get(INTERMEDIATE)));
      pkixParams.addCertStore(intermediateCertStore);
      //Start the certificate chain building process
      CertPathBuilder builder = CertPathBuilder.getInstance(PKIX);
      try {
         PKIXCertPathBuilderResult pkixResult = (PKIXCertPathBuilderResult)builder.build(pkixParams);
         // The result is the subject DN of the root the chain ended at, not of the target
         // certificate.
         return pkixResult.getTrustAnchor().getTrustedCert().getSubjectDN().getName();
      } catch (CertPathBuilderException e) {
         LOGGER.warn(e.getLocalizedMessage(), e);
         // An empty string means no chain could be built, so callers must check for it.
         return EMPTY_STRING;
      }
   }
   /**
    * Parse and separate incoming certificates in root and intermediate types
    * @param certificates Encoded certificates to parse
    * @param parsedCertificates Map of both root and intermediate certificates
    */
   public static void parseCertificates(String[] certificates, Map<String, List<X509Certificate>> parsedCertificates){
      // Replaces any lists already in the map. Both keys exist afterwards even when the input
      // array is empty.
      parsedCertificates.put(INTERMEDIATE, new ArrayList<>());
      parsedCertificates.put(ROOT, new ArrayList<>());
      for (String cert : certificates ) {
         // generateCertificate reads only the first certificate in each string, so every element
         // must hold exactly one.
         try (ByteArrayInputStream certToBytes = new ByteArrayInputStream(cert.getBytes())) {
            X509Certificate newCert = (X509Certificate) certificateFactory.generateCertificate(certToBytes);
            // Being self-signed is the only test for a root; issuer and subject names are not
            // compared.
            if (isSelfSigned(newCert)) {
               parsedCertificates.get(ROOT).add(newCert);
            } else {
               parsedCertificates.get(INTERMEDIATE).add(newCert);
            }
         }   catch (IOException | CertificateException | NoSuchAlgorithmException | NoSuchProviderException e) {
            // A bad entry is logged and skipped, and the remaining strings are still parsed.
            LOGGER.warn(e.getLocalizedMessage(), e);
         }
      }
   }
   /**
    * Determine whether the argument certificate is self-signed
    * @param cert Certificate to check
    * @return true if cert is self-signed
    */
   public static boolean isSelfSigned(X509Certificate cert)
            throws CertificateException, NoSuchAlgorithmException, NoSuchProviderException {
      // A null certificate counts as not self-signed.
      if(cert == null) return false;

      try {
         //Try to verify certificate signature with its own public key
         PublicKey key = cert.getPublicKey();
         // Only signature or key mismatches mean "not self-signed". Other verify failures
         // propagate to the caller.
         cert.verify(key);
         return true;
      }
      catch (SignatureException | InvalidKeyException sigEx) {
         //Invalid signature -> not self signed
         return false;
      }
   }
}
