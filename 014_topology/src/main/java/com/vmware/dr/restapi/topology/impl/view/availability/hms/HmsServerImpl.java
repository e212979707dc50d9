/*
 * Binds the generic extension server to HMS. The hms ServiceInstance is its managed object and
 * HmsService its service, and its pairs are HmsPairSetupImpl objects exposed to clients as
 * HmsPairSetup. Pair publication and stream completion are inherited unchanged; this class
 * supplies only the time query and a short string form.
 */
package com.vmware.dr.restapi.topology.impl.view.availability.hms;

import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.restapi.topology.client.view.certificate.CertificateValidityInfo;
import com.vmware.dr.restapi.topology.client.view.vc.VcServer;
import com.vmware.dr.restapi.topology.client.vmomi.availability.hms.HmsService;
import com.vmware.dr.restapi.topology.impl.view.ServersViewImpl;
import com.vmware.dr.restapi.topology.impl.view.availability.ExtensionServerImpl;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.binding.hms.ServiceInstance;
import com.vmware.vim.vmomi.core.Future;

import java.net.URI;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HmsServerImpl
      extends ExtensionServerImpl<
            ServiceInstance, HmsService, HmsPairSetup, HmsPairSetupImpl>
      implements HmsServer {

   /*
    * Construction
    */

   /**
    * @param url
    *    The ServiceInstance URL of the server
    * @param guid
    *    The guid of the server
    * @param isLocal
    *    Whether the URL points to the local Server
    * @param vc
    *    The vc this server belongs to
    */
   public HmsServerImpl(ServersViewImpl view, URI url, HmsService service, String guid, boolean isLocal,
         List<CertificateValidityInfo> allCertificates, List<CertificateValidityInfo> certificateIssues,
         VcServer vc, String extensionKey) {
      // Passes every argument through unchanged: the view, vc and extension key are kept by
      // ExtensionServerImpl and the rest go on to its base.
      super(view, url, service, guid, isLocal, allCertificates, certificateIssues, vc, extensionKey);
   }

   /*
    * Public methods
    */

   @Override
   public String toString() {
      // Only the URL and guid are printed, which keeps the text short when a pair setup's toString
      // includes its server.
      Map<String, Object> members = new HashMap<>();
      members.put("_url", _url);
      members.put("_guid", _guid);
      return StringUtils.getToStringValue("HmsServerImpl", members);
   }

   /*
    * Protected methods
    */

   @Override
   protected void currentTime(ServiceInstance serviceInstance, Future<Calendar> future) {
      // Fulfils the base class's time hook by forwarding to the HMS ServiceInstance's currentTime,
      // which reports its result through the given future.
      serviceInstance.currentTime(future);
   }
}
