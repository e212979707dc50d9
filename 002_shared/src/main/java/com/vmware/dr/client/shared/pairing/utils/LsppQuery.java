/*
 * Lists lookup service registrations as LsppService models, in one of two ways. A caller can own a
 * connection, reuse it for several filters, then dispose it. Or a one-shot static query by service
 * type closes its own negotiator. The instance path fetches the service content, creates a
 * ServiceRegistration stub, and converts each returned info in the server's order.
 */
package com.vmware.dr.client.shared.pairing.utils;

import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.impl.lspp.LsppNegotiator;
import com.vmware.dr.restapi.topology.impl.lspp.LsppServiceImpl;
import com.vmware.dr.restapi.topology.impl.lspp.monitor.model.LsppNode;
import com.vmware.dr.restapi.topology.impl.lspp.monitor.model.LsppService;
import com.vmware.vim.binding.lookup.ServiceRegistration;

import java.net.URI;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.commons.lang.ArrayUtils;

public class LsppQuery {
   private final LsppServiceImpl _service;

   /**
    * A query that a caller owns: it lists registrations by any filter on one connection to the
    * lookup service, until {@link #dispose()}.
    */
   public LsppQuery(URI lsppUrl, String thumbprint) {
      // The connection is created with version v2 of the lookup service VMODL.
      _service = LsppServiceImpl.create(lsppUrl, thumbprint, LsppServiceImpl.VmodlVersion.v2);
   }

   /**
    * Lists the registrations that match the filter, in the server's order.
    */
   public Promise<Set<LsppService>> query(ServiceRegistration.Filter filter) {
      return _service.getContent()
         .thenApply(content -> (ServiceRegistration) _service.createStub(content.getServiceRegistration()))
         .thenCompose(sr -> {
            FuturePromise<ServiceRegistration.Info[]> result = new FuturePromise<>();
            sr.list(filter, result);
            return result;
         })
         .thenApply(infos -> {
            // A null or empty reply gives an empty set rather than a failure. LinkedHashSet keeps
            // the reply order and keeps one of any models that are equal.
            Set<LsppService> result = new LinkedHashSet<>();
            if (ArrayUtils.isNotEmpty(infos)) {
               for (ServiceRegistration.Info info : infos) {
                  result.add(LsppNode.createService(info));
               }
            }
            return result;
         });
   }

   public void dispose() {
      _service.dispose();
   }

   public static Promise<Set<LsppService>> query(URI lsppUrl, String thumbprint,
               ServiceRegistration.ServiceType type) {
      LsppNegotiator ln = new LsppNegotiator(lsppUrl, thumbprint);

      Promise<Set<LsppService>> result = ln.query(type);
      // The negotiator is closed once the result completes, so callers need no cleanup. The
      // promise is handed back as is.
      result.materialize().onSuccess(access -> ln.close());

      return result;
   }

}
