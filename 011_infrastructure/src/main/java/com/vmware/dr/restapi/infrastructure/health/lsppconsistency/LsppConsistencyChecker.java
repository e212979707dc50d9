/*
 * Checks that a lookup service is consistent with this site's, the one of Config: the SSO
 * registrations (the federation) that each of the two reports are added to one
 * LsppConsistencyWatcher, which refuses a federation that shares services with the other without
 * matching it. The same lookup service, or two of separate federations, pass; doCheck throws
 * LsppFederationChangedException, naming the checked lookup service, when they do not.
 */
package com.vmware.dr.restapi.infrastructure.health.lsppconsistency;

import com.vmware.dr.restapi.topology.impl.common.SyncUtils;
import com.vmware.dr.restapi.topology.impl.core.mxn.nodes.LsppConsistencyWatcher;
import com.vmware.dr.restapi.topology.impl.init.Config;
import com.vmware.dr.restapi.topology.impl.lspp.LsppNegotiator;
import com.vmware.dr.restapi.topology.impl.lspp.Types;
import com.vmware.dr.restapi.topology.impl.lspp.monitor.model.LsppService;

import java.net.URI;
import java.util.Set;

public class LsppConsistencyChecker {

   private final URI _lsppUrl;
   private final String _thumbprint;

   public LsppConsistencyChecker(URI lsppUrl, String thumbprint) {
      _lsppUrl = lsppUrl;
      _thumbprint = thumbprint;
   }

   /**
    * Lists the SSO registrations of this site's lookup service and of the checked one, waiting at
    * most the response timeout for each.
    */
   public Void doCheck() throws Exception {
      LsppConsistencyWatcher watcher = new LsppConsistencyWatcher((caller, lsppUrl) -> { });
      Config config = Config.get();
      check(watcher, config.getLsppUrl(), config.getLsppThumbprint());
      check(watcher, _lsppUrl, _thumbprint);
      return null;
   }

   private static void check(LsppConsistencyWatcher watcher, URI lsppUrl, String thumbprint)
         throws Exception {
      LsppNegotiator ln = new LsppNegotiator(lsppUrl, thumbprint);
      Set<LsppService> ssos;
      try {
         ssos = SyncUtils.getSync(ln.query(Types.SSO), Config.get().getResponseTimeout());
      } finally {
         ln.close();
      }
      if (!watcher.tryAdd(ssos, () -> lsppUrl)) {
         throw new LsppConsistencyWatcher.LsppFederationChangedException(lsppUrl);
      }
   }
}
