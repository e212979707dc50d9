/*
 * Extends the token provider contract with a certificate-based login, in which the client proves
 * its identity with an X.509 certificate and its matching private key instead of a username and
 * password.
 */
package com.vmware.dr.restapi.topology.impl.vmomi;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

public interface CertificateTokenProvider extends TokenProvider {
   /**
    * Authenticates the specified client, using a X.509 certificate to represent
    * their identity, and a SAML token will be acquired to authorize the client
    * for subsequent interactions with the server.
    *
    * @param cert a certificate that represent the client identity
    * @param pk the private key associated with the certificate
    */
   void login(X509Certificate cert, PrivateKey pk);

}
