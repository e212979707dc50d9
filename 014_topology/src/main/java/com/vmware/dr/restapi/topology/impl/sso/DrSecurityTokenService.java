/*
 * A security token service as the topology uses it: besides issuing tokens it tells the STS URL
 * it currently talks to, holds the private key of the certificate its holder-of-key tokens are
 * bound to, and can be disposed when the token provider drops it.
 */
package com.vmware.dr.restapi.topology.impl.sso;

import com.vmware.vim.sso.client.SecurityTokenService;

import java.net.URI;
import java.security.PrivateKey;

public interface DrSecurityTokenService extends SecurityTokenService {
   URI getUrl();

   PrivateKey getPrivateKey();

   void dispose();
}
