/*
 * Reads Basic credentials from the Authorization header, finds the server session named by the
 * x-dr-session header, and equips a new session after login. getCredentialsFromAuthorizationHeader
 * checks the header format first, because Credentials.from assumes that format already holds.
 * getSession Base64-decodes the session header before looking it up in DrSessionManager, and
 * setupSession refuses to run when that lookup finds a session. The isAuthenticated checks read
 * back the topology, config service and username stored on the session through SessionWrapper.
 */
package com.vmware.dr.restapi.infrastructure.authentication;

import com.vmware.dr.restapi.configure.vmomi.configservice.DrConfigService;
import com.vmware.dr.restapi.infrastructure.utils.DrUtils;
import com.vmware.dr.utils.reactive.request.RequestContext;
import com.vmware.dr.restapi.topology.client.Topology;
import com.vmware.dr.restapi.topology.impl.core.TopologyImpl;
import com.vmware.dr.restapi.topology.impl.init.Config;
import com.vmware.vim.vmomi.server.session.Session;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.Callable;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class contains authentication-related utilities.
 */
public class AuthUtils {
   private static final String BASIC_TOKEN = "Basic";
   private static final String DR_SESSION_HEADER = "x-dr-session";

   private static final char BASIC_AUTH_HEADER_CREDS_SEPARATOR = ':';
   private static final String EMPTY_SPACE_TOKEN = " ";

   public static class Credentials {
      public final String username;
      public final String password;

      /**
       * Takes the second space-separated part and decodes it. It relies on
       * isAuthorizationHeaderValid having ensured exactly two parts and a colon in the decoded
       * text. Decoded text "user:pa:ss" gives username "user" and password "pa:ss", because only
       * the first colon splits.
       */
      private static Credentials from(String authHeader) {
         // Get username and password from Basic Authentication header
         // Expect authHeader be in correct format here
         // The first element is Basic Authentication Token
         final String[] authHeaderParts = authHeader.split(" ");
         final byte[] authHeaderBytes = Base64.getDecoder().decode(authHeaderParts[1]);
         final String decodedAuthHeader = new String(authHeaderBytes, StandardCharsets.UTF_8);
         // Since the allow char set of username and password are not restricted, we will use the first
         // occurrence of the separator, which will be the separator by construction
         int _firstColonPosition = decodedAuthHeader.indexOf(':');
         return new Credentials(decodedAuthHeader.substring(0, _firstColonPosition),
               decodedAuthHeader.substring(_firstColonPosition + 1));
      }

      private Credentials(String usernameInput, String passwordInput) {
         username = usernameInput;
         password = passwordInput;
      }

      /**
       * Reverses from by joining username and password with ':' and Base64-encoding the result as
       * UTF-8. It returns only the encoded part, without the "Basic" prefix that
       * getBasicAuthorizationHeaderValue adds.
       */
      public String toHeaderValue() {
         String usernamePassword = StringUtils.join(new String[] { username, password },
               BASIC_AUTH_HEADER_CREDS_SEPARATOR);
         return Base64.getEncoder()
               .encodeToString(usernamePassword.getBytes(StandardCharsets.UTF_8));
      }
   }

   private static final Logger LOGGER = LoggerFactory.getLogger(AuthUtils.class);

   /**
    * Joins with a single space, so token "abc" gives "Basic abc".
    */
   public static String getBasicAuthorizationHeaderValue(String token) {
      return StringUtils.join(new String[] { BASIC_TOKEN, token }, EMPTY_SPACE_TOKEN);
   }

   /**
    * Returns session.
    */
   public static Session getSession(HttpServletRequest request) {
      Validate.notNull(request, "request");
      // The header carries a Base64 form of the session id. When the header is missing, sessionId
      // stays null and is passed to the session manager without decoding.
      String sessionId = getSessionId(request);
      if (sessionId != null) {
         try {
            sessionId = DrUtils.base64Decode(sessionId);
         } catch (IllegalArgumentException e) {
            LOGGER.warn("Invalid sessionId.", e);
            // If sessionId is not in base64, we return no session,
            // so appropriate error message will be returned to the user.
            return null;
         }
      }
      return DrSessionManager.getSessionWithId(sessionId);
   }

   private static String getSessionId(HttpServletRequest request) {
      return request.getHeader(DR_SESSION_HEADER);
   }

