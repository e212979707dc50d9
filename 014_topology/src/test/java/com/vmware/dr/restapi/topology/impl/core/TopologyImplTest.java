/*
 * Drives TopologyImpl against a lookup service and an STS registered in StandInRegistry on two
 * local ports. The lookup service lists one SSO registration whose admin and STS endpoints point
 * at those ports, and the STS accepts one user with one password. The test logs in with a wrong
 * password, then with the accepted one, then refreshes, checking the authentication state and the
 * view after each step. The AfterEach method removes both registrations so that the ports are free
 * for the next test.
 */
package com.vmware.dr.restapi.topology.impl.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.restapi.topology.impl.common.SyncUtils;
import com.vmware.dr.restapi.topology.impl.lspp.LsppNegotiatorTest;
import com.vmware.dr.restapi.topology.impl.sso.FederationStsProxyTest;
import com.vmware.dr.restapi.topology.impl.sso.SsoUtils;
import com.vmware.dr.restapi.topology.impl.vmomi.TokenProvider;
import com.vmware.vim.binding.lookup.ServiceRegistration;
import com.vmware.vim.vmomi.client.impl.StandInRegistry;

import java.net.URI;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Logging in builds the view from what the lookup service lists, and a refresh rebuilds it with the
 * same session; a refused password leaves the topology unauthenticated.
 */
class TopologyImplTest {
   /**
    * The ports used across these test classes are all distinct, so one class's registrations never
    * answer another's calls.
    */
   private static final int LOOKUP_PORT = 17705;
   private static final int STS_PORT = 17706;

   /**
    * Runs after each test, even a failed one, so the registrations made inside the test do not
    * outlive it.
    */
   @AfterEach
   void unregister() {
      StandInRegistry.unregister("localhost", LOOKUP_PORT);
      StandInRegistry.unregister("localhost", STS_PORT);
   }

   @Test
   void loginBuildsViewAndRefusedPasswordDoesNot() {
      // The one registration the lookup service lists carries the SSO's service type, an admin
      // endpoint on LOOKUP_PORT and an STS endpoint on STS_PORT, with protocol and type taken from
      // SsoUtils so they match the names used there.
      ServiceRegistration.Info sso = new ServiceRegistration.Info();
      sso.setServiceId("sso-1");
      sso.setServiceType(new ServiceRegistration.ServiceType("com.vmware.cis", "cs.identity"));
      sso.setServiceEndpoints(new ServiceRegistration.Endpoint[] {
            endpoint("https://localhost:" + LOOKUP_PORT + "/sso-adminserver/sdk",
                  SsoUtils.ADMIN_ENDPOINT_PROTOCOL, SsoUtils.ADMIN_ENDPOINT_TYPE),
            endpoint("https://localhost:" + STS_PORT + "/sts/STSService",
                  SsoUtils.STS_ENDPOINT_PROTOCOL, SsoUtils.STS_ENDPOINT_TYPE) });
      LsppNegotiatorTest.Lookup lookup = new LsppNegotiatorTest.Lookup();
      lookup.add(sso);
      // The factory ignores the reference, so every reference on the lookup port is answered by
      // this one Lookup object.
      StandInRegistry.register("localhost", LOOKUP_PORT, ref -> lookup);
      // FederationStsProxyTest.sts accepts only this exact user and password pair; any other pair
      // throws AuthenticationFailedException.
      StandInRegistry.register("localhost", STS_PORT,
            ref -> FederationStsProxyTest.sts("administrator@vsphere.local", "Admin!23"));

      // The thumbprint is shared with LsppNegotiatorTest, which holds the certificate thumbprint
      // for the registered services.
      TopologyImpl topology =
            new TopologyImpl(URI.create("https://localhost:" + LOOKUP_PORT + "/lookupservice/sdk"),
                  LsppNegotiatorTest.THUMBPRINT);
      // destroy sits in finally so that it runs even when an assertion fails.
      try {
         // getSync surfaces the promise's error as a RuntimeException; a wrong password must come
         // back as InvalidCredentialsException and leave the topology unauthenticated.
         RuntimeException refused = assertThrows(RuntimeException.class,
               () -> SyncUtils.getSync(topology.authenticate("administrator@vsphere.local", "wrong")));
         assertTrue(refused instanceof TokenProvider.InvalidCredentialsException, refused.toString());
         assertFalse(topology.isAuthenticated());

         // Only this second login succeeds, and the view built from the lookup service's single
         // SSO registration lists zero servers, as asserted.
         ServersView view = SyncUtils.getSync(topology.authenticate("administrator@vsphere.local", "Admin!23"));
         assertTrue(topology.isAuthenticated());
         assertEquals(0, SyncUtils.getSync(view.getAllServers().collect()).size());

         // A refresh rebuilds the view on the same graph and keeps the session's token.
         ServersView refreshed = topology.refresh();
         assertEquals(0, SyncUtils.getSync(refreshed.getAllServers().collect()).size());
         assertTrue(topology.isAuthenticated());
         // assertSame requires getView to return the very object that refresh returned, not the
         // view from the login.
         assertSame(refreshed, topology.getView());
      } finally {
         topology.destroy();
      }
   }

   /**
    * Builds one endpoint from a URL plus its protocol and type pair.
    */
   private static ServiceRegistration.Endpoint endpoint(String url, String protocol, String type) {
      ServiceRegistration.Endpoint ep = new ServiceRegistration.Endpoint();
      ep.setUrl(URI.create(url));
      ep.setEndpointType(new ServiceRegistration.EndpointType(protocol, type));
      return ep;
   }
}
