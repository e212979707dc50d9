package com.vmware.dr.client.shared.pairing.utils;

import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.restapi.topology.impl.lspp.LsppNegotiator;
import com.vmware.dr.restapi.topology.impl.lspp.monitor.model.LsppService;
import com.vmware.vim.binding.lookup.ServiceRegistration;

import java.net.URI;
import java.util.Set;

public class LsppQuery {
   /**
    * One-shot query. The negotiator is closed once the query settles, so callers do not own it.
    */
   public static Promise<Set<LsppService>> query(URI lsppUrl, String thumbprint,
               ServiceRegistration.ServiceType type) {
      LsppNegotiator ln = new LsppNegotiator(lsppUrl, thumbprint);

      Promise<Set<LsppService>> result = ln.query(type);
      result.materialize().onSuccess(access -> ln.close());

      return result;
   }

}
