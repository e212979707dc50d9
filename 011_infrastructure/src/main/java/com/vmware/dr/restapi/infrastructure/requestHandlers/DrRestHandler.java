/*
 * Base for REST resources that run each request asynchronously. handleRequest sets the response
 * timeout, checks that the lookup service is configured, validates the session and picks a context
 * mode from the handler type. It then builds a DrRequestContext promise, returning the session
 * before any asynchronous work begins, and parses filter/sort/page parameters. handleInternal
 * chains the remaining steps: an optional remote session check, conversion and validation of the
 * input, dispatch to the handler by its interface type, filter/sort/page on list results, and
 * wrapping into a response entity. _fspData is shared state: handleRequest writes it before the
 * chain starts and applyFSP reads it later.
 */
package com.vmware.dr.restapi.infrastructure.requestHandlers;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.dr.restapi.configure.vmomi.configservice.DrConfigService;
import com.vmware.dr.restapi.infrastructure.authentication.AuthUtils;
import com.vmware.dr.restapi.infrastructure.authentication.DrSessionManager;
import com.vmware.dr.restapi.infrastructure.authentication.SessionWrapper;
import com.vmware.dr.restapi.infrastructure.data.DrDataUtil;
import com.vmware.dr.restapi.infrastructure.data.VoidDrData;
import com.vmware.dr.restapi.infrastructure.datasource.DrPagedResponse;
import com.vmware.dr.restapi.infrastructure.datasource.FilterSortPageHandlerException;
import com.vmware.dr.restapi.infrastructure.datasource.impl.FilterSortPageRequestProcessor;
import com.vmware.dr.restapi.infrastructure.datasource.impl.FilterSortPageResponseProcessor;
import com.vmware.dr.restapi.infrastructure.exceptions.RemoteNotAuthenticatedException;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.protocol.meta.MetaError;
import com.vmware.dr.restapi.infrastructure.protocol.meta.MetaLinks;
import com.vmware.dr.restapi.infrastructure.protocol.meta.MetaUtils;
import com.vmware.dr.restapi.infrastructure.protocol.meta.MetadataList;
import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;
import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactoryRegistry;
import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.HmsHandlerContext;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.utils.BeanValidationUtils;
import com.vmware.dr.restapi.infrastructure.utils.MixedUtil;
import com.vmware.dr.restapi.topology.client.view.availability.ExtensionServersView;
import com.vmware.dr.restapi.topology.impl.core.TopologyImpl;
import com.vmware.dr.restapi.topology.impl.init.Config;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.vmomi.server.session.Session;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.InternalServerErrorException;
import javax.ws.rs.NotAuthorizedException;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.container.AsyncResponse;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MultivaluedHashMap;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.NotImplementedException;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class for REST API resource implementations
 *
 */
public class DrRestHandler {

   private static final Logger LOGGER = LoggerFactory.getLogger(DrRestHandler.class);

   /**
    * required i.e. in ContextHelper
    */
   @Context
   HttpServletRequest _request;

   /**
    * required i.e. in ContextHelper and getPropertyMap()
    */
   @Context
   UriInfo uriInfo;

   /**
    * Injected mapper that DrDataUtil.convertTo uses in handleInternal to rebuild the request body
    * as the type the handler expects.
    */
   @Context
   ObjectMapper _objectMapper;

   /**
    * Builds the DrRequestContext promise for whichever context mode handleRequest selects.
    */
   private final ContextHelper _helper = new ContextHelper();

   private final FilterSortPageRequestProcessor _fspRequestProcessor =
         new FilterSortPageRequestProcessor();

   private final FilterSortPageResponseProcessor _fspResponseProcessor =
         new FilterSortPageResponseProcessor();

   /**
    * Filter/sort/page spec parsed from the current request in handleRequest; a null value makes
    * applyFSP return list results unchanged.
    */
   private FilterSortPageRequestProcessor.FilterSortPageSpec _fspData;

   protected DrRestHandler() {
   }

   /**
    * Returns a map of all property values passed via request (i.e. from url, query parameters)
    *
    * @return updated map
    */
   protected MultivaluedMap<String, String> getPropertyMap() {
      // The raw MultivaluedHashMap needs an unchecked cast to the String-keyed map type.
      @SuppressWarnings("unchecked")
      MultivaluedMap<String, String> propertyMap = (MultivaluedMap<String, String>)new MultivaluedHashMap();
      propertyMap.putAll(uriInfo.getPathParameters());
      // putAll replaces the whole value list per key, so query parameters win over path parameters
      // of the same name: path id=[1] and query id=[2] give id=[2].
      propertyMap.putAll(uriInfo.getQueryParameters());
      return propertyMap;
   }

