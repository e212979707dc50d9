/*
 * Runs a lookup service query for one service type through a chain of three asynchronous remote
 * steps. It first fetches the service instance, then retrieves its service content, and finally
 * builds a ServiceRegistration stub from that content and lists the registrations that match a
 * type filter. Each call to query repeats the whole chain, and each call overwrites the stored
 * stub.
 */
package com.vmware.dr.plugin.ls;

import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.vmomi.drplugin.LsVmomiService;
import com.vmware.vim.binding.lookup.ServiceContent;
import com.vmware.vim.binding.lookup.ServiceRegistration;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * This makes several remote calls.
 * First it obtains a "serviceInstance" from the lookup service,
 * then it makes a call to get its ServiceContent, which only then gives
 * you access to all its managed objects. Finally every query that you
 * make against the LS, involves a remote call.
 */
public class LookupServiceConnection implements LookupServiceQuery<ServiceRegistration.Info> {

   private ServiceRegistration _serviceRegistration;
   private final LsVmomiService _lsService;

   public LookupServiceConnection(LsVmomiService lsService) {
      this._lsService = lsService;
   }

   @Override
   public Promise<List<ServiceRegistration.Info>> query(ServiceRegistration.ServiceType type) {
      return _lsService.getServiceInstance()
            .thenCompose(si -> {
               // Retrieve the service content
               FuturePromise<ServiceContent> fpSic = new FuturePromise<>();
               si.retrieveServiceContent(fpSic);
               return fpSic;
            })
            .thenCompose(sic -> {
               // The stub is rebuilt and stored on every query, so the field only ever holds the
               // stub from the most recent call.
               _serviceRegistration = (ServiceRegistration) _lsService.createStub(sic.serviceRegistration);

               ServiceRegistration.Filter filter = new ServiceRegistration.Filter();
               filter.setServiceType(type);

               FuturePromise<ServiceRegistration.Info[]> fpInfo = new FuturePromise<>();
               _serviceRegistration.list(filter, fpInfo);
               // A null registration array from the server becomes an empty list, so callers never
               // receive null.
               return fpInfo.thenApply(infos -> infos == null ? Collections.emptyList()
                     : Arrays.asList(infos));
            });
   }
}
