/*
 * Binds a username and session id to the running thread through a thread-local, and wraps tasks so
 * they run with that binding and with both values in the logging context. withSessionInfo builds
 * the wrapper, and getSessionData reads the binding. On threads where no wrapped task is running,
 * getSessionData returns placeholder values.
 */
package com.vmware.dr.restapi.infrastructure.authentication;

import com.vmware.dr.ui.tools.utilities.ContextApplierImpl;
import com.vmware.dr.ui.tools.utilities.ThreadContext;
import com.vmware.dr.ui.tools.utilities.threadcontexthelpers.LogContextSetter;

import java.util.concurrent.Callable;

/**
 * Class which holds session details.
 * Note that threads inside the scope of a request have an active session set.
 */

public class SessionInfo {
   private final static String DIAGNOSTIC_USERNAME= "drUsername";
   private final static String DIAGNOSTIC_SESSION_ID = "drSessionIdAlias";

   /**
    * Each thread starts with the placeholder pair, so getSessionData never returns null.
    */
   private final static ThreadLocal<SessionInfo> SESSION_DATA =
         ThreadLocal.withInitial(() -> new SessionInfo("UNKNOWN", "UNKNOWN_SESSION_ID"));

   private final String _username;
   private final String _sessionId;


   /**
    * Returns a callable that will run in the context of the specified session info.
    */
   public static <T> Callable<T> withSessionInfo(
         Callable<T> task,
         String username,
         String sessionId,
         String sessionIdHash) {

      SessionInfo si = new SessionInfo(username, sessionId);
      // The binding is applied when the returned callable runs, not when withSessionInfo is
      // called.
      Callable<T> call = () -> ThreadContext.<T>extendContext(task, new ContextApplierImpl<>(SESSION_DATA, si));

      call = LogContextSetter.withLogContext(call, DIAGNOSTIC_USERNAME, username);
      // The log context gets sessionIdHash, not sessionId. AuthUtils passes the session alias
      // here, so logs carry the alias while the thread-local holds the real id.
      return LogContextSetter.withLogContext(call, DIAGNOSTIC_SESSION_ID, sessionIdHash);
   }

   /**
    * @return - SessionInfo object that provides the session context for the calling thread.
    */
   public static SessionInfo getSessionData() {
      return SESSION_DATA.get();
   }

   public String getUsername() {
      return _username;
   }

   public String getSessionId() {
      return _sessionId;
   }

   private SessionInfo(String username, String sessionId) {
      _username = username;
      _sessionId = sessionId;
   }

}
