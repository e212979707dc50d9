/*
 * Reports whether the site owning a server guid is authenticated by trying to resolve that server
 * in the view. A successful lookup gives true. A pair-setup lookup failure gives false when any
 * pair setup failed with NotAuthenticated; otherwise, as with any other error, it rejects with a
 * runtime exception.
 */
package com.vmware.dr.restapi.srm.v1.handlers.infrastructure.authentication;

import com.vmware.dr.restapi.srm.v1.utils.SrmL10N;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.restapi.topology.client.view.availability.ExtensionServersView;
import com.vmware.dr.restapi.topology.client.view.availability.PairSetup;
import com.vmware.dr.restapi.topology.impl.utils.Exceptions;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.vim.fault.NotAuthenticated;

public class SiteAuthenticatedProvider {
   public Promise<Boolean> getSiteAuthenticated(String serverGuid, ServersView view) {
      return view.getServerBy(serverGuid).materialize().thenApply(serverResult -> {
         if (serverResult.isSuccessful()) {
            return true;
         } else if (serverResult.getError() instanceof ExtensionServersView.ServerByPairSetupException) {
            ExtensionServersView.ServerByPairSetupException sbpsEx = (ExtensionServersView.ServerByPairSetupException) serverResult.getError();
            for (PairSetup<?> pairSetup : sbpsEx.getPairSetups()) {
               // The first NotAuthenticated cause decides the result and other causes are ignored.
               // If no cause is NotAuthenticated, the localized noEligiblePairSetup error is
               // thrown after the loop.
               if (sbpsEx.getCause(pairSetup) instanceof NotAuthenticated) {
                  return false;
               }
            }
            throw new RuntimeException(SrmL10N.localize("noEligiblePairSetup", serverGuid));
         } else {
            throw Exceptions.getRuntimeException(serverResult.getError());
         }
      });
   }
}
