/*
 * Builds, as a promise, the per-request context a handler runs with. ContextMode.from picks a mode
 * from the handler's marker interface and the configured service type. create then snapshots the
 * URI and HTTP request into RequestInfo, and createInner hands it to a fresh VisitorImpl.
 * Depending on the mode, the visitor loads the SRM server, the HMS server, or both, with an
 * optional pair setup, from the ExtensionServersView and then builds the DrRequestContext.
 * Failures whose direct cause is a SecurityError become a forbidden REST error, and separate
 * create overloads build contexts that need no server lookup.
 */
package com.vmware.dr.restapi.infrastructure.requestHandlers;

import com.vmware.dr.restapi.configure.vmomi.configservice.DrConfigService;
import com.vmware.dr.restapi.infrastructure.authentication.AuthUtils;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestContextImpl.DrRequestContextBuilder;
import com.vmware.dr.restapi.infrastructure.tuple.Tuple2;
import com.vmware.dr.restapi.topology.client.Topology;
import com.vmware.dr.restapi.topology.client.view.availability.ExtensionServer;
import com.vmware.dr.restapi.topology.client.view.availability.ExtensionServersView;
import com.vmware.dr.restapi.topology.client.view.availability.PairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.impl.init.Config;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.fault.SecurityError;

import java.net.URI;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.PathSegment;
import javax.ws.rs.core.UriInfo;

import lombok.val;

import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class helps handler implementations by carrying over the real {@link SrmServer},
 * {@link HmsServer}, {@link SrmPairSetup} or {@link HmsPairSetup} objects for the REST API call.
 *
 * Note: SRM API call doesn't expose site pair ID since it's not a first-class entity in SRM (not
 * so case in HMS). It's allowed to execute REST API call against an SRM server which doesn't have
 * 'pairs'. So, if accessed from Swagger UI, URIs may look like:
 * srm/1.0/srm_servers/1abb09c3-06df-4274-abe0-cc772a40516f/protection_groups
 */
public class ContextHelper {

   /**
    * Modes are chosen by from() and consumed by createInner, which handles every value except
    * DR_CONFIG and DR_CONFIG_AUTH; those two reach its default branch and are rejected there.
    */
   public enum ContextMode {
      /**
       * Both SRM and HMS contexts should be created.
       */
      ALL,

      /**
       * Only SRM context should be created.
       */
      SRM,

      /**
       * Only HMS context should be created.
       */
      HMS,

      /**
       * Only SRM REST API login call context should be created. (SRM login built-in)
       */
      SRM_REMOTE_LOGIN,

      /**
       * Only HMS REST API login call context should be created. (HMS login built-in)
       */
      HMS_REMOTE_LOGIN,

      /**
       * Context that doesn't require any info.
       */
      FREE,

      /** Context that doesn't require any info + is a (login) API */
      AUTH,

      /** Context that is never empty and whose main info is the DrConfig Client. Required by DrConfigRequestHandlers */
      DR_CONFIG,

      /** Context that is never empty and whose main info is the DrConfig Client. Required by DrConfigAuthenticationRequestHandlers */
      DR_CONFIG_AUTH,

      /**
       * Context that doesn't require any SRM or HMS connection.
       */
      NONE;

