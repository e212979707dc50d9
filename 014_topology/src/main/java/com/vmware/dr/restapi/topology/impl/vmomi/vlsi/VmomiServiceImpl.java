/*
 * Wraps one remote VMOMI server so callers get managed-object stubs whose calls pass through this
 * class's interceptor hooks. The constructor waits for the VMODL context, then builds backoff
 * wrappers for content retrieval and version negotiation, and a shared client built from the
 * negotiated version. Each call first records a login stamp and start time. Afterwards it logs the
 * outcome, resets the cached content after connection-type failures and rewrites transport errors
 * into localized ones. When a call fails with NotAuthenticated, it logs in again through
 * LoginHelper and retries. On shutdown it logs out using the content, then shuts the shared client
 * down.
 */
package com.vmware.dr.restapi.topology.impl.vmomi.vlsi;

import com.vmware.dr.utils.reactive.request.RequestContext;
import com.vmware.dr.restapi.topology.client.vmomi.Service;
import com.vmware.dr.restapi.topology.impl.common.AsyncOpRetryWrapper;
import com.vmware.dr.restapi.topology.impl.common.DrNotAuthenticatedException;
import com.vmware.dr.restapi.topology.impl.utils.L10N;
import com.vmware.dr.restapi.topology.impl.vmomi.TokenProvider;
import com.vmware.dr.vmomi.VmodlContextInitializer;
import com.vmware.dr.restapi.topology.impl.vmomi.vlsi.pc.PropertyCollectorProxy;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.PromiseResult;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.reactive.impl.utils.Exceptions;
import com.vmware.dr.ui.tools.utilities.Disposable;
import com.vmware.vim.binding.vim.fault.NotAuthenticated;
import com.vmware.vim.binding.vmodl.DataObject;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;
import com.vmware.vim.vmomi.client.Client;
import com.vmware.vim.vmomi.client.common.UnexpectedStatusCodeException;
import com.vmware.vim.vmomi.client.exception.ConnectionException;
import com.vmware.vim.vmomi.client.exception.SslException;
import com.vmware.vim.vmomi.client.exception.TransportProtocolException;
import com.vmware.vim.vmomi.client.http.HttpConfiguration;
import com.vmware.vim.vmomi.client.http.ThumbprintVerifier;
import com.vmware.vim.vmomi.client.http.impl.ClientExceptionTranslator;
import com.vmware.vim.vmomi.core.Stub;
import com.vmware.vim.vmomi.core.types.ManagedObjectType;
import com.vmware.vim.vmomi.core.types.VmodlContext;
import com.vmware.vim.vmomi.core.types.VmodlTypeMap;
import com.vmware.vim.vmomi.core.types.VmodlVersion;
import com.vmware.vim.vmomi.core.types.VmodlVersionMap;

import java.lang.reflect.Method;
import java.net.URI;
import java.security.KeyStore;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.Map;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Uses delegate to turn invocations on service instance and other
 * managed object stubs usable by the caller. Provides: a)
 * re-authentication in case of NotAuthenticated exception; b) the
 * logging of start/end/duration of invocation.
 */
