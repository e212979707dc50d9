/*
 * Wraps a Lookup Service endpoint together with a parsed Version, rejecting null arguments at
 * construction. It also derives a certificate thumbprint from the endpoint's SSL trust data.
 */
package com.vmware.dr.plugin.model;

import com.vmware.dr.plugin.utils.Version;
import com.vmware.dr.utils.CertificateUtils;
import com.vmware.vim.binding.lookup.ServiceRegistration;
import com.vmware.vim.vmomi.core.util.Validate;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

/**
 * Base Endpoint model with version and thumbprint certificate.
 */
public class VersionedEndpoint {

   private ServiceRegistration.Endpoint _endpoint;
   private Version _version;

   /**
    * Construct versioned endpoint from endpoint and required version.
    *
    * @param endpoint
    * @param version
    */
   public VersionedEndpoint(ServiceRegistration.Endpoint endpoint, String version) {
      Validate.notNull("Endpoint", endpoint);
      Validate.notNull("Version", version);
      this._endpoint = endpoint;
      // The version string becomes a Version object once, here, so getVersion never returns null
      // on a constructed instance.
      this._version = new Version(version);
   }

   /**
    * Get the endpoint.
    */
   protected ServiceRegistration.Endpoint getEndpoint() {
      return _endpoint;
   }

   /**
    * Gets the version field.
    */
   public Version getVersion() {
      return _version;
   }

   /**
    * Get the thumbprint of the certificate.
    *
    * @return If thumbprint is not present returns null.
    *
    * @throws CertificateException
    * @throws UnsupportedEncodingException
    *
    * @exception NoSuchAlgorithmException
    */
   public String getThumbprint() throws CertificateException, UnsupportedEncodingException,
            NoSuchAlgorithmException {
      String[] sslTrust = _endpoint.getSslTrust();
      // Only the first SSL trust entry is used, so in a two-element array the second certificate
      // is ignored. A null or empty array, or a first entry that is blank after trimming, yields
      // null instead of a thumbprint.
      if (sslTrust == null || sslTrust.length == 0 || sslTrust[0].trim().equals("")) {
         return null;
      }
      return CertificateUtils.getThumbprint(sslTrust[0]);
   }
}
