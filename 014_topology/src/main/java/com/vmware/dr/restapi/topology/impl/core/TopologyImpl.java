/*
 * Keeps the current ServersView of a topology and rebuilds it through ViewBuilder on
 * authentication, on explicit refresh, on pair login and on a timer every 300 seconds. Every
 * public entry runs through executeInOwnContext, so the work uses the ThreadContext captured when
 * the object was built. Writes to _currentView happen under _viewLock. Each successful init or
 * doRefresh reschedules the single pending RefreshTask held in _nextTimerTask, while the
 * authenticate methods alone never start the timer. destroy() cancels that task and disposes the
 * builder exactly once.
 */
package com.vmware.dr.restapi.topology.impl.core;

import com.vmware.dr.restapi.topology.client.Topology;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.restapi.topology.client.view.availability.PairSetup;
import com.vmware.dr.restapi.topology.impl.common.Utils;
import com.vmware.dr.restapi.topology.impl.core.builder.ViewBuilder;
import com.vmware.dr.restapi.topology.impl.core.operations.faults.ProviderNotAuthenticatedException;
import com.vmware.dr.restapi.topology.impl.sso.SsoUtils;
import com.vmware.dr.restapi.topology.impl.utils.Exceptions;
import com.vmware.dr.restapi.topology.impl.view.availability.PairSetupImpl;
import com.vmware.dr.restapi.topology.impl.vmomi.CertificateTokenProvider;
import com.vmware.dr.restapi.topology.impl.vmomi.TokenProvider;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.utilities.ThreadContext;
import com.vmware.vim.sso.client.SamlToken;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

public class TopologyImpl implements Topology {

   /**
    * Holds the topology only weakly, so a pending timer does not keep an abandoned topology alive;
    * once the topology has been collected, the task does nothing and returns null.
    */
   private static class RefreshTask implements Callable<ServersView> {
      private final WeakReference<TopologyImpl> _ref;

      private RefreshTask(TopologyImpl topology) {
         _ref = new WeakReference<>(topology);
      }

      @Override
      public ServersView call() {
         TopologyImpl topology = _ref.get();
         if (topology == null) {
            return null;
         }
         return topology.doRefresh();
      }
   }

   /**
    * Delay between automatic refreshes; each doRefresh restarts this 300-second countdown.
    */
   private static final long REFRESH_DELAY = 300; // in seconds
   private static final ScheduledExecutorService SCHED_EXEC = Utils.getScheduledExecutor();

   private final ViewBuilder _viewBuilder;
   private final AtomicBoolean _disposed = new AtomicBoolean(false);
   /**
    * Guards starting a view build together with reading or replacing _currentView.
    */
   private final Object _viewLock = new Object();
   private volatile ServersView _currentView = null;
   private final AtomicReference<Future<?>> _nextTimerTask = new AtomicReference<>(null);
   /**
    * Captured on the constructing thread and reapplied on every call, whatever thread makes it.
    */
   private final ThreadContext _context = ThreadContext.get();

   public TopologyImpl(URI lsppUrl, String lsppThumbprint) {
      this(lsppUrl, lsppThumbprint, SsoUtils.CERT, SsoUtils.KEY_PAIR.getPrivate());
   }

   public TopologyImpl(
            URI lsppUrl,
            String lsppThumbprint,
            X509Certificate stsClientCertificate,
            PrivateKey stsClientPrivateKey) {
      _viewBuilder = new ViewBuilder(lsppUrl, lsppThumbprint, stsClientCertificate, stsClientPrivateKey);
   }

   /**
    * Authenticates with the credentials, then starts the periodic refresh only if authentication
    * succeeded.
    */
   public <T extends ServersView> Promise<T> init(String username, String password) {
      return executeInOwnContext(() -> this.<T>authenticate(username, password)
               .onSuccess(unused -> scheduleNextRefreshTask()));
   }

   public <T extends ServersView> Promise<T> init(SamlToken suToken, SamlToken actAsToken) {
      return executeInOwnContext(() -> this.<T>authenticate(suToken, actAsToken)
               .onSuccess(unused -> scheduleNextRefreshTask()));
   }

