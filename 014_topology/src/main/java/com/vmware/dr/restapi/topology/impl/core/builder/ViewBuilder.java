/*
 * Runs topology view builds one at a time on a shared engine graph, each build driven by a fresh
 * NodeContext that also decides how _authenticated changes. While a build runs, _context is
 * non-null and at most one further request waits in _nextRequest; later callers either share that
 * pending request's view or are rejected. When a refresh ends, handleContextComplete closes its
 * view and rebuilds the graph and watcher if the federation changed or the refresh failed. It then
 * starts the pending request, or disposes the graph if shut down. _lock guards the busy, pending
 * and shutdown transitions.
 */
package com.vmware.dr.restapi.topology.impl.core.builder;

import com.vmware.dr.restapi.topology.client.Topology;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.restapi.topology.impl.core.engine.Graph;
import com.vmware.dr.restapi.topology.impl.core.mxn.nodes.BootstrapNode;
import com.vmware.dr.restapi.topology.impl.core.mxn.nodes.LsppConsistencyWatcher;
import com.vmware.dr.restapi.topology.impl.core.mxn.nodes.NodeContext;
import com.vmware.dr.restapi.topology.impl.core.mxn.nodes.TokenProviderImpl;
import com.vmware.dr.restapi.topology.impl.sso.DrSecurityTokenService;
import com.vmware.dr.restapi.topology.impl.sso.SsoFacade;
import com.vmware.dr.restapi.topology.impl.utils.L10N;
import com.vmware.dr.restapi.topology.impl.view.ServersViewImpl;
import com.vmware.dr.restapi.topology.impl.vmomi.TokenProvider;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.PromiseImpl;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.sso.client.SamlToken;

import java.net.URI;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.function.Function;

import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles the Topology Service view-building workflow.
 */
public class ViewBuilder implements LsppConsistencyWatcher.LsppConsistencyListener {
    /**
     * Used to reject any request made after dispose, and the pending request dropped by dispose.
     */
    public static class ShutdownException extends Topology.TopologyException {
        ShutdownException() {
            super("Builder is shutdown.");
        }
    }

    /**
     * Owns the view a request will fill; subclasses supply the NodeContext whose
     * initLocalTokenProvider sets _authenticated for that build.
     */
    private static abstract class BaseRequest {
        private final ServersViewImpl _view;

        BaseRequest(ServersViewImpl view) {
            this._view = view;
        }

        /**
         * Completes the view's local publisher with the error before closing it, so consumers of
         * the view see the failure instead of an empty close.
         */
        void reject(Exception err) {
            this._view.getLocalPublisher().complete(err);
            this._view.close();
        }

        final ServersViewImpl getView() {
            return this._view;
        }

        /**
         * Builds a new context on every call; it is only called at the moment the request becomes
         * the active build.
         */
        final NodeContext getContext(LsppConsistencyWatcher watcher) {
            return createContext(this._view, watcher);
        }

        protected abstract NodeContext createContext(ServersViewImpl view, LsppConsistencyWatcher watcher);
    }

    private final class RefreshRequest extends BaseRequest {
        RefreshRequest(ServersViewImpl view) {
            super(view);
        }

        @Override
        protected NodeContext createContext(ServersViewImpl view, LsppConsistencyWatcher watcher) {
            return new NodeContext(view, watcher) {
                @Override
                public Promise<Void> initLocalTokenProvider(TokenProvider provider, Exception exc) {
                    // With no provider, _authenticated is left unchanged. A federation-change
                    // error forces it to false even when a token is still available.
                    if (provider != null) {
                        _authenticated =
                                !(exc instanceof LsppConsistencyWatcher.LsppFederationChangedException) &&
                                 provider.isTokenAvailable();
                    }

                    // Any provider error is passed on as a rejection, so the graph refresh reports
                    // it to handleContextComplete.
                    if (exc != null) {
                        return Promises.reject(exc);
                    }
                    return Promises.resolve(null);
                }
            };
        }
    }

    /**
     * Adds a promise that settles with the view on a successful login, or with the error when
     * login fails, is refused or the request is rejected.
     */
    private abstract class LoginRequest extends BaseRequest {
        private final PromiseImpl<ServersView> _loginPromise = new PromiseImpl<>();

        LoginRequest(ServersViewImpl view) {
            super(view);
        }

        Promise<ServersView> getPromise() {
            return this._loginPromise;
        }

        @Override
        void reject(Exception err) {
            super.reject(err);
            // The view is failed first, then the promise, so duplicate and shutdown rejections
            // also reach callers holding only the promise.
            this._loginPromise.setError(err);
        }

        protected abstract void doLogin(TokenProvider provider);

