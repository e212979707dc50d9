/*
 * The trust store configured for the whole DR instance, or null when connections are checked by
 * thumbprint instead.
 */
package com.vmware.dr.restapi.topology.impl.vmomi.vlsi;

import com.vmware.dr.restapi.topology.impl.init.Config;

import java.security.KeyStore;

public class SslTrust {
   public static KeyStore getTrustStore() {
      return Config.get().getTrustStore();
   }
}
