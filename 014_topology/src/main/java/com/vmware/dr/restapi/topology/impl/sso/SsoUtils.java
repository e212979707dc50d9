/*
 * SSO helpers of the topology. KEY_PAIR and CERT are this instance's solution-user credentials:
 * an RSA key pair and a self-signed certificate over it, made once per process, that the STS binds
 * holder-of-key tokens to and that solution-user logins present. The endpoint lookups pick, from
 * an SSO registration of the lookup service, the endpoint of its admin (VMOMI) service, which also
 * serves the lookup service, and that of its security token service.
 */
package com.vmware.dr.restapi.topology.impl.sso;

import com.vmware.dr.restapi.topology.impl.core.mxn.nodes.utils.LsppHelper;
import com.vmware.dr.restapi.topology.impl.lspp.monitor.model.LsppService;
import com.vmware.dr.restapi.topology.impl.lspp.monitor.model.LsppServiceEndpoint;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

public class SsoUtils {
   public static final String ADMIN_ENDPOINT_PROTOCOL = "vmomi";
   public static final String ADMIN_ENDPOINT_TYPE = "com.vmware.cis.cs.identity.admin";
   public static final String STS_ENDPOINT_PROTOCOL = "wsTrust";
   public static final String STS_ENDPOINT_TYPE = "com.vmware.cis.cs.identity.sso";

   private static final String SOLUTION_USER_DN = "CN=dr-rest-api, OU=solution users";
   private static final long CERT_VALIDITY_DAYS = 3650;

   public static final KeyPair KEY_PAIR;
   public static final X509Certificate CERT;

   static {
      try {
         final KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
         generator.initialize(2048);
         KEY_PAIR = generator.generateKeyPair();

         final X500Name subject = new X500Name(SOLUTION_USER_DN);
         final Date notBefore = new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1));
         final Date notAfter = new Date(notBefore.getTime() + TimeUnit.DAYS.toMillis(CERT_VALIDITY_DAYS));
         final JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(subject,
               BigInteger.valueOf(System.currentTimeMillis()), notBefore, notAfter, subject,
               KEY_PAIR.getPublic());
         CERT = new JcaX509CertificateConverter().getCertificate(
               builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(KEY_PAIR.getPrivate())));
      } catch (Exception e) {
         throw new ExceptionInInitializerError(e);
      }
   }

   public static LsppServiceEndpoint getAdminEndpoint(LsppService sso) {
      return getEndpoint(sso, ADMIN_ENDPOINT_PROTOCOL, ADMIN_ENDPOINT_TYPE);
   }

   public static LsppServiceEndpoint getStsEndpoint(LsppService sso) {
      return getEndpoint(sso, STS_ENDPOINT_PROTOCOL, STS_ENDPOINT_TYPE);
   }

   /**
    * Fails with IllegalArgumentException naming the registration when it has no such endpoint.
    */
   private static LsppServiceEndpoint getEndpoint(LsppService sso, String protocol, String type) {
      final LsppServiceEndpoint ep = LsppHelper.getEndpoint(sso, protocol, type);
      if (ep == null) {
         throw new IllegalArgumentException("No '" + protocol + "' endpoint of type '" + type
               + "' in " + sso);
      }
      return ep;
   }
}
