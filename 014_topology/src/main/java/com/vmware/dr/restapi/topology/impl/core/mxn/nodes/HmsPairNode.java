/*
 * Edge node for one HMS pair: it builds an HmsPairSetupImpl from the pair info and completes it
 * with a login task. When run, the task checks the local HMS session and skips login if the
 * session already covers the remote HMS. Otherwise it logs the session into the remote HMS with a
 * token chosen by the remote version: a bearer token for a vmodl18-compatible HMS, and a delegated
 * token for the remote solution user otherwise.
 */
package com.vmware.dr.restapi.topology.impl.core.mxn.nodes;

import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.client.view.Server;
import com.vmware.dr.restapi.topology.client.vmomi.availability.hms.HmsService;
import com.vmware.dr.restapi.topology.impl.core.mxn.nodes.utils.HmsHelper;
import com.vmware.dr.restapi.topology.impl.core.mxn.nodes.utils.PairSetupPublisher;
import com.vmware.dr.restapi.topology.impl.utils.L10N;
import com.vmware.dr.restapi.topology.impl.view.ServersViewImpl;
import com.vmware.dr.restapi.topology.impl.view.availability.hms.HmsPairSetupImpl;
import com.vmware.dr.restapi.topology.impl.view.availability.hms.HmsServerImpl;
import com.vmware.dr.restapi.topology.impl.vmomi.TokenProvider;
import com.vmware.dr.restapi.topology.impl.vmomi.version.VersionUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.hms.ServiceInstanceContent;
import com.vmware.vim.binding.hms.SessionManager;
import com.vmware.vim.binding.hms.UserSession;
import com.vmware.vim.binding.hms.fault.AlreadyLoggedIn;
import com.vmware.vim.binding.hms.version.version18;
import com.vmware.vim.binding.vim.fault.NotAuthenticated;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.sso.client.SamlToken;

import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class HmsPairNode extends BasePairNode<HmsServerImpl, HmsPairSetupImpl, HmsHelper.PairInfo> {
  /**
   * As a Supplier the login is deferred, and each get() runs the whole check-and-login sequence
   * again against the pair setup's own server.
   */
  private static class LoginRemoteSiteTask implements Supplier<Promise<Void>> {
    private static final Logger LOGGER = LoggerFactory.getLogger(LoginRemoteSiteTask.class);
    private final HmsPairSetupImpl _pairSetup;
    private final TokenProvider _provider;

    LoginRemoteSiteTask(HmsPairSetupImpl pairSetup, TokenProvider provider) {
      super();
      _pairSetup = pairSetup;
      _provider = provider;
    }

    @Override
    public Promise<Void> get() {
      final HmsService service = _pairSetup.server().service();
      return service.getContent()
          .thenCompose(content -> {
            // Stub for the session manager named in the service content; every later session call
            // goes through it.
            final SessionManager sessionManager = (SessionManager) service.createStub(content.getSessionManager());

            final FuturePromise<Void> checkSessionPromise = new FuturePromise<>();
            // The health check must succeed before the session is read, and its failure rejects
            // the whole chain.
            sessionManager.checkCurrentSessionHealth(checkSessionPromise);

            return checkSessionPromise.thenCompose(unused -> {
              final FuturePromise<UserSession> getSessionPromise = new FuturePromise<>();
              sessionManager.getCurrentSession(getSessionPromise);

              return getSessionPromise.thenCompose(currentSession -> {
                if (currentSession == null) {
                  // A missing session is reported as NotAuthenticated and no remote login is
                  // attempted.
                  return Promises.<Void>reject(new NotAuthenticated());
                }

                // Check if already logged into this site
                final ManagedObjectReference hmsServer = _pairSetup.pairServerVmomiRef();
                final ManagedObjectReference[] hmsServers = currentSession.getHmsServers();
                if (hmsServers != null) {
                  for (final ManagedObjectReference hms : hmsServers) {
                    // The match is on the managed object reference value only. A match means the
                    // session already includes the pair HMS, so the task resolves without fetching
                    // a token.
                    if (hmsServer.getValue().equals(hms.getValue())) {
                      LOGGER.info("Already logged in site [{}]", hmsServer.getServerGuid());
                      return Promises.resolve(null);
                    }
                  }
                }

                return getRemoteLoginToken()
                    .thenCompose(remoteToken -> {
                      final FuturePromise<UserSession> result = new FuturePromise<>();
                      // The token is sent as SAML XML together with the caller's locale id.
                      sessionManager.loginHmsServerByToken(_pairSetup.pairServerVmomiRef(), remoteToken.toXml(), L10N.getLocaleId(), result);

                      // materialize exposes the outcome so that one specific fault can be turned
                      // into success.
                      return result.materialize().thenCompose(pr -> {
                        if (pr.isSuccessful()) {
                          return Promises.resolve(null);
                        }
                        final Exception cause = pr.getError();
                        if (cause instanceof AlreadyLoggedIn) {
                          // An existing login to the pair site counts as success.
                          return Promises.resolve(null);
                        }
                        return Promises.<Void>reject(cause);
                      });
                    });
              });
            });
          });
    }

    private Promise<SamlToken> getRemoteLoginToken() {
      return _pairSetup.getPairServer()
          .thenApply(Server::service)
          .thenCompose(remoteHmsService -> remoteHmsService.getVersion()
              .thenApply(remoteHmsVersion -> VersionUtils.isCompatible(remoteHmsVersion,
                  VersionUtils.getHmsVmodlVersion(version18.class)))
              .thenCompose(is18VersionCompatible -> {
                if (!is18VersionCompatible) {
                  LOGGER.info("HMS with guid [{}] is not vmodl18 version compatible.", _pairSetup.pairServerGuid());
                  return getDelegatedToken(remoteHmsService);
                }

                // For a compatible remote HMS, a bearer token comes straight from the local
                // provider.
                return Promises
                    .<SamlToken> from(_provider::acquireBearerToken);
              }));
    }

    /**
     * The delegated token is requested for the solution user name that the remote HMS reports in
     * its content.
     */
    private Promise<SamlToken> getDelegatedToken(HmsService remoteHmsService) {
      return remoteHmsService.getContent()
          .thenApply(ServiceInstanceContent::getSolutionUsername)
          .thenCompose(su -> Promises.from(() -> _provider.acquireDelegatedToken(su)));
    }
  }

  HmsPairNode(HmsServerImpl hms, HmsHelper.PairInfo info, PairSetupPublisher<HmsPairSetupImpl> publisher) {
    // The pair is identified by the remote lookup-service URL and thumbprint, plus the local HMS
    // guid and the remote HMS uuid.
    super(info.lsppUrl, info.lsppThumbprint, hms.guid(), info.hmsUuid, hms, info, publisher);
  }

  @Override
  protected HmsPairSetupImpl createPairSetup(NodeContext context, ServersViewImpl view, HmsServerImpl server, HmsHelper.PairInfo info) {
    return new HmsPairSetupImpl(view, server, info.lsppUrl, info.lsppThumbprint, info.name, info.hmsUuid,
        info.vcGuid, info.vcName, info.remoteServerVmomiRef);
  }

  @Override
  protected void completePairSetup(HmsPairSetupImpl ps, TokenProvider tp) {
    // The login task is handed over as a Supplier, so no login happens here.
    ps.complete(new LoginRemoteSiteTask(ps, tp));
  }
}
