/*
 * Stores and reads per-session objects on a server Session under fixed string keys, wrapping each
 * one in a SessionObject whose sessionClosed hook runs when the session closes. On close, the
 * topology wrapper destroys its topology and the config-service wrapper logs out of the service.
 * The username lives in the session's auth data, not in a session object. getSessionIdAlias gives
 * a Base64 form of the session nonce that identifies the session in logs.
 */
package com.vmware.dr.restapi.infrastructure.authentication;

import com.vmware.dr.restapi.configure.vmomi.configservice.DrConfigService;
import com.vmware.dr.restapi.infrastructure.utils.DrUtils;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.impl.core.TopologyImpl;
import com.vmware.vim.vmomi.server.session.Session;
import com.vmware.vim.vmomi.server.session.SessionAuthData;
import com.vmware.vim.vmomi.server.session.SessionObject;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class wraps Session object, provides clean interface.
 *
 */
public final class SessionWrapper {
   public static final String TOPOLOGY_KEY            = "dr-topology";
   private static final String DR_CONFIG_SERVICE_KEY  = "dr-config-service";

   private SessionWrapper() {
   }

   /**
    * The base holder does nothing on close, so values stored through the generic setAttribute are
    * dropped without cleanup.
    */
   private static class DrSessionObject<T> implements SessionObject {
      private final T _object;

      public DrSessionObject(T object) {
         _object = object;
      }

      public T getObject() {
         return _object;
      }

      @Override
      public void sessionClosed() {
         // Do nothing
      }
   }

   private static class DrTopologySessionObject extends DrSessionObject<TopologyImpl> {
      private final static Logger LOGGER = LoggerFactory.getLogger(DrTopologySessionObject.class);

      public DrTopologySessionObject(TopologyImpl object) {
         super(object);
      }

      @Override
      public void sessionClosed() {
         // Failures while destroying the topology are logged and swallowed, so closing the session
         // is not interrupted.
         super.sessionClosed();
         TopologyImpl topology = getObject();
         if(topology != null) {
            try {
               topology.destroy();
            } catch (Exception exc) {
               LOGGER.warn("Failed to destroy topology.", exc);
            }
         }
      }
   }

   private static class DrConfigServiceObject extends DrSessionObject<DrConfigService> {
      private final static Logger LOGGER = LoggerFactory.getLogger(DrConfigServiceObject.class);

      public DrConfigServiceObject(DrConfigService service) {
         super(service);
      }

      @Override
      public void sessionClosed() {
         super.sessionClosed();
         // The logout is chained on the service-instance promise and its result is not waited for,
         // so sessionClosed returns before the logout finishes.
         getObject().getServiceInstance().thenCompose(serviceInstance -> {
            LOGGER.info("Logging out of DrConfig session");
            FuturePromise<Void> logoutFuture = new FuturePromise<>();
            serviceInstance.logout(logoutFuture);
            return logoutFuture;
         });
      }
   }

   @SuppressWarnings("unchecked")
   private static <T> T getAttribute(Session session, String attribute) {
      Validate.notNull(session, "session");
      // The cast is unchecked. The getters rely on each key having been stored with the matching
      // subclass, for example TOPOLOGY_KEY through setTopology. Any other type under a key makes
      // the caller's assignment throw ClassCastException.
      return (T) session.getSessionObject(attribute);
   }

   private static <T> void setAttribute(Session session, String attribute, T value) {
      Validate.notNull(session, "session");
      // Java picks the DrSessionObject overload as the more specific one, so this wraps the value
      // and stores it instead of calling itself again.
      setAttribute(session, attribute, new DrSessionObject<T>(value));
   }

   public static <T> void setAttribute(Session session, String attribute, DrSessionObject<T> sessionObject) {
      Validate.notNull(session, "session");
      Validate.notNull(session, "sessionObject");
      session.putSessionObject(attribute, sessionObject);
   }

   public static TopologyImpl getTopology(Session session) {
      DrTopologySessionObject drTopologySessionObject = getAttribute(session, SessionWrapper.TOPOLOGY_KEY);
      return drTopologySessionObject == null ? null : drTopologySessionObject.getObject();
   }

   /**
    * The topology that a UI server keeps in a user's HTTP session, under the same key; null with
    * no session.
    */
   public static TopologyImpl getTopology(HttpSession session) {
      return session == null ? null : (TopologyImpl) session.getAttribute(SessionWrapper.TOPOLOGY_KEY);
   }

   public static void setTopology(Session session, TopologyImpl topology) {
      setAttribute(session, SessionWrapper.TOPOLOGY_KEY, new DrTopologySessionObject(topology));
   }

   public static void setDrConfigService(Session session, DrConfigService drConfigService) {
      setAttribute(session, DR_CONFIG_SERVICE_KEY, new DrConfigServiceObject(drConfigService));
   }

   public static DrConfigService getDrConfigService(Session session) {
      DrConfigServiceObject configServiceSessionObject = getAttribute(session, DR_CONFIG_SERVICE_KEY);
      return configServiceSessionObject == null ? null : configServiceSessionObject.getObject();
   }

   public static String getUsername(Session session) {
      // Returns null when no auth data has been set, which makes both isAuthenticated checks in
      // AuthUtils return false.
      return session.getAuthData() == null ? null : session.getAuthData().getUser();
   }

   public static void setUsername(Session session, String username) {
      // This auth data only carries the username, and its close hook does nothing.
      final SessionAuthData sessionAuthData = new SessionAuthData() {
         @Override
         public String getUser() {
            return username;
         }

         @Override
         public void sessionClosed() {
         }
      };
      session.setAuthData(sessionAuthData);
   }

   /**
    * Returns Base64 encoded nonce of a session. It can be used
    * for identifying a session in a consistent way across DR REST API.
    */
   public static String getSessionIdAlias(Session session) {
      // The alias is derived from the nonce, not from the session id. It appears in the session
      // start and end log lines and in the SessionInfo log context.
      return DrUtils.base64Encode(session.getSessionNonce());
   }
}