   /**
    * Run request handling asynchronously
    *
    * @param input request input
    * @param response response which will be completed
    * @param handler request handler
    */
   protected void handleRequest(DrData input, AsyncResponse response,
         DrRequestHandler<?> handler) {
      // The timeout is set first so that it applies to every later outcome of this request.
      modifyAsyncResponse(response);

      // A missing handler completes the response with an error instead of throwing, so the caller
      // still gets an answer.
      if (handler == null) {
         response.resume(new NotImplementedException("No valid provider registered!"));
         return;
      }

      // The session may be null here; validateSession turns that into a 401.
      final Session session = DrSessionManager.getCurrentSession();

      // Config handlers are exempt because they run before the appliance is configured. Every
      // other request needs both the lookup service URL and its thumbprint. Otherwise the session
      // is destroyed and the 500 is thrown synchronously rather than resumed.
      if (!isDrConfigRelated(handler) && (Config.get().getLsppUrl() == null
              || Config.get().getLsppThumbprint() == null)) {
         LOGGER.warn("Missing REST API configuration. Configuration/reconfiguration of "
               + "the DR appliance to a vCenter Server is required.");
         DrSessionManager.destroySession(session);
         throw RestExceptionsFactory.getInternalServerErrorException(
                 RestExceptionsFactory.ERROR_CODE.LOOKUP_SERVICE_CONFIG_NOT_FOUND,
                 "lsppHost",
                 "lsppThumbprint");
      }

      // Only a WebApplicationException is caught, and the session is returned before the response
      // is resumed with it. The null check is needed because validateSession throws for a null
      // session.
      try {
         validateSession(session, handler);
      } catch (WebApplicationException ex) {
         if (session != null) {
            session.returnSession();
         }
         response.resume(ex);
         return;
      }

      // The mode, derived from the handler, decides what the request context is built from.
      final ContextHelper.ContextMode contextMode = ContextHelper.ContextMode.from(handler);

      Promise<DrRequestContext> requestContextPromise;

      // Each branch pulls what it needs from the session and then calls returnSession exactly
      // once, before the asynchronous chain runs.
      switch (contextMode) {
         // context with DR_CONFIG_SERVICE_URL
         case DR_CONFIG:
         case DR_CONFIG_AUTH: {
            DrConfigService drConfigService = SessionWrapper.getDrConfigService(session);
            // This has to run while the session is still held, because the config service came
            // from it.
            convertSessionCookieToInsecure(drConfigService);
            session.returnSession();
            requestContextPromise = _helper.create(drConfigService, uriInfo, _request);
            break;
         }
         // context without configService/topology
         case NONE: {
            session.returnSession();
            requestContextPromise = _helper.create(uriInfo, _request);
            break;
         }
         // context with topology
         default: {
            final TopologyImpl topology = SessionWrapper.getTopology(session);
            session.returnSession();
            // A missing topology ends the request with an IllegalStateException; the session has
            // already been returned above.
            if (topology == null) {
               final String sessionAlias = SessionWrapper.getSessionIdAlias(session);
               LOGGER.error("Topology does not exist for session with alias '{}'", sessionAlias);
               response.resume(new IllegalStateException("Topology not existent in the current session!"));
               return;
            }
            requestContextPromise =
                  _helper.create(topology, (ExtensionServersView) topology.getView(), uriInfo, _request,
                        contextMode);
            break;
         }
      }

      // A parse failure is thrown synchronously, wrapped in FilterSortPageHandlerException, and
      // the response is not resumed here.
      try {
         _fspData = _fspRequestProcessor.process(_request);
      }
      catch (Exception ex) {
         throw new FilterSortPageHandlerException(ex);
      }

      // The response processor is prepared before the chain so that applyFSP can use it once the
      // handler's result arrives.
      _fspResponseProcessor.init(uriInfo);

      // The chain completes the AsyncResponse exactly once, through either onSuccess or onError. A
      // failed promise resumes the response with the exception itself.
      requestContextPromise.thenCompose(context -> handleInternal(context, input, handler))
            .thenApply(result -> {
               // toDrResponse turns a null result into VoidDrData, and this step maps it back to
               // null, so the response has no entity.
               if (result instanceof VoidDrData) {
                  return null;
               } else {
                  return result;
               }
            })
            .thenApply(result -> {
               // The status comes from the handler, so a success can be, for example, 201 rather
               // than 200.
               final Response.Status successStatusCode = handler.getSuccessStatusCode();
               return Response.status(successStatusCode).entity(result).build();
            })
            .onSuccess(response::resume)
            .onError(response::resume);
   }

