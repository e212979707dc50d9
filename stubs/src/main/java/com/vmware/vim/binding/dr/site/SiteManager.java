/*
 * Replacement of the vendor library's dr site SiteManager, written from this project's callers:
 * the recovery manager's manager of its paired sites, whose remoteSiteList property the property
 * collector follows.
 */
package com.vmware.vim.binding.dr.site;

import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.core.Future;

public interface SiteManager extends ManagedObject {
   void probeConnection(String host, int port, Future<CertificateInfo> result);
   /** The paired sites, read through the property collector. */
   void getRemoteSiteList(Future<ManagedObjectReference[]> result);
   void probeConnectionToServices(ConnectionSpec spec, Future<ServiceSslInfo[]> result);
   void pairSrm(ConnectionSpec spec, Future<ManagedObjectReference> result);
   void reconfigureConnection(ManagedObjectReference remoteSite, ConnectionSpec spec,
         Future<ManagedObjectReference> result);
   void breakPairing(ManagedObjectReference remoteSite, Future<ManagedObjectReference> result);
   void getLocalConnectionSpec(Future<ConnectionSpec> result);
}
