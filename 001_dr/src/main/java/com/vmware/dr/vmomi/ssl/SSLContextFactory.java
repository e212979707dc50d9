/*
 * Makes the SSL context of the plug-in server's own HTTP calls to VC: a server certificate is
 * trusted when its SHA-1 thumbprint is the configured one (the settings' vcThumbprint).
 */
package com.vmware.dr.vmomi.ssl;

import com.vmware.dr.utils.CertificateUtils;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

public class SSLContextFactory {

   public static SSLContext getSSLSocketFactory(String thumbprint)
         throws NoSuchAlgorithmException, KeyManagementException {
      return CertificateUtils.createSSLContext(thumbprint);
   }
}
