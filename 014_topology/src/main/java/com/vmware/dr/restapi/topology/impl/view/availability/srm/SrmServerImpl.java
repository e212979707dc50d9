/*
 * Binds the generic extension server to SRM. The dr ServiceInstance is its managed object and
 * SrmService its service, and its pairs are SrmPairSetupImpl objects published as SrmPairSetup.
 * Beyond the inherited pair stream, it can end pair discovery with a reconfigure-needed error
 * instead of a plain failure.
 */
package com.vmware.dr.restapi.topology.impl.view.availability.srm;

import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.certificate.CertificateValidityInfo;
import com.vmware.dr.restapi.topology.client.view.vc.VcServer;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.restapi.topology.impl.view.ServersViewImpl;
import com.vmware.dr.restapi.topology.impl.view.availability.ExtensionServerImpl;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.binding.dr.ServiceInstance;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.core.Future;

import java.net.URI;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SrmServerImpl
      extends ExtensionServerImpl<
            ServiceInstance, SrmService, SrmPairSetup, SrmPairSetupImpl>
      implements SrmServer {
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
   public SrmServerImpl(ServersViewImpl view, URI url, SrmService service, String guid, boolean isLocal,
         List<CertificateValidityInfo> allCertificates, List<CertificateValidityInfo> certificateIssues,
         VcServer vc, String extensionKey) {
      super(view, url, service, guid, isLocal, allCertificates, certificateIssues, vc, extensionKey);
   }

   /*
    * Public methods
    */

   public void setRepairNeeded(
         ManagedObjectReference rsRef,
         String pairSrmUuid) {
      // Ends the pair stream through complete(Exception), so subscribers receive a
      // GetPairFailedException whose cause is a ReconfigureNeededException. That exception carries
      // this server's URL, the given reference and the remote SRM UUID. It takes the place of
      // complete() for this server's pairs.
      complete(new ReconfigureNeededException(_url, rsRef, pairSrmUuid));
   }

   @Override
   public String toString() {
      // Like HmsServerImpl, prints only the URL and guid, so a pair setup's string form that
      // includes this server stays short.
      Map<String, Object> members = new HashMap<>();
      members.put("_url", _url);
      members.put("_guid", _guid);
      return StringUtils.getToStringValue("SrmServerImpl", members);
   }

   /*
    * Protected methods
    */

   @Override
   protected void currentTime(ServiceInstance serviceInstance, Future<Calendar> future) {
      // Fulfils the base class's time hook with the SRM ServiceInstance's currentTime, which
      // reports its result through the given future.
      serviceInstance.currentTime(future);
   }
}