public abstract class VmomiServiceImpl<S extends ManagedObject, D extends DataObject>
      extends ManagedMethodInterceptor implements Service<S, D>, Disposable
{
    /**
     * General logger, used for the retry-limit warning and for logout failures during shutdown.
     */
    private static final Logger LOGGER =
            LoggerFactory.getLogger(VmomiServiceImpl.class);
    /**
     * Separate named logger for per-invocation timing, so the level for timing can be set apart
     * from the class logger.
     */
    private static final Logger PERFORMANCE_LOGGER =
            LoggerFactory.getLogger("com.vmware.dr.restapi.performance.vmomi");

    // Maximum number of failed tries before giving up retrying
    private static final int RETRIES = 2;

    // Login stamp should be in the context
    private static final String LOGIN_STAMP =
          "dr.restapi.vmomiservice.loginStamp";
    // Invocation's start time is in the context
    private static final String START_TIME_CONTEXT_KEY =
          "dr.restapi.vmomiservice.invstarttime";

    /**
     * Localization key used by getFixedMessage, filled with the server description, the server URL
     * and the original error's localized message.
     */
    private static final String CONNECT_FAILED_KEY = "serviceImpl.connectFailed";

    private final URI _server;
    private final HttpConfiguration _httpConfiguration;
    private final TokenProvider _provider;
    private final String _serverDescription;
    private final VmodlContextInitializer _vmodlInitializer;
    private final ManagedObjectReference _siRef;
    /**
     * Produces the content by calling retrieveContent on a stub for the service instance
     * reference; afterMethodInvoked resets it when a call fails with a connection-type error.
     */
    private final BackOffRetryWrapper<D> _getContentWrapper;
    /**
     * Its result feeds client creation and is also what getVersion returns.
     */
    private final BackOffRetryWrapper<VmodlVersion> _negotiateVersionWrapper;
    /**
     * One client shared by every delegate stub, getVmomiClient and onShutdown, built from the
     * negotiated version.
     */
    private final AsyncOpRetryWrapper<Client> _getVmomiClient;
    /**
     * Its login() fetches the content first, then logs in through doLogin; shouldRetryRequest
     * drives re-login through retryLogin.
     */
    private final LoginHelper _loginHelper;

    /**
     * Decides which failures count as a lost connection. The exception is translated first, so raw
     * client errors are judged by their translated type. SslException is tested first and gives
     * false. For example, UnexpectedStatusCodeException gives true and NotAuthenticated gives
     * false.
     */
    public static boolean shouldDoBackOff(Exception exc)
    {
        exc = ClientExceptionTranslator.translate(exc);
        // Do not retry SslException
        if (exc instanceof SslException)
        {
            return false;
        }
        return (exc instanceof ConnectionException) ||
              (exc instanceof TransportProtocolException) ||
              (exc instanceof UnexpectedStatusCodeException);
    }

    /**
     * Package-private constructor. The provider is not null-checked; shouldRetryRequest treats a
     * null provider as having no token.
     */
    VmomiServiceImpl(URI server, HttpConfiguration httpConfiguration,
          VmodlContextInitializer vmodlInitializer, TokenProvider provider,
          ManagedObjectReference siRef, String serverDescription)
    {
       // The super call must come first, so it receives server and description before they are
       // validated.
       super(server, serverDescription);

       if (server == null) {
          throw new IllegalArgumentException("server");
       }
       if (httpConfiguration == null) {
          throw new IllegalArgumentException("httpConfiguration");
       }
       if (vmodlInitializer == null) {
          throw new IllegalArgumentException("vmodlContextInitializer");
       }
       if (siRef == null) {
          throw new IllegalArgumentException("serviceInstance");
       }
       _server = server;
       _httpConfiguration = httpConfiguration;
       _provider = provider;
       _siRef = siRef;
       _serverDescription = serverDescription;

       // Blocks the constructing thread until the VMODL context is ready, because stub and client
       // creation read it. On interrupt the flag is restored before the unchecked rethrow.
       try {
          vmodlInitializer.waitToComplete();
       } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
          throw new RuntimeException(e);
       }

       _vmodlInitializer = vmodlInitializer;

       // The content supplier creates the service instance stub with createStub, so
       // retrieveContent itself runs through this interceptor's hooks and re-login logic.
       _getContentWrapper = new BackOffRetryWrapper<D>(
             () -> retrieveContent(createStub(siRef)),
             "'RetrieveContent' for " + serverDescription + " at " +
             server.getHost())
       {
          @Override
          protected boolean shouldDoBackOff(Exception exc)
          {
             return VmomiServiceImpl.shouldDoBackOff(exc);
          }
       };

       // Version negotiation runs through getVersionInternal, so failures reach the backoff check
       // already translated and transformed.
       _negotiateVersionWrapper = new BackOffRetryWrapper<VmodlVersion>(
             this::getVersionInternal,
             "'NegotiateVersion' for " + serverDescription + " at " +
             server.getHost())
       {
          @Override
          protected boolean shouldDoBackOff(Exception exc)
          {
             return VmomiServiceImpl.shouldDoBackOff(exc);
          }
       };

       // Client creation is chained after version negotiation, because the client needs the
       // negotiated version class.
       Supplier<Promise<Client>> supplier = () -> _negotiateVersionWrapper
             .get().thenApply(version -> {
                return Client.Factory.createClient(_server,
                                                   version.getVersionClass(),
                                                   _vmodlInitializer.getVmodlContext(),
                                                   VlsiClientUtils.createClientConfig(_httpConfiguration));
            });
       _getVmomiClient = new AsyncOpRetryWrapper<Client>(supplier);

       // Login always gets content first, so a failed content fetch fails the login before doLogin
       // runs.
       _loginHelper = new LoginHelper()
       {
          @Override
          Promise<Void> login()
          {
             Promise<D> content = _getContentWrapper.get();
             return content.thenCompose(c -> doLogin(c));
          }
       };
    }

    // ===============================================================
    // Service-related calls
    // ===============================================================

    @Override
    public URI getServerUrl()
    {
        return _server;
    }

    /**
     * Makes stub for the given managed object reference
     */
    @Override
    public <T extends ManagedObject> T createStub(ManagedObjectReference moRef)
    {
       VmodlContext context = _vmodlInitializer.getVmodlContext();
       ManagedObjectType moType = VlsiClientUtils.getType(
             moRef, context.getVmodlTypeMap());
       Class<T> moBackingClass = (Class<T>) moType.getTypeClass();
       return StubCreator.create(moRef, moBackingClass, this);
    }

    /**
     * Uses cached value of Content
     *
     * @return future which resolves after value cached.
     */
    @Override
    public Promise<S> getServiceInstance()
    {
       // Builds a new reference from _siRef's type and value plus the server GUID taken from the
       // content, then stubs it through createStub.
       return getContent().thenApply(content -> {
          ManagedObjectReference siRef = new ManagedObjectReference(
                _siRef.getType(), _siRef.getValue(),
                getServerGuid(content));
          return createStub(siRef);
          });
    }

    /**
     * @return future resolved with content
     */
    @Override
    public Promise<D> getContent()
    {
       return _getContentWrapper.get();
    }

    public TokenProvider getTokenProvider()
    {
       return _provider;
    }

    /**
     * Shuts down service
     */
    @Override
    public void dispose()
    {
       shutdown();
    }

    @Override
    public String toString()
    {
        // Also used in log lines and in the localized login-failure message built by doLogin.
        return String.format("%s at %s", _serverDescription, getServerUrl());
    }

    public HttpConfiguration getHttpConfiguration()
    {
        return _httpConfiguration;
    }

    public KeyStore getTrustStore()
    {
        return _httpConfiguration.getTrustStore();
    }

    public ThumbprintVerifier getVerifier()
    {
        return _httpConfiguration.getThumbprintVerifier();
    }

    public VmodlTypeMap getTypeMap()
    {
       return _vmodlInitializer.getVmodlContext().getVmodlTypeMap();
    }

    VmodlVersionMap getVersionMap()
    {
       return _vmodlInitializer.getVmodlContext().getVmodlVersionMap();
    }

    /**
     * @return Promise which resolves with the negotiated version
     */
    @Override
    public final Promise<VmodlVersion> getVersion()
    {
       return _negotiateVersionWrapper.get();
    }

    /**
     * Subclass hooks. negotiateVersion is called only through getVersionInternal, retrieveContent
     * by the content wrapper, login by doLogin and logout by onShutdown.
     */
    protected abstract Promise<VmodlVersion> negotiateVersion();

    /**
     * Supplies the GUID that getServiceInstance places into the service instance reference.
     */
    protected abstract String getServerGuid(D content);

    protected abstract Promise<D> retrieveContent(S serviceInstance);

    protected abstract Promise<Void> login(D content, String localeId);

    protected abstract Promise<Void> logout(D content);

    // ===============================================================
    // Template methods from ManagedMethodInterceptor
    // ===============================================================

    /**
     * Creates the client stub that invocations are delegated to.
     * <p>
     * Is also used to create out of band stubs, for managed objects other than
     * Service Instance
     */
    @Override
    Promise<? extends ManagedObject> createDelegateStub(
          ManagedObjectReference moRef)
    {
       VmodlContext context = _vmodlInitializer.getVmodlContext();
       Promise<Client> vmomiClient = _getVmomiClient.get();
       return vmomiClient.thenApply(client -> {
          ManagedObject mo = VlsiClientUtils.createStub(
                moRef, client, context.getVmodlTypeMap());
          if (mo instanceof PropertyCollector)
          {
             ManagedObjectReference siRef = new ManagedObjectReference(
                   _siRef.getType(), _siRef.getValue(),
                   mo._getRef().getServerGuid());
             return new PropertyCollectorProxy((PropertyCollector)mo, siRef);
          }
          return mo;
        });
    }

    /**
     * Checks are ordered: the retry limit, then the error kind, then token availability. For
     * example, failedTries 3 exceeds RETRIES 2 and gives false. failedTries 1 with
     * NotAuthenticated and an available token re-logs in and then resolves true. Without a
     * provider or token it gives false.
     */
    @Override
    Promise<Boolean> shouldRetryRequest(ManagedObject mo, Method method,
          Map<String, Object> context, Exception err, int failedTries)
    {
       if (failedTries > RETRIES) {
          LOGGER.warn("Max retry count exceeded for '{}'.", this);
          return Promises.resolve(false);
       }
       if (!retryOnError(err))
       {
          return Promises.resolve(false);
       }
       // Re-login only when provider has token
       if ((_provider != null) && _provider.isTokenAvailable())
       {
          // Use the login stamp captured for the original request
          Long loginStamp = (Long) context.get(LOGIN_STAMP);
          // The stamp is put into the context only by beforeMethodInvoked; without it the request
          // is rejected rather than re-logging blindly.
          if (loginStamp == null) {
             String msg = "No login stamp in context for '" + method + "'";
             return Promises.reject(new IllegalArgumentException(msg));
          }
          // Passes the stamp captured before the failed call, and resolves true only after
          // retryLogin completes.
          return _loginHelper.retryLogin(loginStamp).thenApply(unused -> true);
       }
       return Promises.resolve(false);
    }

    /**
     * Subclasses may override this to allow re-login retries for other errors.
     */
    protected boolean retryOnError(Exception err)
    {
       return err instanceof NotAuthenticated;
    }

    @Override
    void beforeMethodInvoked(ManagedObject mo, Method method, Object[] args,
          Map<String, Object> context)
    {
       // Capture login stamp that necessary for perform re-login
       long currentStamp = _loginHelper.getCurrentStamp();
       // Captured before every call, so a later re-login can be tied to the login that was current
       // when this call started.
       context.put(LOGIN_STAMP, currentStamp);

       // Read back only by the debug branches of afterMethodInvoked to compute the elapsed time.
       LocalDateTime startTime = LocalDateTime.now();
       context.put(START_TIME_CONTEXT_KEY, startTime);
    }

    @Override
    Object afterMethodInvoked(ManagedObject mo, Method method, Object[] args,
          Map<String, Object> context, Object result)
    {
       // The start time is read only at debug level; the info branch logs the method name and
       // reference without a duration.
       if (PERFORMANCE_LOGGER.isDebugEnabled())
       {
          LocalDateTime startTime = (LocalDateTime)context
                .get(START_TIME_CONTEXT_KEY);
          Duration diff = Duration
                .between(startTime, LocalDateTime.now());
          PERFORMANCE_LOGGER.debug(
                "{} ms -> [{}] successful invocation of {} {}",
                diff.toMillis(), this, mo._getRef(), method);
       }
       else
       {
          PERFORMANCE_LOGGER.info(
                "Successfully completed invocation of '{}' on '{}'",
                method.getName(), mo._getRef());
       }
       return result;
    }

    @Override
    Throwable afterMethodInvoked(ManagedObject mo, Method method,
          Object[] args, Map<String, Object> context, Throwable error)
    {
        // Mirrors the success logging; at debug level the error is passed as the last argument
        // after the placeholders.
        if (PERFORMANCE_LOGGER.isDebugEnabled())
        {
            LocalDateTime startTime = (LocalDateTime) context
                    .get(START_TIME_CONTEXT_KEY);
            Duration diff = Duration.between(startTime, LocalDateTime.now());

            PERFORMANCE_LOGGER.debug(
                    "{} ms -> [{}] FAILED invocation of {} {}",
                    diff.toMillis(), this, mo._getRef(), method, error);
        }
        else
        {
            PERFORMANCE_LOGGER.info(
                    "Invocation of '{}' on '{}' failed with '{}'.",
                    method.getName(), mo._getRef(), error);
        }

        // Only Exceptions are checked for backoff. When a connection-type failure resets the
        // content wrapper, get() is called at once to start refetching, and its promise is
        // ignored.
        if (error instanceof Exception)
        {
            if (shouldDoBackOff((Exception) error))
            {
                // If request failed and such error may indicate that vc is
                // gone and new one may appear, reset get content
                if (_getContentWrapper.reset())
                {
                    // retry it now
                    _getContentWrapper.get();
                }
            }
        }
        // Callers receive the transformed error, not the original one.
        return transformException(error);
    }

    /**
     * Logout runs under RequestContext.noContext using freshly obtained content. A synchronous
     * failure is logged and replaced by a resolved promise, so the client shutdown still runs.
     */
    @Override
    void onShutdown()
    {
        // retrieve content to log out with it
        Promise<Void> logout;
        try {
            logout = getContent().thenCompose(content -> {
                try {
                    return RequestContext.noContext(() -> logout(content));
                } catch (Exception e) {
                   return Promises.reject(e);
                }
            });
        }
        catch (Exception exc)
        {
            // Still log exception here
            LOGGER.error("'logout' for '{}' failed: ", this, exc);
            logout = Promises.resolve(null);
        }
        // materialize lets the client be shut down whether logout succeeded or failed; thenCombine
        // waits for both the client and the logout outcome.
        _getVmomiClient.get().thenCombine(logout.materialize(), (client, unused) -> {
            client.shutdown();
            return null;
        });
    }


    // ===================================================
    // Private utils
    // ===================================================

    private String getFixedMessage(Throwable error)
    {
       // Builds the localized message shared by all connection-type errors in transformException.
       return L10N.localize(CONNECT_FAILED_KEY, _serverDescription,
                            getServerUrl(),
                            error.getLocalizedMessage());
    }

    /**
     * Gives the rebuilt exception the original's stack trace, so logs point to where the failure
     * really happened.
     */
    private Exception fixStackTrace(Exception toFix, Throwable origErr)
    {
       toFix.setStackTrace(origErr.getStackTrace());
       return toFix;
    }

    /**
     * A synchronous throw from negotiateVersion becomes a rejected promise. An asynchronous
     * failure is translated, transformed and wrapped, so the backoff check sees consistent error
     * types.
     */
    private Promise<VmodlVersion> getVersionInternal()
    {
       Promise<VmodlVersion> result;
       try {
          result = negotiateVersion();
       } catch (Exception exc) {
          LOGGER.warn("Calling 'negotiateVersion' failed: ", exc);
          return Promises.reject(exc);
       }
       return result.materialize().thenCompose(pr -> {
          if (pr.isSuccessful()) {
             return Promises.resolve(pr.getResult());
          }
          Exception translated =
                ClientExceptionTranslator.translate(pr.getError());
          return Promises.reject(Exceptions.wrap(transformException(translated)));
       });
    }

    // ===============================================================
    // Utils for subclasses
    // ===============================================================

    /**
     *
     * @param moRef pointing to managed object
     * @return stub which logs invocations
     */
    protected <T extends ManagedObject> Promise<T> createFreeStub(
          ManagedObjectReference moRef)
    {
       // The stub made here wraps the delegate in LoggingMethodInterceptor, not in this class.
       // Calls on it get logging but not the login stamp, re-login retries or the content reset.
       Promise<? extends ManagedObject> delegate = createDelegateStub(moRef);
       return delegate.thenApply(stub -> {
          VmodlContext context = _vmodlInitializer.getVmodlContext();
          ManagedObjectType moType = VlsiClientUtils.getType(
                moRef, context.getVmodlTypeMap());
          Class<T> moBackingClass = (Class<T>) moType.getTypeClass();
          T result = StubCreator.create(moRef, moBackingClass,
                                        new LoggingMethodInterceptor(stub,
                                              _server, _serverDescription));
          // An operation ID is set on each new free stub.
          VlsiClientUtils.setOperationId((Stub)result);
          return result;
       });
    }

    /**
     * Builds a free stub and attaches the provider's token and private key as authentication data;
     * this needs a non-null provider.
     */
    protected <T extends ManagedObject> Promise<T> createLoginStub(
          ManagedObjectReference moRef)
    {
       Promise<T> result = createFreeStub(moRef);
       return result.thenApply(stub -> {
          VlsiClientUtils.setAuthenticationData((Stub)stub, _provider.getToken(),
                                                _provider.getPrivateKey());
          return stub;
       });
    }

    /**
     * @return shared client, which is shut down when the service shuts down.
     */
    public final Promise<Client> getVmomiClient()
    {
       // Returns the same shared client promise that delegate stubs use.
       return _getVmomiClient.get();
    }

    // Any login failure is reported as LoginFailedException
    private Promise<Void> doLogin(D content)
    {
       // materialize turns any login failure, synchronous promise rejections included, into a
       // result that can be inspected below.
       Promise<PromiseResult<Void>> logInResult = login(content, L10N.getLocaleId())
             .materialize();
       return logInResult.thenCompose(pr -> {
          if (pr.isSuccessful()) {
             return Promises.resolve(pr.getResult());
          }
          // The original error becomes the cause of LoginFailedException, and the message names
          // this service through toString.
          String msg = L10N.localize("loginFailed.msg", toString());
          return Promises.reject(new Service.LoginFailedException(msg,
                                                                  pr.getError()));
       });
    }

    /**
     * Branch order matters: the first matching type wins. ConnectionException, SslException and
     * TransportProtocolException are rebuilt with the same type, a localized message and the
     * original's cause. UnexpectedStatusCodeException becomes a ConnectionException with the
     * original as its cause. NotAuthenticated is wrapped in DrNotAuthenticatedException without a
     * stack trace fix.
     */
    private Throwable transformException(Throwable error)
    {
       Exception toThrow = null;
       if (error instanceof ConnectionException && !(error instanceof SslException))
       {
          String fixedMsg = getFixedMessage(error);
          toThrow = new ConnectionException(fixedMsg, error.getCause());
       }
       else if (error instanceof SslException)
       {
          String fixedMsg = getFixedMessage(error);
          toThrow = new SslException(fixedMsg, error.getCause());
       }
       else if (error instanceof TransportProtocolException)
       {
          String fixedMsg = getFixedMessage(error);
          toThrow = new TransportProtocolException(fixedMsg, error.getCause());
       }
       else if (error instanceof UnexpectedStatusCodeException)
       {
          String fixedMsg = getFixedMessage(error);
          toThrow = new ConnectionException(fixedMsg, error);
       }
       else if (error instanceof NotAuthenticated)
       {
          error = new DrNotAuthenticatedException((NotAuthenticated) error);
       }

       // any other error is returned as it is
       if (toThrow == null)
       {
          return error;
       }
       // Only rebuilt exceptions get the original stack trace copied onto them.
       return fixStackTrace(toThrow, error);
    }
}