   /**
    * Returns true only when the session has a user in its auth data and its config service already
    * holds a session id.
    */
   public static boolean isAuthenticatedWithDrConfigService(Session session) {
      if (session == null) {
         return false;
      }
      if (SessionWrapper.getUsername(session) == null) {
         return false;
      }
      DrConfigService configService = SessionWrapper.getDrConfigService(session);
      return configService != null && configService.getSessionId() != null;
   }

   public static boolean isAuthenticatedWithTopology(Session session) {
      if (session == null) {
         return false;
      }
      if (SessionWrapper.getUsername(session) == null) {
         return false;
      }

      TopologyImpl topology;
      try {
         // An IllegalStateException from the lookup counts as not authenticated instead of
         // propagating to the caller.
         topology = SessionWrapper.getTopology(session);
      } catch (IllegalStateException exc) {
         return false;
      }

      return topology != null && ((Topology) topology).isAuthenticated();
   }

   private static TopologyImpl createTopology(String username, Session session) throws Exception {
      Config appConfig = Config.get();

      // Builds the topology outside the request context but inside a SessionInfo for the new
      // session. Work done while it is constructed then sees this user and session id, and its
      // logs carry the username and the session alias.
      Callable<TopologyImpl> call = () -> new TopologyImpl(appConfig.getLsppUrl(), appConfig.getLsppThumbprint());
      Callable<TopologyImpl> noContext = () -> RequestContext.noContext(call);
      return SessionInfo
            .withSessionInfo(noContext, username, session.getId(), SessionWrapper.getSessionIdAlias(session)).call();
   }

   /**
    * Sets up user session after successful authentication.
    *
    * @param username - username of the authenticated user.
    * @param request - http request object to get sessionId from
    *
    * @return the newly created session.
    */
   public static Session setupSession(String username, HttpServletRequest request) throws Exception {
      // Fails when the request already names a live session, so one request cannot create a second
      // session.
      if (getSession(request) != null) {
         throw new IllegalArgumentException("Session already created.");
      }

      Session newSession = DrSessionManager.createSession();

      // A topology is created only when both the URL and the thumbprint are configured, and a
      // config service only when its URL is configured. Without them the session lacks that
      // object, and the matching isAuthenticated check returns false.
      if (Config.get().getLsppUrl() != null && Config.get().getLsppThumbprint() != null) {
         TopologyImpl topology = createTopology(username, newSession);
         SessionWrapper.setTopology(newSession, topology);
      }

      if (Config.get().getConfigServiceUrl() != null) {
         DrConfigService drConfigService = new DrConfigService();
         SessionWrapper.setDrConfigService(newSession, drConfigService);
      }

      return newSession;
   }

   public static Credentials getCredentialsFromAuthorizationHeader(HttpServletRequest request) {
      Validate.notNull(request, "request");
      String authHeader = request.getHeader("Authorization");
      // Returns null for a missing or malformed header, never a partly filled Credentials.
      if (!isAuthorizationHeaderValid(authHeader)) {
         return null;
      }
      return Credentials.from(authHeader);
   }

   private static boolean isAuthorizationHeaderValid(String authHeader) {
      // Validate Basic Authentication header format: BASIC(...)

      // Validate there is a header
      if (authHeader == null) {
         LOGGER.trace("Empty Authentication header value.");
         return false;
      }

      // Splitting on single spaces means "Basic  abc", with two spaces, yields three parts and is
      // rejected.
      String[] authHeaderParts = authHeader.split(" ");
      // Validate Authentication header doesn't contain more than one space as valid only Type<sp>Authorization
      // credentials allowed
      if (authHeaderParts.length != 2) {
         LOGGER.trace("Invalid Authentication header value. Does not contain only two parts.");
         return false;
      }
      // Validate Basic Authorization type is being used
      if (BASIC_TOKEN.compareToIgnoreCase(authHeaderParts[0]) != 0) {
         LOGGER.trace("Unsupported Authorization type " + authHeaderParts[0]);
         return false;
      }
      // Validate username and password is in correct format
      final byte[] authHeaderBytes;
      try {
         authHeaderBytes = Base64.getDecoder().decode(authHeaderParts[1]);
      } catch (IllegalArgumentException e) {
         LOGGER.trace("Invalid Base64 encoding in Authentication header.");
         return false;
      }
      final String decodedAuthHeader = new String(authHeaderBytes, StandardCharsets.UTF_8);
      // A colon anywhere is enough, so an empty username or password, as in ":pw", still passes.
      if (decodedAuthHeader.indexOf(BASIC_AUTH_HEADER_CREDS_SEPARATOR) == -1) {
         LOGGER.error("Invalid username/password format in Authentication header.");
         return false;
      }

      return true;
   }
}