   /**
    * Check if the request comes from configuration
    */
   private boolean isDrConfigRelated(DrRequestHandler<?> handler) {
      // These two handler types are the config requests, which work against the config service
      // instead of a topology.
      return (handler instanceof DrConfigRequestHandler ||
            handler instanceof DrConfigAuthenticationRequestHandler);
   }

   /**
    * Re-sets the session id of the config service when the config service URL is not secure
    */
   private void convertSessionCookieToInsecure(DrConfigService drConfigService) {
      // config service URL is secure, nothing to convert
      if (Config.get().getConfigServiceUrlIsSecure()) {
         // With a secure config service URL the session id is left exactly as it is.
         return;
      }

      if (drConfigService == null) {
         return;
      }

      // The existing id is cleared and then set again through setSessionId; a blank or null id is
      // left untouched.
      String sessionId = drConfigService.getSessionId();
      if (StringUtils.isNotBlank(sessionId)) {
         drConfigService.clearSessionId();
         drConfigService.setSessionId(sessionId);
      }

   }

   /**
    * Checks if the request can be handled in current context
    */
   private void validateSession(final Session currentSession, final DrRequestHandler<?> handler)
            throws WebApplicationException {
      // A null session always yields 401, whatever the handler type.
      if (currentSession == null) {
         LOGGER.warn("Request to handler '{}' is run outside of SessionInfo context", handler.getHandlerName());
         throw getNotAuthenticatedException(handler);
      }

      // No-context handlers skip the topology and authentication checks; only a non-null session
      // is required.
      if (handler instanceof NoContextRequestHandler) {
         return;
      }

      final boolean isDrConfigRelated = isDrConfigRelated(handler);

      // topology is missing for a non-config request: invalidate the session
      if (!isDrConfigRelated && (SessionWrapper.getTopology(currentSession) == null)) {
         LOGGER.warn("Topology not found in the session. Invalidating " + "the session..");
         DrSessionManager.destroySession(currentSession);
         throw new InternalServerErrorException();
      }

      boolean authenticated = false;

      // For login handlers only the presence of the header is checked here, and the method returns
      // before requireAuthentication is consulted; the handler checks the credentials itself.
      if (handler instanceof AuthenticationRequestHandler
            || handler instanceof DrConfigAuthenticationRequestHandler) {
         // login requests must carry an Authorization header
         final String header = _request.getHeader("Authorization");
         if (header == null) {
            throw getNotAuthenticatedException(handler);
         }
         return; // let handler decide whether it needs authenticated session
      }

      if (!handler.requireAuthentication()) {
         return; // no authentication required
      }

      // Config handlers are checked against the config service session, all others against the
      // topology.
      authenticated = isDrConfigRelated
               ? AuthUtils.isAuthenticatedWithDrConfigService(currentSession)
               : AuthUtils.isAuthenticatedWithTopology(currentSession);

      // A failed check destroys the session, so the next request starts from a fresh session.
      if (!authenticated) {
         DrSessionManager.destroySession(currentSession);
         throw getNotAuthenticatedException(handler);
      }

      // remote login requests must carry an Authorization header for the remote site
      if (handler instanceof SrmRemoteLoginRequestHandler
            || handler instanceof HmsRemoteLoginRequestHandler) {
         String header = _request.getHeader("Authorization");
         if (header == null) {
            throw getNotAuthenticatedToRemoteSiteException(handler);
         }
      }
   }