   public <T extends ServersView> Promise<T> initWithSolutionUser() {
      return executeInOwnContext(() -> this.<T>authenticateWithSolutionUser()
               .onSuccess(unused -> scheduleNextRefreshTask()));
   }

   /**
    * Returns the last installed view without waiting; it is null until some authentication or
    * refresh has completed.
    */
   @SuppressWarnings("unchecked")
   @Override
   public <T extends ServersView> T getView() {
      return (T) _currentView;
   }

   @SuppressWarnings("unchecked")
   @Override
   public <T extends ServersView> T refresh() {
      // Builds a new view synchronously on the calling thread and restarts the refresh timer.
      return (T) executeInOwnContext(this::doRefresh);
   }

   @Override
   public <T extends ServersView> Promise<T> authenticate(String username, String password) {
      return executeInOwnContext(
               () -> authenticate(() -> _viewBuilder.startBuildView(username, password)));
   }

   @Override
   public <T extends ServersView> Promise<T> authenticate(SamlToken suToken,
            SamlToken actAsToken) {
      // A missing subject token fails the promise rather than throwing; a null actAsToken is
      // passed on as it is.
      if (suToken == null) {
         return Promises.reject(new IllegalStateException("suToken"));
      }
      return executeInOwnContext(
               () -> authenticate(() -> _viewBuilder.startBuildView(suToken, actAsToken)));
   }

   @Override
   public <T extends ServersView> Promise<T> authenticateWithSolutionUser() {
      return executeInOwnContext(
               () -> authenticate(_viewBuilder::startBuildViewWithSolutionUser));
   }

   /**
    * Starts the build and snapshots the current view atomically, then installs the result only if
    * nothing replaced _currentView in the meantime. For example, two calls both see V0; the first
    * to finish installs V1, and the second finds V1 and leaves it in place, though its caller
    * still receives its own view. A doRefresh in between likewise makes a pending result stale.
    */
   private <T extends ServersView> Promise<T> authenticate(
            Supplier<Promise<ServersView>> viewSupplier) {
      Promise<ServersView> result;
      ServersView current;
      synchronized (_viewLock) {
         result = viewSupplier.get();
         current = _currentView;
      }
      return result.thenApply(newView -> {
         synchronized (_viewLock) {
            if (_currentView == current) {
               _currentView = newView;
            }
         }
         @SuppressWarnings("unchecked")
         T view = (T) newView;
         return view;
      });
   }

   @Override
   public boolean isAuthenticated() {
      return executeInOwnContext(_viewBuilder::isAuthenticated);
   }

   /**
    * Waits for the pair setup to finish. Success yields the current view. A failure caused
    * directly by ProviderNotAuthenticatedException logs that provider in with these credentials
    * and then rebuilds the view, and any other failure becomes LoginFailedException.
    */
   @Override
   public <T extends ServersView> Promise<T> loginPair(PairSetup<?> pairSetup, String username,
            String password) {
      if (!(pairSetup instanceof PairSetupImpl)) {
         throw new IllegalArgumentException("pairSetup");
      }

      PairSetupImpl<?> psImpl = (PairSetupImpl<?>) pairSetup;
      Callable<Promise<T>> call = () -> {
         // materialize turns a failure into a result value, so both outcomes reach thenCompose.
         return psImpl.getComplete().materialize().<T>thenCompose(result -> {
            if (result.isSuccessful()) {
               return Promises.resolve((T) _currentView);
            }
            final Exception err = result.getError();
            // Only the direct cause is checked, so a ProviderNotAuthenticatedException wrapped one
            // level deeper is treated as an ordinary failure.
            Throwable cause = err.getCause();
            if (!ProviderNotAuthenticatedException.class.isInstance(cause)) {
               return Promises.reject(new LoginFailedException(err));
            }
            final TokenProvider provider = ((ProviderNotAuthenticatedException) cause).getProvider();
            @SuppressWarnings("unchecked")
            Promise<T> p = Promises.from(() -> {
               try {
                  provider.login(username, password);
               } catch (TokenProvider.AcquireTokenFailed ice) {
                  throw new LoginFailedException(ice);
               }
               return (T) doRefresh();
            });
            return p;
         });
      };
      return executeInOwnContext(call);
   }