      /**
       * The checks run in a fixed order and the first matching interface wins. For example, a
       * handler that is both an AuthenticationRequestHandler and an SrmRequestHandler gets AUTH
       * and never needs SRM.
       */
      public static ContextMode from(DrRequestHandler<?> handlerClass) {
         if (handlerClass instanceof AuthenticationRequestHandler) {
            return AUTH;
         }

         if (handlerClass instanceof NoContextRequestHandler) {
            return NONE;
         }

         if (handlerClass instanceof FreeRequestHandler) {
            return FREE;
         }

         if (handlerClass instanceof DrConfigAuthenticationRequestHandler) {
             return DR_CONFIG_AUTH;
         }

         if (handlerClass instanceof DrConfigRequestHandler) {
            return DR_CONFIG;
         }

         // The service type is read only for SRM and HMS handlers, so the earlier modes never
         // depend on Config.
         Config.ServiceType serviceType = Config.get().getServiceType();
         boolean isSrmServiceType = serviceType == Config.ServiceType.SRM;
         boolean isHmsServiceType = serviceType == Config.ServiceType.HMS;
         boolean isAllServiceType = serviceType == Config.ServiceType.ALL;
         // With service type ALL, an SRM handler gets ALL, which makes createInner load both the
         // SRM and the HMS server. With an HMS-only configuration it throws instead of returning a
         // mode.
         if (handlerClass instanceof SrmRequestHandler) {
            if (isSrmServiceType) {
               return SRM;
            } else if (isAllServiceType) {
               return ALL;
            } else {
               throw new RuntimeException(handlerClass.getHandlerName()
                  + " is requiring SRM context, but REST API is configured as HMS-only!");
            }
         }
         // Remote-login modes are returned regardless of the configured service type.
         if (handlerClass instanceof SrmRemoteLoginRequestHandler) {
            return SRM_REMOTE_LOGIN;
         }

         // Mirrors the SRM branch: HMS gives HMS, ALL gives ALL, and SRM-only throws.
         if (handlerClass instanceof HmsRequestHandler) {
            if (isHmsServiceType) {
               return HMS;
            } else if (isAllServiceType) {
               return ALL;
            } else {
               throw new RuntimeException(handlerClass.getHandlerName()
                  + " is requiring HMS context, but REST API is configured as SRM-only!");
            }
         }
         if (handlerClass instanceof HmsRemoteLoginRequestHandler) {
            return HMS_REMOTE_LOGIN;
         }

         // Reached when the handler implements none of the marker interfaces checked above.
         throw new IllegalStateException(
            "Cannot deduce context type for " + handlerClass.getHandlerName());
      }
   }

   /**
    * createInner makes one instance per call and calls exactly one visit method on it, which
    * stores the resulting promise in context for createInner to return. The builder is shared by
    * the visit methods and is mutated inside promise callbacks.
    */
   private final class VisitorImpl
      {

      private final Topology _topology;
      private final ExtensionServersView _view;
      private final DrRequestContextBuilder _contextBuilder;
      Promise<DrRequestContext> context;

      public VisitorImpl(Topology topology,
         ExtensionServersView view,
         RequestInfo requestInfo) {
         _topology = topology;
         _view = view;
         // Path, method and credentials are common to every mode, so they are set once before any
         // visit.
         val contextBuilder = new DrRequestContextBuilder();
         contextBuilder
            .setPath(requestInfo.path)
            .setMethod(requestInfo.method)
            .setCredentials(requestInfo.credentials);
         _contextBuilder = contextBuilder;
      }

      public void visitAll(SitePairRequestProcessor.SitePairRequestData data) {

         // ALL mode requires both GUIDs, and Validate.notEmpty throws IllegalArgumentException for
         // a null or empty string before any lookup starts.
         Validate.notEmpty(data.srmGuid, "Srm guid");
         Validate.notEmpty(data.hmsGuid, "Hms guid");
         // Both lookups are started before they are combined, so SRM and HMS loading can overlap;
         // the builder is filled only after both results arrive.
         val srmData = processSrm(_view, data.srmGuid, data.pairingId);
         val hmsData = processHms(_view, data.hmsGuid, data.pairingId);

         this.context = srmData.thenCombine(hmsData, (srm, hms) -> {
            // Each tuple holds a server and its pair setup, and the setup is null when the request
            // carried no pairing id.
            _contextBuilder
               .setTopology(_topology)
               .setExtensionServersView(_view)
               .setSrmServer(srm.getFirst())
               .setSrmPairSetup(srm.getSecond())
               .setHmsServer(hms.getFirst())
               .setHmsPairSetup(hms.getSecond());
            return _contextBuilder.build();
         });
      }


      public void visitSrm(SitePairRequestProcessor.SitePairRequestData data) {
         Validate.notEmpty(data.srmGuid, "Srm guid");
         // Only SRM is loaded here, and the builder's HMS fields are left unset.
         val srmData = processSrm(_view, data.srmGuid, data.pairingId);
         this.context = srmData.thenApply(srm -> {
            _contextBuilder
               .setTopology(_topology)
               .setExtensionServersView(_view)
               .setSrmServer(srm.getFirst())
               .setSrmPairSetup(srm.getSecond());
            return _contextBuilder.build();
         });
      }

