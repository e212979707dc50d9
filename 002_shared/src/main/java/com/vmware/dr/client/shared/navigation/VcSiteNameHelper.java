/*
 * Builds a VcSiteNameData for a pair setup from the local vc's name, the pair vc name that the
 * setup reports, and a pair site type that is always VC.
 */
package com.vmware.dr.client.shared.navigation;

import com.vmware.dr.client.shared.navigation.data.VcSiteNameData;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.restapi.topology.client.view.availability.PairSetup;
import com.vmware.dr.restapi.topology.client.view.vc.VcServer;

public class VcSiteNameHelper {

   Promise<VcSiteNameData> getNames(PairSetup<?> ps) {
      return getNames(ps.server().vc(), ps.pairVcName(), VcSiteNameData.SiteType.VC);
   }

   private Promise<VcSiteNameData> getNames(VcServer vcServer,
         String pairName, VcSiteNameData.SiteType pairType) {
      // materialize lets a failed getName be handled here instead of failing the promise, so the
      // local name falls back to the host part of the vc's URL.
      return vcServer.getName()
            .materialize()
            .thenApply(result ->
                  result.isSuccessful() ? result.getResult() : vcServer.url().getHost())
            .thenApply(vcName -> new VcSiteNameData(vcName, pairName, pairType));
   }
}
