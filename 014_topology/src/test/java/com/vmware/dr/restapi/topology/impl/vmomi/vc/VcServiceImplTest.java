/*
 * Checks that VcServiceImpl logs in by token and repeats a call that failed with NotAuthenticated.
 * Vc is the object registered on the port: currentTime throws NotAuthenticated until loginByToken
 * has run, and it counts logins. Provider always reports a token as available and supplies
 * SsoUtils' private key. The service is built with a key store loaded from a classpath PKCS12 file
 * and with version negotiation overridden to a fixed version, then asked for the current time
 * through its service instance.
 */
package com.vmware.dr.restapi.topology.impl.vmomi.vc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vmware.dr.restapi.topology.impl.common.SyncUtils;
import com.vmware.dr.restapi.topology.impl.sso.SsoUtils;
import com.vmware.dr.restapi.topology.impl.vmomi.TokenProvider;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.vim.binding.vim.AboutInfo;
import com.vmware.vim.binding.vim.ServiceInstanceContent;
import com.vmware.vim.binding.vim.UserSession;
import com.vmware.vim.binding.vim.fault.NotAuthenticated;
import com.vmware.vim.binding.vim.version.internal.version11;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.sso.client.SamlToken;
import com.vmware.vim.vmomi.client.impl.StandInRegistry;
import com.vmware.vim.vmomi.core.types.VmodlVersion;

import java.io.InputStream;
import java.net.URI;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * A call that fails for want of a session logs the service in with the provider's token and is
 * made again.
 */
class VcServiceImplTest {
   /**
    * This test's port; its registration is removed after each test.
    */
   private static final int PORT = 17704;

   /** A VC that answers the clock only to a logged-in session. */
   public static final class Vc {
      /**
       * Counts loginByToken calls; currentTime fails while the count is zero.
       */
      private final AtomicInteger _logins = new AtomicInteger();

      public ServiceInstanceContent retrieveContent() {
         // The content names a session manager object and sets the instance UUID to vc-1.
         ServiceInstanceContent content = new ServiceInstanceContent();
         content.sessionManager = new ManagedObjectReference("SessionManager", "sm");
         content.about = new AboutInfo();
         content.about.instanceUuid = "vc-1";
         return content;
      }

      public Calendar currentTime() {
         if (_logins.get() == 0) {
            throw new NotAuthenticated("No session.");
         }
         return Calendar.getInstance();
      }

      /**
       * Each call counts one login, whatever the locale.
       */
      public UserSession loginByToken(String locale) {
         _logins.incrementAndGet();
         return new UserSession();
      }

      public void logout() {
      }
   }

   /**
    * Reports a token as always available, yet returns null for it and for delegated tokens; only
    * the private key is non-null, and login does nothing.
    */
   private static final class Provider implements TokenProvider {
      @Override
      public boolean isTokenAvailable() {
         return true;
      }

      @Override
      public SamlToken getToken() {
         return null;
      }

      @Override
      public PrivateKey getPrivateKey() {
         return SsoUtils.KEY_PAIR.getPrivate();
      }

      @Override
      public void login(String username, String password) {
      }

      @Override
      public SamlToken acquireDelegatedToken(String delegatee) {
         return null;
      }
   }

   @AfterEach
   void unregister() {
      StandInRegistry.unregister("localhost", PORT);
   }

   @Test
   void notAuthenticatedCallLogsInAndIsRetried() throws Exception {
      Vc vc = new Vc();
      // The factory ignores the reference, so every reference on the port is answered by this Vc.
      StandInRegistry.register("localhost", PORT, ref -> vc);
      // The store trusts the stand-ins' certificate, which the call is checked against.
      KeyStore store = KeyStore.getInstance("PKCS12");
      // try-with-resources closes the resource stream once the store has been loaded from it.
      try (InputStream in = getClass().getClassLoader().getResourceAsStream("standin/standin-localhost.p12")) {
         store.load(in, "standin".toCharArray());
      }
      VcServiceImpl service = new VcServiceImpl(URI.create("https://localhost:" + PORT + "/sdk"),
            store, new Provider()) {
         @Override
         protected Promise<VmodlVersion> negotiateVersion() {
            return Promises.resolve(VMODL_INIT.getVmodlContext().getVmodlVersionMap()
                  .getVersion(version11.class));
         }
      };
      try {
         // currentTime reports through a FuturePromise callback; returning that promise from
         // thenCompose settles the outer promise with the time or the error.
         Calendar time = SyncUtils.getSync(service.getServiceInstance().thenCompose(si -> {
            FuturePromise<Calendar> result = new FuturePromise<>();
            si.currentTime(result);
            return result;
         }));
         // Getting a time at all shows the repeated call succeeded after the first one failed.
         assertEquals(Calendar.getInstance().get(Calendar.YEAR), time.get(Calendar.YEAR));
         // Exactly one login: the first call failed with NotAuthenticated, the service logged in
         // once, and the repeat succeeded.
         assertEquals(1, vc._logins.get());
      } finally {
         // dispose sits in finally so the service is released even when an assertion fails.
         service.dispose();
      }
   }
}