      public void visitHms(SitePairRequestProcessor.SitePairRequestData data) {
         Validate.notEmpty(data.hmsGuid, "Hms guid");

         // Only HMS is loaded here, and the builder's SRM fields are left unset.
         val hmsData = processHms(_view, data.hmsGuid, data.pairingId);
         this.context = hmsData.thenApply(hms -> {
            _contextBuilder
               .setTopology(_topology)
               .setExtensionServersView(_view)
               .setHmsServer(hms.getFirst())
               .setHmsPairSetup(hms.getSecond());
            return _contextBuilder.build();
         });
      }
      
      public void visitFree() {
         // Free and auth contexts carry the topology and the servers view but no resolved server.
         this.context = Promises.resolve(_contextBuilder
               .setTopology(_topology)
               .setExtensionServersView(_view)
               .build());
      }

      public void visitNone() {
         // Holds only the request basics set in the constructor, with no topology or view.
         this.context = Promises.resolve(_contextBuilder
            .build());
      }   
   }
   /**
    * Snapshot of the URI and HTTP request, taken once in create; later promise stages read these
    * fields instead of the request objects.
    */
   static class RequestInfo
   {
      public final String path;
      public final List<PathSegment> pathSegments;
      public final URI requestUri;
      public final URI absolutePath;
      public final URI baseUri;
      public final MultivaluedMap<String, String> pathParameters;
      public final MultivaluedMap<String, String> queryParameters;
      public final String method;
      public final AuthUtils.Credentials credentials;
         
      RequestInfo(UriInfo uriInfo,
         HttpServletRequest request)
      {
         this.path = uriInfo.getPath();
         this.pathSegments = uriInfo.getPathSegments();
         this.requestUri = uriInfo.getRequestUri();
         this.absolutePath = uriInfo.getAbsolutePath();
         this.baseUri = uriInfo.getBaseUri();
         this.pathParameters = uriInfo.getPathParameters();
         this.queryParameters = uriInfo.getQueryParameters();
         this.method = request.getMethod();
         // Credentials are parsed from the Authorization header when the snapshot is taken.
         this.credentials = AuthUtils.getCredentialsFromAuthorizationHeader(request);
      }
   }
   private static final Logger LOGGER = LoggerFactory.getLogger(ContextHelper.class);

   /**
    * One processor per helper, used to pull the SRM and HMS GUIDs and the optional pairing id out
    * of the request.
    */
   private final SitePairRequestProcessor SITE_PAIR_PROCESS = new SitePairRequestProcessor();

   Promise<DrRequestContext> create(Topology topology,
      ExtensionServersView view,
      UriInfo uriInfo,
      HttpServletRequest request,
      ContextMode contextMode) {
      // RequestInfo is built before the promise chain, so the request is read on the calling
      // thread.
      val requestInfo = new RequestInfo(uriInfo, request);
      // Starting from a resolved promise runs createInner inside thenCompose. materialize then
      // turns its success or failure into a result that the next stage always receives.
      return Promises
         .resolve(this)
         .thenCompose(helper -> helper.createInner(topology, view, requestInfo, contextMode))
            .materialize()
            .thenCompose(promiseResult -> {
               if (!promiseResult.isSuccessful()) {
                  Exception ex = promiseResult.getError();
                  // Only the direct cause is checked. A SecurityError one level down becomes a
                  // forbidden error with GENERAL_FORBIDDEN_RESOURCE and the original message,
                  // while any other failure, or a SecurityError nested deeper, is passed through
                  // unchanged.
                  if (ex.getCause() instanceof SecurityError) {
                     return Promises.reject(RestExceptionsFactory.getForbiddenErrorException(
                        RestExceptionsFactory.ERROR_CODE.GENERAL_FORBIDDEN_RESOURCE, ex.getMessage()));
                  }
                  return Promises.reject(ex);
               }
               return Promises.resolve(promiseResult.getResult());
            });
      }

   /**
    * Builds a context holding only path, method and credentials, with no topology and no server
    * lookup.
    */
   Promise<DrRequestContext> create(UriInfo uriInfo, HttpServletRequest request) {
      val requestInfo = new RequestInfo(uriInfo, request);
      return Promises
         .resolve(this)
         .thenApply(helper -> {
            val contextBuilder = new DrRequestContextBuilder();
            contextBuilder
               .setPath(requestInfo.path)
               .setMethod(requestInfo.method)
               .setCredentials(requestInfo.credentials);
            return contextBuilder.build();
         });
   }

