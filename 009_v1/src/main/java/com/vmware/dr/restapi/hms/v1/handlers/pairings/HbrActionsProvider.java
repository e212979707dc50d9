/*
 * Static helpers that act on replication servers through an HMS server's stubs: registering a VM
 * as a replication server, reconnecting one and unregistering one. Each helper validates its
 * arguments and makes one asynchronous call whose callback is a FuturePromise for a task
 * reference. It then turns that reference into a model Task with TaskUtils.createModelTask. The
 * given HMS server is used both to create the stubs and to build the Task.
 */
package com.vmware.dr.restapi.hms.v1.handlers.pairings;

import com.vmware.dr.restapi.hms.v1.models.Task;
import com.vmware.dr.restapi.hms.v1.utils.TaskUtils;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.restapi.topology.client.vmomi.availability.hms.HmsService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.hms.ServiceInstanceContent;
import com.vmware.vim.binding.hms.remote.HbrServer;
import com.vmware.vim.binding.hms.remote.SiteManager;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Objects;

import org.apache.commons.lang.Validate;
import org.apache.commons.lang3.ArrayUtils;

public class HbrActionsProvider {

   /**
    * Fetches the service content first, because the SiteManager reference comes from it. The task
    * reference returned by registerHbrServer is then wrapped as a model Task.
    */
   public static Promise<Task> register(HmsServer hmsServer,
         ManagedObjectReference vmMoref) {
      Validate.notNull(hmsServer, "hmsServer");
      Validate.notNull(vmMoref, "vmMoref");
      HmsService hmsService = (HmsService) hmsServer.service();
      return hmsService.<ServiceInstanceContent> getContent()
            .thenCompose(serviceContent -> {
               FuturePromise<ManagedObjectReference> taskPromise = new FuturePromise<>();
               SiteManager siteManager = (SiteManager) hmsService.createStub(serviceContent.getSiteManager());
               siteManager.registerHbrServer(vmMoref, null, null, taskPromise);
               return taskPromise;
            }).thenCompose(taskMoRef -> TaskUtils.createModelTask(taskMoRef, hmsServer));
   }

   /**
    * Unlike register and unregister, this needs no service content, because the HbrServer stub is
    * created directly from hbrMoref.
    */
   public static Promise<Task> reconnect(HmsServer hmsServer, ManagedObjectReference hbrMoref) {
      Validate.notNull(hmsServer, "hmsServer");
      Validate.notNull(hbrMoref, "hbrMoref");
      HmsService hmsService = (HmsService) hmsServer.service();
      HbrServer hbrServer = hmsService.createStub(hbrMoref);
      FuturePromise<ManagedObjectReference> reconnectTaskPromise = new FuturePromise<>();
      hbrServer.setConnectionParams(null, null, reconnectTaskPromise);
      return reconnectTaskPromise.thenCompose(taskMoRef -> TaskUtils.createModelTask(taskMoRef, hmsServer));
   }

   /**
    * Looks the server up with getHbrInfo before unregistering, so an unknown hbrMoref rejects with
    * a not-found error instead of starting a task.
    */
   public static Promise<Task> unregister(HmsServer hmsServer, ManagedObjectReference hbrMoref) {
      Validate.notNull(hmsServer, "hmsServer");
      Validate.notNull(hbrMoref, "hbrMoref");
      HmsService hmsService = (HmsService) hmsServer.service();
      return hmsService.<ServiceInstanceContent> getContent()
            .thenCompose(serviceContent -> {
               FuturePromise<SiteManager.ServerInfoKeyedValue[]> hbrInfosPromise = new FuturePromise<>();
               SiteManager siteManager = (SiteManager) hmsService.createStub(serviceContent.getSiteManager());
               siteManager.getHbrInfo(new ManagedObjectReference[] { hbrMoref }, hbrInfosPromise);
               return hbrInfosPromise.thenCompose(hbrInfos -> {
                  // An empty or null array, a null first entry or a null value in that entry
                  // counts as not found. Only the first entry is checked, since only one reference
                  // was requested.
                  if (ArrayUtils.isEmpty(hbrInfos) ||
                        Objects.isNull(hbrInfos[0]) ||
                        Objects.isNull(hbrInfos[0].getValue())) {
                     return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
                  } else {
                     FuturePromise<ManagedObjectReference> unregisterTaskPromise = new FuturePromise<>();
                     siteManager.unregisterHbrServer(hbrMoref, unregisterTaskPromise);
                     return unregisterTaskPromise;
                  }
               });
            }).thenCompose(taskMoRef -> TaskUtils.createModelTask(taskMoRef, hmsServer));
   }
}
