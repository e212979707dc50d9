/*
 * Maps any Throwable that no more specific mapper handles, and sorts the failure by searching its
 * cause chain with ExceptionUtil.getCausedBy. The checks run in a fixed order: authentication
 * faults give 401 with a Basic challenge, permission and security faults give 403, connection
 * failures give 500, missing managed objects give 404, and everything else gives 500. The first
 * match wins, so a chain that holds both an authentication fault and a NoPermission yields 401.
 * For NoPermission it also reads the current session's topology view to get a more specific
 * message.
 */
package com.vmware.dr.restapi.infrastructure.jersey.errors;

import com.vmware.dr.restapi.infrastructure.authentication.DrSessionManager;
import com.vmware.dr.restapi.infrastructure.authentication.SessionWrapper;
import com.vmware.dr.restapi.infrastructure.exceptions.ExceptionUtil;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.topology.client.Topology;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.restapi.topology.client.view.availability.ExtensionServersView;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.impl.common.SyncUtils;
import com.vmware.dr.restapi.topology.impl.core.TopologyImpl;
import com.vmware.dr.restapi.topology.impl.core.operations.faults.ProviderNotAuthenticatedException;
import com.vmware.dr.restapi.topology.impl.vmomi.TokenProvider;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.drConfig.fault.NotAuthenticated;
import com.vmware.vim.binding.vim.fault.NoPermission;
import com.vmware.vim.binding.vmodl.fault.ManagedObjectNotFound;
import com.vmware.vim.binding.vmodl.fault.SecurityError;
import com.vmware.vim.vmomi.client.exception.ConnectionException;
import com.vmware.vim.vmomi.server.session.Session;

import java.net.ConnectException;
import java.net.NoRouteToHostException;

import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Exception mapper for java.lang.Throwable.
 */
