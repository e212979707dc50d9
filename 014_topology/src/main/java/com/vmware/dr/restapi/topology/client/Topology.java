/*
 * Declares the top-level entry point for the topology: callers get or refresh a view of the
 * servers, and authenticate by user name and password, by SAML tokens, or as the solution user.
 * Each authentication call returns a promise of the view, and isAuthenticated reports whether the
 * representation is ready. The loginPair methods open a session on a paired extension's side and
 * return a view seen from that side. The view methods are generic in a type that no argument
 * fixes, so the caller picks the subtype by assignment, and a mismatch surfaces as a
 * ClassCastException at the call site. The nested classes form the unchecked exception hierarchy
 * that the other topology types extend.
 */
package com.vmware.dr.restapi.topology.client;

import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.restapi.topology.client.view.availability.PairSetup;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.sso.client.SamlToken;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

/**
 * The top-level repository of the topology abstraction.
 */
public interface Topology {

   /**
    * Gets the latest topology view.
    *
    * @param <T> the type of the topology view
    * @return the topology view
    */
   <T extends ServersView> T getView();

   /**
    * Refreshes the topology and returns the up-to-date view.
    *
    * @param <T> the type of the topology view
    * @return the new topology view
    */
   <T extends ServersView> T refresh();

   // <----- authentication methods ----->

   /**
    * Perform initial authentication by credentials.
    *
    * @param name the user name
    * @param password the password
    * @return the topology view
    */
   <T extends ServersView> Promise<T> authenticate(String name, String password);

   /**
    * Perform initial authentication by SAML token.
    *
    * @param userToken user token
    * @param solToken solution user token
    * @return the topology view
    */
   <T extends ServersView> Promise<T> authenticate(SamlToken userToken, SamlToken solToken);

   /**
    * Performs initial authentication using solution user credentials.
    *
    * @return The topology view
    */
   <T extends ServersView> Promise<T> authenticateWithSolutionUser();

   /**
    * Returns {@code true} if the current topology representation is authenticated and
    * ready to be used.
    *
    * @return
    *    {@code true} if the current topology representation is authenticated.
    */
   boolean isAuthenticated();

   // <----- remote login methods ----->

   /**
    * Tries to authenticate with the <code>ext</code> by using <code>name</code>/<code>password</code> as
    * credentials at the extension service level.
    *
    * E.g. to try to log into <i>service2</i> with name=u and password=p, use
    *
    * <pre>
    *  loginPair(sp, u, p).thenAccept(loginView -> {
    *    // work with loginView from service2's perspective...
    *  });
    * </pre>
    *
    * @param ext the pairing to authenticate with
    * @param name the user name
    * @param password the password
    * @param <T> the type of the topology view
    * @return the topology view
    */
   <T extends ServersView> Promise<T> loginPair(PairSetup<?> ext, String name, String password)
      throws LoginFailedException;

   /**
    * Try to authenticate with the service using their certificate as credentials.
    *
    * @param certificate the certificate
    * @param privateKey the private key
    * @param pairSetup the pairing to authenticate with
    * @param <T> the type of the topology view
    * @return the topology view
    */
   <T extends ServersView> Promise<T> loginPair(
      PairSetup<?> pairSetup, X509Certificate certificate, PrivateKey privateKey);

   /**
    * Runtime exception for errors in the topology.
    */
   public static class TopologyException extends RuntimeException {
      private static final long serialVersionUID = 4337636643204242951L;

      /**
       * Takes its message from the cause's localized message, so the cause must not be null, and
       * the message is null when the cause has none.
       */
      public TopologyException(Throwable cause) {
         this(cause.getLocalizedMessage(), cause);
      }

      public TopologyException(String message, Throwable cause) {
         super(message, cause);
      }

      /**
       * Wraps the text in an SrmRuntimeException and delegates to the cause constructor, so
       * getCause() is never null here. For example, new TopologyException("x") has message "x" and
       * a cause SrmRuntimeException("x").
       */
      public TopologyException(String message) {
         this(new SrmRuntimeException(message));
      }

      /**
       * Package-private; serves only as the carrier cause that the String constructor builds.
       */
      static class SrmRuntimeException extends RuntimeException {
         private static final long serialVersionUID = -6339564630347486700L;

         SrmRuntimeException(String message) {
            super(message);
         }
      }
   }

   /**
    * Exception in case the logging in to a backend service fails.
    */
   public static class LoginFailedException extends TopologyException {
      private static final long serialVersionUID = 4052524765783325367L;

      /**
       * Goes through the Throwable constructor, so the message is the cause's localized message
       * and a null cause fails there.
       */
      public LoginFailedException(Exception cause) {
         super(cause);
      }
   }
}