   /**
    * Same as the two-argument form, but it also attaches the DrConfig service.
    */
   Promise<DrRequestContext> create(DrConfigService drConfigService, UriInfo uriInfo, HttpServletRequest request) {
      val requestInfo = new RequestInfo(uriInfo, request);
      return Promises
         .resolve(this)
         .thenApply(helper -> {
            final DrRequestContextBuilder contextBuilder = new DrRequestContextBuilder();
            contextBuilder
               .setPath(requestInfo.path)
               .setMethod(requestInfo.method)
               .setCredentials(requestInfo.credentials)
               .setDrConfig(drConfigService);
            return contextBuilder.build();
         });
   }


   /*
    * This helper does its work asynchronously. SRM/HMS data is loaded only for the context modes
    * that need it; when both SRM and HMS loading is required for the context creation, both are
    * loaded asynchronously and combined.
    */

   private Promise<DrRequestContext> createInner(Topology topology,
      ExtensionServersView view,
      RequestInfo requestInfo,
      ContextMode contextMode) {

      // A new visitor per call keeps the builder from being shared between requests.
      val v = new VisitorImpl(topology, view, requestInfo);
      switch (contextMode) {
         // NONE, FREE and AUTH need no site pair data, so request parsing is skipped for them.
         case NONE:
            v.visitNone();
            return v.context;
         case FREE:
         case AUTH:
            v.visitFree();
            return v.context;
         default:
            {
               // Every remaining mode needs the server GUIDs and the optional pairing id taken
               // from the request.
               SitePairRequestProcessor.SitePairRequestData sitePairData = SITE_PAIR_PROCESS.process(requestInfo);
               switch (contextMode) {
                  case SRM:
                  // Remote-login modes load the same server data as their plain counterparts.
                  case SRM_REMOTE_LOGIN:
                     v.visitSrm(sitePairData);
                     break;
                  case HMS:
                  case HMS_REMOTE_LOGIN:
                     v.visitHms(sitePairData);
                     break;
                  case ALL:
                     v.visitAll(sitePairData);
                     break;
                  default:
                     // DR_CONFIG and DR_CONFIG_AUTH end here as a rejected promise rather than a
                     // thrown exception.
                     return Promises.reject(new IllegalStateException(
                        "Invalid context mode - " + contextMode.name()));
               }
               return v.context;
            }
      }
   }

   private Promise<Tuple2<SrmServer, SrmPairSetup>> processSrm(ExtensionServersView view,
      String srmGuid,
      String pairingId) {
      // The generic process infers T and S from this return type, so these wrappers fix the server
      // and pair-setup types for SRM and HMS.
      return process(view, srmGuid, pairingId);
   }

   private Promise<Tuple2<HmsServer, HmsPairSetup>> processHms(ExtensionServersView view,
      String hmsGuid,
      String pairingId) {

      return process(view, hmsGuid, pairingId);
   }

   private <T extends ExtensionServer<?>, S extends PairSetup<T>> Promise<Tuple2<T, S>> process(
      ExtensionServersView view,
      String extGuid,
      String pairingId) {
      // The server found by GUID is cast to T without a runtime check, because the cast is
      // unchecked under erasure.
      return view
         .getServerBy(extGuid)
         .thenApply(server -> (T) server)
         .thenCompose(ext -> process(ext, pairingId));

   }

   private <T extends ExtensionServer<?>, S extends PairSetup<T>> Promise<Tuple2<T, S>> process(
      T ext,
      String pairingId) {

      // Without a pairing id, the server is returned with a null pair setup; this is the SRM case
      // where URIs may omit the pair.
      if (pairingId == null)
         return Promises.resolve(new Tuple2<>(ext, null));

      // All pairs of the server are scanned for one with an equal pairing id. No match gives a
      // not-found error, and when several match, the first one collected is used.
      return ext
         .getPairs()
         .filter(pair -> pair.getPairingId().equals(pairingId))
         .collect()
         .thenApply(pairs -> {
            if (pairs.isEmpty()) {
               throw RestExceptionsFactory.getResourceNotFoundException("Server '" + ext
                  + "' has not a pairing with id '" + pairingId + "'");
            }
            S pair = (S) pairs.iterator().next();
            // The returned server is taken from the pair itself, not from the looked-up ext.
            return new Tuple2<>(pair.server(), pair);
         });
   }
}