   /**
    * Processes the request context and calls the handler
    * @param context
    * @param input
    * @param handler
    */
   private Promise<?> handleInternal(DrRequestContext context,
         DrData input, final DrRequestHandler<?> handler) {
      LOGGER.info("Processing {} request to '{}'", context.method(), context.path());

      // Resolving with this only starts the chain; the value is ignored by the next step.
      return Promises.resolve(this)
            .thenCompose(x -> checkRemoteSessionIfNeeded(handler, context))
            .thenCompose(x -> {
               // if a class has no input type defined or method does not offer any input data, do not proceed with any transformation
               final Class<? extends DrData> inputClass = handler.getInputArgType();
               // Neither an expected type nor a body: the handler is invoked with null input.
               if (inputClass == null && input == null) {
                  return Promises.resolve(null);
               }

               // if handler wants to get an input object, any class other than null,
               // must be provided
               if (inputClass == null || input == null) {
                  LOGGER.error("Incompatible request type for "
                        + handler.getHandlerName());
                  return Promises
                        .reject(RestExceptionsFactory
                                .getBadRequestException(
                                      RestExceptionsFactory.ERROR_CODE.INCOMPATIBLE_REQUEST_BODY_TYPE));
               }

               DrData inputToProcess = input;
               // When the parsed body's class differs from the handler's input type, it is
               // re-mapped through the ObjectMapper. A mapping failure gives a 400.
               if (!inputClass.equals(input.getClass())) {
                  try {
                     inputToProcess =
                           DrDataUtil.convertTo(input, inputClass, _objectMapper);
                  }
                  catch (JsonProcessingException e) {
                     LOGGER.error("Incompatible request type for "
                           + handler.getHandlerName());
                     return Promises
                           .reject(RestExceptionsFactory
                                 .getBadRequestException(
                                       RestExceptionsFactory.ERROR_CODE.INCOMPATIBLE_REQUEST_BODY_TYPE));
                  }
               }

               // handle special case: input JSON is a list of generic objects
               // convert original inputs to a list of actual items
               final Class<? extends DrData> inputClassTypeParameter =
                     handler.getInputArgTypeParameter();

               // Both the body and the expected type are DrDataList, so the earlier conversion was
               // skipped. Each item is now converted to the handler's declared item type.
               if ((DrDataList.class.equals(input.getClass())) &&
                     (DrDataList.class.equals(inputClass)) &&
                     (inputClassTypeParameter != null)) {
                  try {
                     inputToProcess =
                           DrDataUtil.convertTo((DrDataList<?>)input,
                                 inputClassTypeParameter,
                                 _objectMapper);
                  }
                  catch (JsonProcessingException e) {
                     LOGGER.error("Incompatible request type for "
                           + handler.getHandlerName());
                     return Promises
                           .reject(RestExceptionsFactory
                                 .getBadRequestException(
                                       RestExceptionsFactory.ERROR_CODE.INCOMPATIBLE_REQUEST_BODY_TYPE));
                  }
               }

               // Validation runs on the converted object and throws a 400 on invalid content.
               validate(inputToProcess);

               return Promises.resolve(inputToProcess);
            })
            .thenCompose(in ->  invoke(handler, in, context))
            .thenApply(this::applyFSP)
            .thenApply(this::toDrResponse)
            .materialize()
            .thenCompose(result -> {
               if (result.isSuccessful()) {
                  return Promises.resolve(result.getResult());
               } else {
                  // log full request info
                  Exception ex = result.getError();
                  // The full exception is logged here, whatever is sent back to the client.
                  LOGGER.warn("Cannot process {} request to {}:", context.method(), context.path(), ex);

                  // unauthenticated exceptions replacing to unauthorized one
                  if (handler instanceof AuthenticationRequestHandler) {
                     return Promises.reject(getNotAuthenticatedException(handler));
                  } else {
                     return Promises.reject(ex);
                  }
               }
            });
   }

   /**
    * Srm and Hms handlers whose checkRemoteSession returns true wait for the pair server before
    * invoke runs. Its value is discarded, so only a failure matters, and that failure stops the
    * request. All other handlers continue at once.
    */
   private Promise<Void> checkRemoteSessionIfNeeded(DrRequestHandler<?> handler,
         DrRequestContext impl) {
      LOGGER.debug("Making a check if a remote session is needed.");

      if (handler instanceof SrmRequestHandler) {
         SrmRequestHandler srmHandler = (SrmRequestHandler) handler;
         SrmHandlerContext context = impl.getSrmContext();
         return srmHandler.checkRemoteSession(context) ?
               context.pairSetup().getPairServer().thenApply(x -> null)
               :
               Promises.resolve(null);
      } else if (handler instanceof HmsRequestHandler) {
         HmsRequestHandler hmsHandler = (HmsRequestHandler) handler;
         HmsHandlerContext context = impl.getHmsContext();
         return hmsHandler.checkRemoteSession(context) ?
               context.pairSetup().getPairServer().thenApply(x -> null)
               :
               Promises.resolve(null);
      } else {
         LOGGER.debug("Remote session is not needed.");
         return Promises.resolve(null);
      }

   }

