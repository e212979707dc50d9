/*
 * Replacement of the vendor library's drConfig ServiceManager, written from this project's
 * callers: the services running on the appliance.
 */
package com.vmware.vim.binding.drConfig;

import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.vmomi.core.Future;

public interface ServiceManager extends ManagedObject {

   /** Service ids the callers name. */
   enum Service {
      sshd, envoy_proxy, rsyslog
   }

   void getAllServicesStatus(Future<ServiceStatusInfo[]> result);

   void getServiceStatus(String serviceId, Future<ServiceStatusInfo> result);

   void Start(String serviceId, Future<Void> result);

   void Stop(String serviceId, Future<Void> result);

   void Restart(String serviceId, Future<Void> result);
}
