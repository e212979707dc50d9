/*
 * Runs one lookup-service query for a service type against a given lookup URL and thumbprint. It
 * closes the negotiator it opens from a callback chained after the query, not immediately, and
 * returns the query's own promise to the caller.
 */
package com.vmware.dr.restapi.srm.v2.handlers.pairings.utils;

import com.vmware.dr.restapi.topology.impl.lspp.LsppNegotiator;
import com.vmware.dr.restapi.topology.impl.lspp.monitor.model.LsppService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.lookup.ServiceRegistration;

import java.net.URI;
import java.util.Set;

public class LsppQuery {
   public static Promise<Set<LsppService>> query(URI lsppUrl, String thumbprint, ServiceRegistration.ServiceType type) {
      LsppNegotiator ln = new LsppNegotiator(lsppUrl, thumbprint);

      Promise<Set<LsppService>> result = ln.query(type);

      result
         .materialize()
         .onSuccess((unused) -> {
            ln.close();
         });

      return result;
   }
}
