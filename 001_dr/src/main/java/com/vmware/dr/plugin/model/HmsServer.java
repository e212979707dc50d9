/*
 * Extends the shared server registration with an HMS server's SSL trust text and health URI, and
 * fixes the server type to HMS at construction.
 */
package com.vmware.dr.plugin.model;

import com.vmware.dr.utils.CertificateUtils;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

/**
 * Holds info about HMS (vSphere Replication Management Server)
 */
public class HmsServer extends ServerRegistration {
   private String _sslTrust;
   private URI _healthUri;


   public HmsServer() {
      setServerType(ServerType.HMS);
   }

   /**
    * Get the SSL Trust field of the VRM endpoint
    * @return the SSL Trust value
    */
   public String getSslTrust() {
      return _sslTrust;
   }

   /**
    * Set the SSL Trust field of the VRM endpoint
    * @param sslTrust
    */
   public void setSslTrust(String sslTrust) {
      _sslTrust = sslTrust;
   }

   /**
    * Transform the SSL Trust value to thumprint
    * @return calculated thumbprint or null if SSL Trust is empty
    */
   public String getThumbprint() throws CertificateException,
            UnsupportedEncodingException, NoSuchAlgorithmException {
      // A null, empty or whitespace-only trust string yields null without reaching
      // CertificateUtils, so callers must handle a missing thumbprint. Any other value is passed
      // on, and its parsing or digest exceptions propagate to the caller.
      if (_sslTrust == null || _sslTrust.trim().equals("")) {
         return null;
      }
      return CertificateUtils.getThumbprint(_sslTrust);
   }

   public URI getHealthUri() {
      return _healthUri;
   }

   public void setHealthUri(URI healthUri) {
      _healthUri = healthUri;
   }
}