   @Override
   public <T extends ServersView> Promise<T> loginPair(PairSetup<?> pairSetup,
            X509Certificate certificate, PrivateKey key) {
      if (!(pairSetup instanceof PairSetupImpl)) {
         throw new IllegalArgumentException("pairSetup");
      }

      PairSetupImpl<?> psImpl = (PairSetupImpl<?>) pairSetup;
      Callable<Promise<T>> call = () -> {
         return psImpl.getComplete().materialize().<T>thenCompose(result -> {
            if (result.isSuccessful()) {
               return Promises.resolve((T) _currentView);
            }
            final Exception err = result.getError();
            Throwable cause = err.getCause();
            if (!(cause instanceof ProviderNotAuthenticatedException)) {
               return Promises.reject(new LoginFailedException(err));
            }
            final TokenProvider provider = ((ProviderNotAuthenticatedException) cause).getProvider();
            // Certificate login needs a CertificateTokenProvider; any other provider rejects with
            // IllegalArgumentException.
            if (!(provider instanceof CertificateTokenProvider)) {
               return Promises.reject(new IllegalArgumentException("provider"));
            }
            @SuppressWarnings("unchecked")
            Promise<T> p = Promises.from(() -> {
               try {
                  ((CertificateTokenProvider) provider).login(certificate, key);
               } catch (TokenProvider.InvalidCredentialsException ice) {
                  throw new LoginFailedException(ice);
               } catch (TokenProvider.AcquireTokenFailed ate) {
                  // Unwraps the acquisition failure so that LoginFailedException carries its
                  // underlying cause.
                  throw new LoginFailedException((Exception) ate.getCause());
               }
               return (T) doRefresh();
            });
            return p;
         });
      };
      return executeInOwnContext(call);
   }

   /**
    * Only the first call cancels the pending timer and disposes the builder; later calls do
    * nothing, and a refresh already running is not interrupted.
    */
   public void destroy() {
      Callable<Void> call = () -> {
         if (_disposed.compareAndSet(false, true)) {
            Future<?> nextTask = _nextTimerTask.get();
            if (nextTask != null) {
               nextTask.cancel(false);
            }
            _viewBuilder.dispose();
         }
         return null;
      };
      executeInOwnContext(call);
   }

   /**
    * Builds the view synchronously under _viewLock, so concurrent authenticate calls wait for it,
    * then pushes the next automatic refresh 300 seconds out.
    */
   private ServersView doRefresh() {
      try {
         synchronized (_viewLock) {
            _currentView = _viewBuilder.startBuildView();
         }
      } finally {
         scheduleNextRefreshTask();
      }
      return _currentView;
   }

   /**
    * Keeps at most one pending RefreshTask: it schedules a new one, cancels the previous one and
    * publishes the new one with compare-and-set.
    */
   private void scheduleNextRefreshTask() {
      if (_disposed.get()) {
         return;
      }

      Future<?> next =
               SCHED_EXEC.schedule(new RefreshTask(this), REFRESH_DELAY, TimeUnit.SECONDS);
      Future<?> current = _nextTimerTask.get();
      if (current != null) {
         current.cancel(false);
      }
      // Losing the compare-and-set means another caller installed its own task in the meantime, so
      // this one is cancelled to avoid running two timers.
      if (!_nextTimerTask.compareAndSet(current, next)) {
         // race
         next.cancel(false);
         return;
      }
      // destroy() may have run after the first check and cancelled only the older future, so the
      // new one is cancelled here.
      if (_disposed.get()) {
         // race
         next.cancel(false);
      }
   }

   /**
    * Runs the callable under the ThreadContext captured in the constructor; checked exceptions
    * leave as runtime exceptions through Exceptions.getRuntimeException.
    */
   private <T> T executeInOwnContext(Callable<T> exec) {
      try {
         return ThreadContext.setupContext(exec, _context);
      } catch (Exception e) {
         throw Exceptions.getRuntimeException(e);
      }
   }
}
