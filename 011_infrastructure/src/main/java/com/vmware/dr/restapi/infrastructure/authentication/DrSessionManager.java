/*
 * Keeps one process-wide session manager, created when the class is first used, with its lifetime
 * taken from the configured REST server session timeout. Lookup, creation and closing of sessions
 * all go through it. The current session is found by the id in the calling thread's SessionInfo,
 * so createSession first returns any session that thread is bound to.
 */
package com.vmware.dr.restapi.infrastructure.authentication;

import com.vmware.dr.restapi.topology.impl.init.Config;
import com.vmware.vim.vmomi.server.session.Session;
import com.vmware.vim.vmomi.server.session.SessionManager;
import com.vmware.vim.vmomi.server.session.impl.SessionManagerImpl;

import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class manages the sessions of DR REST API.
 */
public class DrSessionManager {
   private static final SessionManager SESSION_MANAGER;
   private static final Logger LOGGER = LoggerFactory.getLogger(DrSessionManager.class);

   static {
      SESSION_MANAGER = new SessionManagerImpl();
      // The lifetime is read once, at class initialization, so later changes to the configuration
      // do not affect it.
      SESSION_MANAGER.setSessionLifetime(Config.get().getRestServerSessionTimeout());
   }

   /**
    * Gets session with given id from session manager.
    *
    * @param sessionId
    *
    * @return the session with the given id.
    */
   public static Session getSessionWithId(String sessionId) {
      return SESSION_MANAGER.getSession(sessionId);
   }

   /**
    * Destroys a session.
    *
    * @param session
    */
   public static void destroySession(Session session) {
      Validate.notNull(session, "session");
      LOGGER.info("Session {} ended.", SessionWrapper.getSessionIdAlias(session));
      session.closeSession();
   }

   /**
    * Creates new session. If there already exists a session, it first returns it
    * to session manager.
    *
    * @return the new session.
    */
   public static Session createSession() {
      Session currentSession = getCurrentSession();
      if (currentSession != null) {
         LOGGER.warn("Session exists, but new session is requested.");
         // The existing session is returned to the manager, not closed, and a new session is
         // created in any case.
         currentSession.returnSession();
      }
      Session newSession = SESSION_MANAGER.createSession();
      LOGGER.info("Session {} started.", SessionWrapper.getSessionIdAlias(newSession));
      return newSession;
   }

   /**
    * Returns currently used session. Null if there is no session or if the
    * session is expired.
    *
    * @return Current session. Null if no session exists.
    */
   public static Session getCurrentSession() {
      // Outside a withSessionInfo scope, the thread-local default carries the placeholder id
      // "UNKNOWN_SESSION_ID", which is looked up like any other id.
      SessionInfo sessionInfo = SessionInfo.getSessionData();
      return getSessionWithId(sessionInfo.getSessionId());
   }
}