   /**
    * Dispatch goes by interface in a fixed order, so a handler implementing several of them takes
    * the first branch that matches. Each branch hands over its own context from DrRequestContext.
    */
   private Promise<? extends DrData> invoke(DrRequestHandler<?> handler, DrData arg,
         DrRequestContext impl) {
      LOGGER.debug(handler.getClass().getName() + " is activated...");

      if (handler instanceof SrmRequestHandler) {
         @SuppressWarnings("rawtypes")
         SrmRequestHandler srmHandler = (SrmRequestHandler)handler;
         return srmHandler.handle(arg, impl.getSrmContext());
      }
      else if (handler instanceof SrmRemoteLoginRequestHandler) {
         @SuppressWarnings("rawtypes")
         SrmRemoteLoginRequestHandler srmRemoteLoginHandler = (SrmRemoteLoginRequestHandler)handler;
         return srmRemoteLoginHandler.handle(arg, impl.getSrmRemoteLoginContext());
      }
      else if (handler instanceof HmsRequestHandler) {
         @SuppressWarnings("rawtypes")
         HmsRequestHandler hmsHandler = (HmsRequestHandler)handler;
         return hmsHandler.handle(arg, impl.getHmsContext());
      }
      else if (handler instanceof HmsRemoteLoginRequestHandler) {
         @SuppressWarnings("rawtypes")
         HmsRemoteLoginRequestHandler hmsRemoteLoginHandler = (HmsRemoteLoginRequestHandler)handler;
         return hmsRemoteLoginHandler.handle(arg, impl.getHmsRemoteLoginContext());
      }
      else if (handler instanceof AuthenticationRequestHandler) {
         @SuppressWarnings("rawtypes")
         AuthenticationRequestHandler authHandler = (AuthenticationRequestHandler)handler;
         // A failed login closes the current session.
         return authHandler.handle(arg, impl.getAuthContext()).onError(e -> {
            DrSessionManager.getCurrentSession().closeSession();
         });
      }
      else if (handler instanceof FreeRequestHandler) {
         @SuppressWarnings("rawtypes")
         FreeRequestHandler freeHandler = (FreeRequestHandler)handler;
         return freeHandler.handle(arg, impl.getFreeContext());
      }
      else if (handler instanceof NoContextRequestHandler) {
         @SuppressWarnings("rawtypes")
         NoContextRequestHandler noContextHandler = (NoContextRequestHandler)handler;
         return noContextHandler.handle(arg, impl.getNoContext());
      }
      else if (handler instanceof DrConfigRequestHandler) {
         @SuppressWarnings("rawtypes")
         DrConfigRequestHandler drConfigRequestHandler = (DrConfigRequestHandler)handler;
         return drConfigRequestHandler.handle(arg, impl.getConfigContext());
      } else if (handler instanceof DrConfigAuthenticationRequestHandler) {
         @SuppressWarnings("rawtypes")
         DrConfigAuthenticationRequestHandler drConfigAuthRequestHandler =
               (DrConfigAuthenticationRequestHandler)handler;
         return drConfigAuthRequestHandler.handle(arg, impl.getConfigAuthContext());
      }
      else {
         // A handler of any other type is rejected rather than invoked.
         return Promises.reject(new IllegalArgumentException("handler"));
      }
   }

   private void modifyAsyncResponse(AsyncResponse response) {
      // The configured value is used as milliseconds.
      long timeout = Config.get().getResponseTimeout();
      response.setTimeout(timeout, TimeUnit.MILLISECONDS);
   }

   private NotAuthorizedException getNotAuthenticatedException(DrRequestHandler<?> handler) {
      LOGGER.info("Not authenticated request to {}", handler.getHandlerName());
      // The 401 carries a Basic challenge for the "REST API" realm.
      return new NotAuthorizedException("Not authorized", "Basic realm=\"REST API\"");
   }

   private RemoteNotAuthenticatedException getNotAuthenticatedToRemoteSiteException(
         DrRequestHandler<?> handler) {
      LOGGER.info("Remote not authenticated request to {}", handler.getHandlerName());
      return RestExceptionsFactory.getRemoteNotAuthenticatedException();
   }

   /**
    * Filter/sort/page is applied only to list results, and only when the request carried a spec.
    */
   private DrData applyFSP(DrData response) {
      if (!(response instanceof DrDataList<?>)) {
         // FSP not applicable for non-list response
         return response;
      }
      if (_fspData == null) {
         // no FSP suboperation specified
         return response;
      }
      return _fspResponseProcessor.handle((DrDataList<?>)response, _fspData);
   }