        @Override
        protected NodeContext createContext(ServersViewImpl view, LsppConsistencyWatcher watcher) {
            return new NodeContext(view, watcher) {
                @Override
                public Promise<Void> initLocalTokenProvider(TokenProvider provider, Exception exc) {
                    if (exc != null) {
                        _authenticated = false;
                        _loginPromise.setError(exc);
                        return Promises.reject(exc);
                    }

                    // When exc is null the provider is dereferenced, so it must be non-null here.
                    // An existing token refuses the login without touching _authenticated.
                    boolean isTokenAvailable = provider.isTokenAvailable();
                    if (isTokenAvailable) {
                        exc = new RuntimeException(L10N.localize("viewBuilder.alreadyAuthenticated"));
                        _loginPromise.setError(exc);
                        return Promises.reject(exc);
                    }

                    // Promises.from runs doLogin; success marks the builder authenticated and
                    // resolves the promise with the view, while an error is logged, clears
                    // _authenticated and fails the promise.
                    return Promises
                            .<Void>from(() -> {
                                doLogin(provider);
                                return null;
                            })
                            .onSuccess(unused -> {
                                _authenticated = true;
                                _loginPromise.setResult(view);
                            })
                            .onError(err -> {
                                LOGGER.warn("Login request failed.", err);
                                _authenticated = false;
                                _loginPromise.setError(err);
                            });
                }
            };
        }
    }

    private final class CredentialsLoginRequest extends LoginRequest {
        private final String _username;
        private final String _password;

        CredentialsLoginRequest(ServersViewImpl view, String username, String password) {
            super(view);

            // These checks run inside producer.apply, so a null or empty credential throws
            // IllegalArgumentException from startBuildView instead of failing the returned
            // promise.
            Validate.notEmpty(username, "username");
            Validate.notEmpty(password, "password");

            this._username = username;
            this._password = password;
        }

        @Override
        protected void doLogin(TokenProvider provider) {
            provider.login(this._username, this._password);
        }
    }

    private final class TokenLoginRequest extends LoginRequest {
        private final SamlToken _suToken;
        private final SamlToken _actAsToken;

        TokenLoginRequest(ServersViewImpl view, SamlToken suToken, SamlToken actAsToken) {
            super(view);

            Validate.notNull(suToken, "suToken");
            Validate.notNull(actAsToken, "actAsToken");

            this._suToken = suToken;
            this._actAsToken = actAsToken;
        }

        @Override
        protected void doLogin(TokenProvider provider) {
            provider.login(_suToken, _actAsToken);
        }
    }

    private final class SolutionUserLoginRequest extends LoginRequest {

        SolutionUserLoginRequest(ServersViewImpl view) {
            super(view);
        }

        @Override
        protected void doLogin(TokenProvider provider) {
            // The cast requires the provider to be a TokenProviderImpl. Any acquisition failure is
            // rethrown as AcquireTokenFailed carrying the STS URL.
            TokenProviderImpl impl = (TokenProviderImpl) provider;
            DrSecurityTokenService sts = impl.getSts();
            try {
                SsoFacade.getTokenManager().acquireTokenByCertificate(impl.getSts());
            } catch (Exception e) {
                throw new TokenProvider.AcquireTokenFailed(sts.getUrl(), e);
            }
        }

    }

    private static final Logger LOGGER = LoggerFactory.getLogger(ViewBuilder.class);

    private final Object _lock = new Object();
    private final URI _lsppUrl;
    private final String _lsppThumbprint;
    private final X509Certificate _certificate;
    private final PrivateKey _privateKey;
    /**
     * Set by the watcher callback at any time; read and cleared only when a refresh completes.
     */
    private volatile boolean _federationChanged = false;
    private volatile Graph<NodeContext> _engineGraph;
    private volatile LsppConsistencyWatcher _consistencyWatcher;
    /**
     * Non-null exactly while a refresh is running; it is the builder's busy flag.
     */
    private volatile NodeContext _context = null;
    /**
     * Holds at most one queued request; later refresh callers receive this request's view rather
     * than queuing their own.
     */
    private volatile BaseRequest _nextRequest;
    private volatile boolean _authenticated = false;
    private volatile boolean _shutdown = false;

    public ViewBuilder(URI lsppUrl, String lsppThumbprint, X509Certificate certificate, PrivateKey privateKey) {
        this._lsppUrl = lsppUrl;
        this._lsppThumbprint = lsppThumbprint;
        this._certificate = certificate;
        this._privateKey = privateKey;
        // Both the graph and the watcher are replaced after a failed refresh or a federation
        // change.
        this._engineGraph = createEntityGraph(lsppUrl, this._lsppThumbprint);
        this._consistencyWatcher = new LsppConsistencyWatcher(this);
    }

    /**
     * Always returns a `ServersView`.
     */
    public ServersView startBuildView() {
        BaseRequest request = new RefreshRequest(new ServersViewImpl());
        NodeContext context;

        synchronized (_lock) {
            if (_shutdown) {
                request.reject(new ShutdownException());
                return request.getView();
            }

            // Example: refresh A is running, caller B's request is queued, and caller C gets B's
            // view while C's own request is discarded. If the queued request is a login, C gets
            // the login's view.
            if (_context != null) {
                if (_nextRequest == null) {
                    _nextRequest = request;
                }
                return _nextRequest.getView();
            }

            context = request.getContext(_consistencyWatcher);
            _context = context;
        }

        // Called after leaving _lock; _context is already set, so concurrent callers queue instead
        // of starting a second refresh.
        startRefresh(request, context);
        return request.getView();
    }

