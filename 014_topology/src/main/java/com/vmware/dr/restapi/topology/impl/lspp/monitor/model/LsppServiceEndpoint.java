/*
 * One endpoint of a lookup-service registration: its URL, protocol, type and the certificates it
 * is trusted with (sslTrust, base64 DER as the lookup service returns them). Values are fixed at
 * construction; equality covers all of them, so a changed endpoint makes a changed registration.
 */
package com.vmware.dr.restapi.topology.impl.lspp.monitor.model;

import com.vmware.dr.restapi.topology.impl.sso.CertificateUtils;

import java.net.URI;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

public class LsppServiceEndpoint {
   public final URI url;
   public final String protocol;
   public final String type;
   public final String[] sslTrust;

   public LsppServiceEndpoint(URI url, String protocol, String type, String[] sslTrust) {
      this.url = url;
      this.protocol = protocol;
      this.type = type;
      this.sslTrust = sslTrust == null ? new String[0] : sslTrust.clone();
   }

   /**
    * Decodes every sslTrust entry; an entry that is not a certificate fails the call.
    */
   public Set<X509Certificate> getCertificates() {
      final Set<X509Certificate> result = new LinkedHashSet<>();
      for (String trust : sslTrust) {
         try {
            result.add((X509Certificate) CertificateUtils.getCertificate(trust));
         } catch (CertificateException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException("Invalid sslTrust of endpoint " + url, e);
         }
      }
      return Collections.unmodifiableSet(result);
   }

   @Override
   public boolean equals(Object obj) {
      if (this == obj) {
         return true;
      }
      if (!(obj instanceof LsppServiceEndpoint)) {
         return false;
      }
      LsppServiceEndpoint other = (LsppServiceEndpoint) obj;
      return Objects.equals(url, other.url) && Objects.equals(protocol, other.protocol)
            && Objects.equals(type, other.type) && Arrays.equals(sslTrust, other.sslTrust);
   }

   @Override
   public int hashCode() {
      return Objects.hash(url, protocol, type, Arrays.hashCode(sslTrust));
   }

   @Override
   public String toString() {
      return "LsppServiceEndpoint {url = " + url + ", protocol = " + protocol + ", type = " + type + "}";
   }
}