@Provider
public class GenericExceptionMapper extends ErrorCodeBaseExceptionMapper
                                    implements ExceptionMapper<Throwable> {
   private static final Logger LOGGER =
         LoggerFactory.getLogger(GenericExceptionMapper.class);

   @Override
   public Response toResponse(Throwable throwable) {
      // This check comes first, so remote provider authentication failures, including those
      // recorded per pair in a ServerByPairSetupException, take precedence over every other
      // classification.
      ProviderNotAuthenticatedException providerNotAuthenticatedException = isNotAuthenticatedEx(throwable);
      if (providerNotAuthenticatedException != null) {
         LOGGER.error("Not authenticated error occurred", providerNotAuthenticatedException);
         // No entity is set on the 401 responses, so only the status, the content type and the
         // challenge header reach the client.
         return Response.status(Status.UNAUTHORIZED).
               header(HttpHeaders.WWW_AUTHENTICATE, "Basic realm=\"REST API remote server\"").
               type(MediaType.APPLICATION_JSON).
               build();
      }

      // Two different NotAuthenticated fault classes are checked, first the drConfig one and then
      // the vim one, and both answer with the local "REST API" realm.
      NotAuthenticated configNotAuthenticatedEx =
            ExceptionUtil.getCausedBy(throwable, NotAuthenticated.class);
      if (configNotAuthenticatedEx != null) {
         LOGGER.error("Not authenticated to configure server error occurred", configNotAuthenticatedEx);
         return Response.status(Status.UNAUTHORIZED).
               header(HttpHeaders.WWW_AUTHENTICATE, "Basic realm=\"REST API\"").
               type(MediaType.APPLICATION_JSON).
               build();
      }
      com.vmware.vim.binding.vim.fault.NotAuthenticated notAuthenticatedEx =
            ExceptionUtil.getCausedBy(throwable, com.vmware.vim.binding.vim.fault.NotAuthenticated.class);
      if (notAuthenticatedEx != null) {
         LOGGER.error("Not authenticated to server error occurred", notAuthenticatedEx);
         return Response.status(Status.UNAUTHORIZED).
               header(HttpHeaders.WWW_AUTHENTICATE, "Basic realm=\"REST API\"").
               type(MediaType.APPLICATION_JSON).
               build();
      }
      // Invalid credentials from TokenProvider get the same "REST API remote server" realm as the
      // provider authentication failures above.
      TokenProvider.InvalidCredentialsException invalidCredentialsEx =
            ExceptionUtil.getCausedBy(throwable, TokenProvider.InvalidCredentialsException.class);
      if (invalidCredentialsEx != null) {
         LOGGER.error("Invalid credentials error occurred", invalidCredentialsEx);
         return Response.status(Status.UNAUTHORIZED).
               header(HttpHeaders.WWW_AUTHENTICATE, "Basic realm=\"REST API remote server\"").
               type(MediaType.APPLICATION_JSON).
               build();
      }
      // The log entry records the whole throwable rather than only the matched NoPermission cause.
      NoPermission noPermission = ExceptionUtil.getCausedBy(throwable, NoPermission.class);
      if (noPermission != null) {
         ServersView view = getView();
         LOGGER.error("No permission error occurred", throwable);
         Exception exToReturn = noPermission;
         // When getView finds no session or topology, it returns null and the raw NoPermission
         // message is sent.
         if (view != null) {
            // Let the view decide which exception describes the missing permission
            Promise<Exception> exceptionPromise = ExceptionUtil.checkNoPermission(noPermission, view);
            // Blocks the request thread until the promise settles; the localized message of the
            // exception it yields becomes the 403 message.
            exToReturn = SyncUtils.getSync(exceptionPromise);
         }
         // The body comes from a new forbidden exception with GENERAL_FORBIDDEN_RESOURCE, so the
         // error code is set by the factory and not taken from the original fault.
         return Response.status(Status.FORBIDDEN).
               entity(getEntity(RestExceptionsFactory.getForbiddenErrorException(
                     RestExceptionsFactory.ERROR_CODE.GENERAL_FORBIDDEN_RESOURCE,
                     exToReturn.getLocalizedMessage()))).
               type(MediaType.APPLICATION_JSON).
               build();
      }

      // SecurityError maps to the same 403 body as NoPermission, but its message comes straight
      // from the fault without consulting the view.
      SecurityError securityError = ExceptionUtil.getCausedBy(throwable, SecurityError.class);
      if (securityError != null) {
         return Response.status(Status.FORBIDDEN).
               entity(getEntity(RestExceptionsFactory.getForbiddenErrorException(
                     RestExceptionsFactory.ERROR_CODE.GENERAL_FORBIDDEN_RESOURCE,
                     securityError.getLocalizedMessage()))).
               type(MediaType.APPLICATION_JSON).
               build();
      }

      // isConnectionException returns the outer throwable, not the matched cause, so the outer
      // message is reported; a wrapper saying "Failed to list pairs" caused by a ConnectException
      // gives a 500 with "Failed to list pairs".
      Throwable connectEx = isConnectionException(throwable);
      if (connectEx != null) {
         LOGGER.error("Connection exception error occurred", connectEx);
         return Response.status(Status.INTERNAL_SERVER_ERROR).
               entity(getEntity(RestExceptionsFactory.getInternalServerErrorException(
                     RestExceptionsFactory.ERROR_CODE.GENERAL_CONNECTION_ERROR,
                     connectEx.getLocalizedMessage()))).
               type(MediaType.APPLICATION_JSON).
               build();
      }

      // The 404 response has no body, so the fault's details appear only in the log.
      ManagedObjectNotFound notFound = ExceptionUtil.getCausedBy(throwable, ManagedObjectNotFound.class);
      if (notFound != null) {
         LOGGER.error("Resource not found error occurred", notFound);
         return Response.status(Status.NOT_FOUND).
               type(MediaType.APPLICATION_JSON).build();
      }

      // The fallback uses getMessage rather than the localized message and reports
      // GENERAL_INTERNAL_SERVER_ERROR.
      LOGGER.error("Generic error occurred", throwable);
      return Response.status(Status.INTERNAL_SERVER_ERROR).
            entity(getEntity(RestExceptionsFactory.getInternalServerErrorException(
                  RestExceptionsFactory.ERROR_CODE.GENERAL_INTERNAL_SERVER_ERROR,
                  throwable.getMessage()))).type(MediaType.APPLICATION_JSON).
                        build();
   }

   /**
    * Looks for a ProviderNotAuthenticatedException anywhere in the cause chain, then among the
    * per-pair causes that a top-level ServerByPairSetupException records. Only the outer throwable
    * is tested for ServerByPairSetupException; one deeper in the chain is not opened.
    */
   private static ProviderNotAuthenticatedException isNotAuthenticatedEx(Throwable throwable) {
      ProviderNotAuthenticatedException notAuthenticatedEx =
            ExceptionUtil.getCausedBy(throwable, ProviderNotAuthenticatedException.class);
      if (notAuthenticatedEx != null) {
         return notAuthenticatedEx;

      }

      if (throwable instanceof ExtensionServersView.ServerByPairSetupException) {
         ExtensionServersView.ServerByPairSetupException sbpse =
               (ExtensionServersView.ServerByPairSetupException) throwable;
         // Each SrmPairSetup is mapped to its recorded cause; a null cause fails the isInstance
         // filter, and when several pairs failed authentication findAny returns any one of them.
         notAuthenticatedEx = sbpse.getPairSetups().stream()
            .filter(SrmPairSetup.class::isInstance)
            .map(SrmPairSetup.class::cast)
            .map(sbpse::getCause)
            .filter(ProviderNotAuthenticatedException.class::isInstance)
            .map(ProviderNotAuthenticatedException.class::cast)
            .findAny()
            .orElse(null);

         if (notAuthenticatedEx != null) {
            return notAuthenticatedEx;
         }
      }

      return null;
   }

   /**
    * Any one of the client's ConnectionException, ConnectException or NoRouteToHostException in
    * the chain counts as a connection failure; the three lookups all run before the test.
    */
   private static Throwable isConnectionException(Throwable throwable) {
      ConnectionException connectionEx =
            ExceptionUtil.getCausedBy(throwable, ConnectionException.class);
      ConnectException connectEx =
            ExceptionUtil.getCausedBy(throwable, ConnectException.class);
      NoRouteToHostException noRouteToHostEx =
            ExceptionUtil.getCausedBy(throwable, NoRouteToHostException.class);

      if (connectionEx == null && connectEx == null && noRouteToHostEx == null) {
         return null;
      }
      return throwable;
   }

   /**
    * Resolves the topology view used for NoPermission messages; each failure path logs a warning
    * and returns null, so the caller falls back to the raw fault.
    */
   private static ServersView getView() {
      Session session = DrSessionManager.getCurrentSession();
      if (session == null) {
         LOGGER.warn("No session");
         return null;
      }
      TopologyImpl topology;
      try {
         // An IllegalStateException from getTopology becomes a null view instead of leaving the
         // mapper.
         topology = SessionWrapper.getTopology(session);
      } catch (IllegalStateException iae) {
         LOGGER.warn("Illegal state detected", iae);
         return null;
      } finally {
         // The finally block returns the session on every path, including the exception path, and
         // it runs only after the topology has been read.
         session.returnSession();
      }
      if (topology == null) {
         LOGGER.warn("No topology in session");
         return null;
      }
      return ((Topology) topology).getView();
   }
}
