/*
 * Checks that a login through FederationStsProxy skips an SSO whose STS port has nothing
 * registered and takes the token from the next SSO. The sso helper builds an SSO registration with
 * one STS endpoint on a given port. The sts helper builds a SecurityTokenService that accepts one
 * user and password and counts its calls, and token builds a SAML token whose XML names the user.
 * The proxy draws SSOs from a RotationManager and is set into a TokenProviderImpl, whose token
 * state is checked before and after login. TopologyImplTest also uses the public sts factory.
 */
package com.vmware.dr.restapi.topology.impl.sso;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vmware.dr.restapi.topology.impl.core.mxn.nodes.TokenProviderImpl;
import com.vmware.dr.restapi.topology.impl.lspp.monitor.model.LsppService;
import com.vmware.dr.restapi.topology.impl.lspp.monitor.model.LsppServiceEndpoint;
import com.vmware.dr.restapi.topology.impl.vmomi.TokenProvider;
import com.vmware.dr.ui.tools.utilities.RotationManager;
import com.vmware.vim.sso.client.ConfirmationType;
import com.vmware.vim.sso.client.SamlToken;
import com.vmware.vim.sso.client.SecurityTokenService;
import com.vmware.vim.sso.client.SecurityTokenServiceFactory;
import com.vmware.vim.sso.client.SubjectNameId;
import com.vmware.vim.sso.client.TokenSpec;
import com.vmware.vim.sso.client.exception.AuthenticationFailedException;
import com.vmware.vim.vmomi.client.impl.StandInRegistry;

import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Logging in through a federation's STS: an SSO whose STS cannot be reached is passed over for the
 * next one.
 */
public class FederationStsProxyTest {
   /**
    * Nothing is ever registered on this port, so the first SSO's STS cannot be reached.
    */
   private static final int DOWN_PORT = 17701;
   private static final int UP_PORT = 17702;

   /**
    * Only UP_PORT is registered by the test, so only it needs removing.
    */
   @AfterEach
   void unregister() {
      StandInRegistry.unregister("localhost", UP_PORT);
   }

   /**
    * Builds an identity-service registration whose only endpoint is an STS endpoint on the given
    * port, with protocol and type from SsoUtils; the id fills two of LsppService's fields.
    */
   private static LsppService sso(String id, int port) {
      LsppServiceEndpoint sts = new LsppServiceEndpoint(
            URI.create("https://localhost:" + port + "/sts/STSService"), SsoUtils.STS_ENDPOINT_PROTOCOL,
            SsoUtils.STS_ENDPOINT_TYPE, null);
      return new LsppService(id, "owner", "com.vmware.cis", "cs.identity", "8.0", null, id, null,
            "node", "site", Collections.emptyMap(), Collections.singletonList(sts));
   }

   /**
    * The token is valid for one hour (3,600,000 ms) from creation, is renewable and holder-of-key,
    * and toXml embeds the user so the test can compare it.
    */
   private static SamlToken token(String user) {
      final Date start = new Date();
      final Date end = new Date(start.getTime() + 3_600_000L);
      return new SamlToken() {
         @Override
         public Date getStartTime() {
            return start;
         }

         @Override
         public Date getExpirationTime() {
            return end;
         }

         @Override
         public boolean isRenewable() {
            return true;
         }

         @Override
         public ConfirmationType getConfirmationType() {
            return ConfirmationType.HOLDER_OF_KEY;
         }

         @Override
         public SubjectNameId getSubjectNameId() {
            return null;
         }

         @Override
         public String toXml() {
            return "<Assertion subject='" + user + "'/>";
         }
      };
   }

   /** An STS that issues tokens to one user with one password. */
   public static SecurityTokenService sts(String user, String password) {
      // Callers that do not need the call count get a fresh counter.
      return sts(user, password, new AtomicInteger());
   }

   /**
    * Every acquireToken call increments calls before the credentials are checked, so failed
    * attempts count too.
    */
   private static SecurityTokenService sts(String okUser, String okPassword, AtomicInteger calls) {
      return new SecurityTokenService() {
         @Override
         public SamlToken acquireToken(String user, String password, TokenSpec spec)
               throws AuthenticationFailedException {
            calls.incrementAndGet();
            // Both user and password must match exactly; a mismatch in either throws, and
            // TopologyImplTest expects this to surface as InvalidCredentialsException.
            if (!okUser.equals(user) || !okPassword.equals(password)) {
               throw new AuthenticationFailedException("Invalid credentials");
            }
            return token(user);
         }

         @Override
         public SamlToken acquireTokenByCertificate(TokenSpec spec) {
            // Only password login is supported; the certificate and token exchange variants throw.
            throw new UnsupportedOperationException();
         }

         @Override
         public SamlToken acquireTokenByToken(SamlToken token, TokenSpec spec) {
            throw new UnsupportedOperationException();
         }

         @Override
         public SamlToken renewToken(SamlToken token, long lifetime) {
            // Renewal returns the same token and ignores the lifetime.
            return token;
         }
      };
   }

   @Test
   void unreachableStsIsPassedOverForTheNextSso() {
      final AtomicInteger calls = new AtomicInteger();
      final SecurityTokenService sts = sts("administrator@vsphere.local", "Admin!23", calls);
      // The factory returns the STS only for references of STS_TYPE and null for any other type.
      StandInRegistry.register("localhost", UP_PORT,
            ref -> SecurityTokenServiceFactory.STS_TYPE.equals(ref.getType()) ? sts : null);

      // The first SSO's STS has no server; the proxy goes on to the second.
      final RotationManager<LsppService> manager =
            new RotationManager<>(Arrays.asList(sso("sso-down", DOWN_PORT), sso("sso-up", UP_PORT)));
      // The proxy gets a supplier of the manager, which lists sso-down first so that the skip is
      // exercised.
      final TokenProviderImpl provider = new TokenProviderImpl();
      provider.setSts(FederationStsProxy.create(() -> manager));

      // Before login no token is available, and getToken throws instead of returning null.
      assertFalse(provider.isTokenAvailable());
      assertThrows(TokenProvider.AuthenticationTokenNotAvailable.class, provider::getToken);

      provider.login("administrator@vsphere.local", "Admin!23");
      assertTrue(provider.isTokenAvailable());
      assertEquals("<Assertion subject='administrator@vsphere.local'/>", provider.getToken().toXml());
      // A count of one means acquireToken was never reached through the unreachable SSO; only the
      // second SSO's STS was asked, and only once.
      assertEquals(1, calls.get());

      provider.dispose();
   }
}
