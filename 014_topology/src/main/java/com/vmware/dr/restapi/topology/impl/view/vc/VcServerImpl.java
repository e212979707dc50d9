/*
 * Models a vCenter server in the topology view. The shared server state (URL, VMOMI service, guid,
 * local flag and certificate lists) lives in ServerImpl and is set once by the constructor. This
 * subclass adds a fixed SPBM service handle, a compact string form, and the hook that asks a
 * ServiceInstance for the server clock.
 */
package com.vmware.dr.restapi.topology.impl.view.vc;

import com.vmware.dr.restapi.topology.client.view.certificate.CertificateValidityInfo;
import com.vmware.dr.restapi.topology.client.view.vc.VcServer;
import com.vmware.dr.restapi.topology.client.vmomi.is.InventoryService;
import com.vmware.dr.restapi.topology.client.vmomi.pbm.SpbmService;
import com.vmware.dr.restapi.topology.client.vmomi.vc.VcService;
import com.vmware.dr.restapi.topology.impl.view.ServerImpl;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.binding.vim.ServiceInstance;
import com.vmware.vim.vmomi.core.Future;

import java.net.URI;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VcServerImpl extends ServerImpl<ServiceInstance, VcService>
      implements VcServer {
   private final SpbmService _spbmService;
   private final InventoryService _inventoryService;

   public VcServerImpl(
         URI url,
         VcService vmomiService,
         String guid,
         boolean isLocal,
         List<CertificateValidityInfo> allCertificates,
         List<CertificateValidityInfo> certificateIssues,
         SpbmService spbmService,
         InventoryService inventoryService
   ) {
      super(url, vmomiService, guid, isLocal, allCertificates, certificateIssues);
      _spbmService = spbmService;
      _inventoryService = inventoryService;
   }

   @Override
   public InventoryService inventoryService() {
      return _inventoryService;
   }

   @Override
   public SpbmService spbmService() {
      return _spbmService;
   }

   @Override
   public String toString() {
      Map<String, Object> members = new HashMap<>();
      members.put("_url", _url);
      members.put("_guid", _guid);

      // Only the URL and guid go into the string, so the certificate lists and service handles
      // never appear when this object is printed.
      return StringUtils.getToStringValue("VcServerImpl", members);
   }

   @Override
   protected void currentTime(ServiceInstance serviceInstance, Future<Calendar> future) {
      // The call is asynchronous: the server time arrives through the future rather than as a
      // return value.
      serviceInstance.currentTime(future);
   }
}
