/*
 * Reports whether a site is authenticated by resolving its server from the view. It yields true
 * when resolution succeeds and false when any pair setup failed with NotAuthenticated. Every other
 * outcome fails the promise.
 */
package com.vmware.dr.restapi.srm.v2.handlers.infrastructure.authentication;

import com.vmware.dr.restapi.srm.v2.utils.SrmL10N;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.restapi.topology.client.view.availability.ExtensionServersView;
import com.vmware.dr.restapi.topology.client.view.availability.PairSetup;
import com.vmware.dr.restapi.topology.impl.utils.Exceptions;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.vim.fault.NotAuthenticated;

public class SiteAuthenticatedProvider
{
    public Promise<Boolean> getSiteAuthenticated(String siteId,
         ServersView serversView) {
      return serversView.getServerBy(siteId).materialize()
            .thenApply(serverResult -> {
               if (serverResult.isSuccessful()) {
                  return true;
               } else if (serverResult.getError() instanceof ExtensionServersView.ServerByPairSetupException) {
                  ExtensionServersView.ServerByPairSetupException sbpsEx = ((ExtensionServersView.ServerByPairSetupException) serverResult.getError());
                  for (PairSetup<?> pairSetup : sbpsEx.getPairSetups()) {
                     if (sbpsEx.getCause(pairSetup) instanceof NotAuthenticated) {
                        return false;
                     }
                  }
                  // No pair setup failed on authentication, so the promise fails with a localized
                  // noEligiblePairSetup message that carries the site id.
                  throw new RuntimeException(SrmL10N.localize("noEligiblePairSetup", siteId));
               } else {
                  throw Exceptions.getRuntimeException(serverResult.getError());
               }
            });
   }
}