   /**
    * A null result becomes VoidDrData. A model is wrapped with its inner meta errors, and a paged
    * list is wrapped as a response list with paging metadata. Anything else is returned as it is.
    * When wrapping fails, the error is logged and the unwrapped data is returned.
    */
   private <T extends DrData, U extends DrModel> DrData toDrResponse(T data) {

      if (data == null) {
         return new VoidDrData();
      }

      if (data instanceof VoidDrData) {
         return data;
      }

      if (data instanceof DrModel) {
         DrModel drModel = (DrModel)data;

         try {
            // Gather errors for this instance
            Set<MetaError> errors = MetaUtils.extractInnerMetaErrors(drModel, null);

            @SuppressWarnings("unchecked")
            DrResponseFactory<U> drResponseFactory = (DrResponseFactory<U>) DrResponseFactoryRegistry
                  .getResponseFactory(drModel.getClass());
            data = (T)drResponseFactory.createResponseEntity(drModel, errors);
         }
         catch (Exception ex) {
            LOGGER.error("Failed to construct 'dr response entity'.", ex);
         }
         return data;
      }

      if (data instanceof DrPagedResponse<?>) {
         // 'DrDataList' list type
         try {

            DrPagedResponse<T> tempDrPagedResponse = (DrPagedResponse<T>)data;

            final DrDataList<T> tempList =
                  MixedUtil.removeNullElements(tempDrPagedResponse.getDataList());
            // When removing nulls yields null, an empty list is returned that still carries the
            // total, offset, limit and page links.
            if (tempList == null) {
               return new DrResponseList<U>().data(Collections.emptyList()).meta(
                     new MetadataList().total(tempDrPagedResponse.getTotalRecords())
                           .offset(tempDrPagedResponse.getOffset())
                           .limit(tempDrPagedResponse.getLimit())
                           .links(new MetaLinks()
                                 .next(tempDrPagedResponse.getPageLinks().next)
                                 .self(tempDrPagedResponse.getPageLinks().self)
                                 .previous(tempDrPagedResponse.getPageLinks().previous)));
            }

            // The first element decides: a list whose first element isn't a DrModel is returned
            // raw.
            if (!(tempList.get(0) instanceof DrModel)) {
               LOGGER.error(
                     "Failed to construct 'dr response list' out of list of elements with class type of ["
                           + tempList.get(0).getClass()
                           + "]. This class type is not supported. Expected class type is ["
                           + DrModel.class + "].");

               return data; // must be a raw structured list
            }

            DrPagedResponse<U> drPagedResponse = (DrPagedResponse<U>)data;
            DrDataList<U> drDataList =
                  MixedUtil.removeNullElements(drPagedResponse.getDataList());
            // The first element's class selects the factory for the whole list, and errors are
            // gathered from every element.
            DrModel drModel = drDataList.get(0);

            // Gather errors for all instances in this list
            Set<MetaError> errors = MetaUtils.extractAllMetaErrors(drDataList, null);

            @SuppressWarnings("unchecked")
            DrResponseFactory<U> drResponseFactory = (DrResponseFactory<U>) DrResponseFactoryRegistry
                  .getResponseFactory(drModel.getClass());

            // The paged response is passed along so that the list keeps its paging metadata.
            data =
                  (T)drResponseFactory.createResponseList(drDataList, errors,
                        drPagedResponse /* as paged response */);
         }
         catch (Exception ex) {
            LOGGER.error("Failed to construct 'dr response list'.", ex);
         }
         return data;
      }
      // raw restapi POJOs
      return data;
   }

   /**
    * The object's own validate runs first and then bean validation. All bean violations are joined
    * with newlines into one 400.
    */
   private void validate(DrData inputToProcess) {

      // Check: using POJO 'own' logic
      inputToProcess.validate();

      // Next, check: using javax.validation
      List<String> invalidPropertyMsgs =
            BeanValidationUtils.getBeanValidationErrors(inputToProcess);
      if (!CollectionUtils.isEmpty(invalidPropertyMsgs)) {
         throw RestExceptionsFactory
               .getBadRequestException(RestExceptionsFactory.ERROR_CODE.GENERAL_INVALID_BODY, null,
                     StringUtils.join(invalidPropertyMsgs, "\n"));
      }
   }

}