    /**
     * Always returns a promise.
     */
    public Promise<ServersView> startBuildView(String username, String password) {
        return startBuildView((view) -> new CredentialsLoginRequest(view, username, password));
    }

    /**
     * Always returns a promise.
     */
    public Promise<ServersView> startBuildView(SamlToken suToken, SamlToken actAsToken) {
        return startBuildView((view) -> new TokenLoginRequest(view, suToken, actAsToken));
    }

    public Promise<ServersView> startBuildViewWithSolutionUser() {
        return startBuildView((view) -> new SolutionUserLoginRequest(view));
    }

    private Promise<ServersView> startBuildView(Function<ServersViewImpl, LoginRequest> producer) {
        LoginRequest request = producer.apply(new ServersViewImpl());
        NodeContext context;

        synchronized (_lock) {
            if (_shutdown) {
                request.reject(new ShutdownException());
                return request.getPromise();
            }

            if (_context != null) {
                // Example: with refresh A running and nothing pending, this login is queued and
                // its promise settles when it runs after A.
                if (_nextRequest == null) {
                    _nextRequest = request;
                    return request.getPromise();
                }
                else if (_nextRequest instanceof LoginRequest) {
                    // Only one login can wait; a second one fails at once without affecting the
                    // pending one.
                    request.reject(new IllegalStateException("Duplicate login request."));
                    return request.getPromise();
                }
                else {
                    // A pending refresh is replaced by a login built on that refresh's view, so
                    // callers already holding the view receive the login's result. The replaced
                    // refresh request is dropped without being rejected.
                    request = producer.apply(_nextRequest.getView());
                    _nextRequest = request;
                    return request.getPromise();
                }
            }

            context = request.getContext(_consistencyWatcher);
            _context = context;
        }

        // Starts a refresh with the new context.
        startRefresh(request, context);
        return request.getPromise();
    }

    public boolean isAuthenticated() {
        return _authenticated;
    }

    public void dispose() {
        Graph<NodeContext> toDispose = null;

        synchronized (_lock) {
            // Repeated calls return here, so the graph is disposed at most once.
            if (_shutdown) return;
            _shutdown = true;

            // If _context is not null, a build is in progress and the graph
            // is disposed once it completes. Otherwise, dispose _engineGraph now.
            if (_context == null) {
                // When a build is running, the graph is left for handleContextComplete, which
                // disposes it after the build ends.
                toDispose = _engineGraph;
            }
        }

        // Clean up pending requests.
        if (_nextRequest != null) {
            // The pending request never starts, so its view and any login promise fail with
            // ShutdownException.
            _nextRequest.reject(new ShutdownException());
            _nextRequest = null;
        }

        // Only one caller will have non-null toDispose.
        if (toDispose != null) {
            toDispose.dispose();
        }
    }

    @Override
    public void federationChanged(LsppConsistencyWatcher watcher, URI lsppUrl) {
        // Only flags the change; the graph is rebuilt when the current refresh completes, not
        // immediately.
        _federationChanged = true;
    }

    private void handleContextComplete(NodeContext prevContext, Exception graphError) {
        // The finished build's view is closed before any next request starts.
        prevContext.getView().close();

        // Replace the graph if federation has changed or the refresh failed.
        if (_federationChanged || graphError != null) {
            // Example: a refresh fails with an error, so _authenticated becomes false, the old
            // graph is disposed, and the pending request runs on a new graph with a new watcher.
            _federationChanged = false;
            _authenticated = false;
            _consistencyWatcher = new LsppConsistencyWatcher(this);
            _engineGraph.dispose();
            _engineGraph = createEntityGraph(this._lsppUrl, this._lsppThumbprint);
        }

        Graph<NodeContext> toDispose = null;
        BaseRequest request = null;
        NodeContext context = null;
        synchronized (_lock) {
            // Clears the busy flag in the same locked step that either promotes the pending
            // request or picks the graph for deferred disposal.
            _context = null;

            // If shutdown, try to dispose _engineGraph.
            // Otherwise, start the next request if any.
            if (_shutdown) {
                toDispose = _engineGraph;
            }
            else if (_nextRequest != null) {
                request = _nextRequest;
                _nextRequest = null;
                context = request.getContext(_consistencyWatcher);
                _context = context;
            }
        }

        if (request != null) {
            // Started outside _lock, as in startBuildView; its completion re-enters this method.
            startRefresh(request, context);
        }

        if (toDispose != null) {
            toDispose.dispose();
        }
    }

    private void startRefresh(BaseRequest request, NodeContext context) {
        // materialize turns the outcome into a value, so onSuccess runs after failures too, and
        // pr.getError() carries the refresh error.
        _engineGraph.refresh(context)
                .materialize()
                .onSuccess((pr) -> {
                    handleContextComplete(context, pr.getError());
                });
    }

    private Graph<NodeContext> createEntityGraph(URI lsppUrl, String lsppThumbprint) {
        // Each graph is rooted at a BootstrapNode given the LSPP URL, thumbprint, certificate and
        // private key.
        return new Graph<>(
                new BootstrapNode(
                        lsppUrl, lsppThumbprint,
                        this._certificate, this._privateKey));
    }
}
