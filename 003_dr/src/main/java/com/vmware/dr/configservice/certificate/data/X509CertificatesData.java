/*
 * Turns an array of PEM-encoded X509 certificate strings into a trust structure that separates
 * root certificates from intermediate ones. fromVmodl first parses the whole input into a shared
 * map, then parses and wraps each string one at a time. A self-signed certificate becomes its own
 * trusted issuer and goes into the root array. Any other certificate gets an issuer looked up in
 * that shared map and goes into the intermediate array. Errors are logged per certificate, so one
 * bad entry does not stop the rest.
 */
package com.vmware.dr.configservice.certificate.data;

import com.vmware.dr.configservice.utils.CertificatesUtils;
import com.vmware.dr.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.vmomi.core.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * DR Data representing trusted certificates.
 */
public class X509CertificatesData implements DrData {
   private static final Logger LOGGER = LoggerFactory.getLogger(X509CertificateData.class);

   private X509CertificateData[] _rootCerts;
   private X509CertificateData[] _intermediateCerts;

   /**
    * Both arrays start empty, so a new object reports no certificates rather than null, and
    * fromVmodl always has an existing array to append to.
    */
   public X509CertificatesData() {
      _rootCerts = new X509CertificateData[0];
      _intermediateCerts = new X509CertificateData[0];
   }

   /**
    * Create DR data object from the array of the PEM encoded X509 certificates.
    */
   public static X509CertificatesData fromVmodl(String[] certificates) {
      final X509CertificatesData result = new X509CertificatesData();
      // A null input yields an object with two empty arrays, not a null result.
      if (certificates == null) {
         return result;
      }
      final Map<String, List<X509Certificate>> parsedCertificates = new HashMap<>();
      // The map is filled from every input string before the loop, so the issuer lookup for each
      // certificate can search all given certificates, not only the ones already handled.
      CertificatesUtils.parseCertificates(certificates, parsedCertificates);
      for(final String cert : certificates) {
         X509Certificate newCert = null;
         try {
            newCert = (X509Certificate) CertificatesUtils.certificateFactory.generateCertificate(
                  new ByteArrayInputStream(cert.getBytes()));
         } catch (CertificateException e) {
            // A parse failure is only logged, and processing goes on with a null certificate for
            // this string.
            LOGGER.warn(e.getLocalizedMessage(), e);
         }
         final X509CertificateData newCertData = X509CertificateData.fromX509Cert(newCert, cert);
         try {
            if (CertificatesUtils.isSelfSigned(newCert)) {
               newCertData.setTrustedIssuer(newCertData.getSubjectDN()); // root certificate
               // ArrayUtils.add copies into a new array one element longer, so each certificate
               // costs one array copy. The cast holds because the copy keeps the element type of
               // the existing array.
               result._rootCerts = (X509CertificateData[]) ArrayUtils.add(result.getRootCerts(), newCertData);
            } else {
               newCertData.setTrustedIssuer(CertificatesUtils.getTrustedIssuer(newCert, parsedCertificates));
               result._intermediateCerts = (X509CertificateData[]) ArrayUtils.add(result.getIntermediateCerts(), newCertData);
            }
         } catch (CertificateException | NoSuchAlgorithmException | InvalidAlgorithmParameterException |
               NoSuchProviderException e) {
            // If the self-signed check or the issuer lookup throws, the certificate is logged and
            // left out of both arrays.
            LOGGER.warn(e.getLocalizedMessage(), e);
         }
      }
      return result;
   }

   public X509CertificateData[] getRootCerts() {
      return _rootCerts;
   }

   public void setRootCerts(X509CertificateData[] rootCerts) {
      this._rootCerts = rootCerts;
   }

   public X509CertificateData[] getIntermediateCerts() {
      return _intermediateCerts;
   }

   public void setIntermediateCerts(X509CertificateData[] intermediateCerts) {
      this._intermediateCerts = intermediateCerts;
   }

   @Override
   public String toString() {
      return "X509CertificatesData {"
            + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_rootCerts = ", _rootCerts), false) + ","
            + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_intermediateCerts = ", _intermediateCerts), false)
            + "\n}";
   }
}
