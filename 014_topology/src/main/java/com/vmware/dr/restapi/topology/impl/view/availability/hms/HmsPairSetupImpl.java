/*
 * Specialises the generic pair setup for HMS servers by recording, at construction, whether the
 * pair points back at its own server.
 */
package com.vmware.dr.restapi.topology.impl.view.availability.hms;

import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.restapi.topology.impl.view.ServersViewImpl;
import com.vmware.dr.restapi.topology.impl.view.availability.PairSetupImpl;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.net.URI;

public class HmsPairSetupImpl
      extends PairSetupImpl<HmsServer>
      implements HmsPairSetup {

   /** Whether the pair is self-pairing */
   private final boolean _isSelfPair;



   /*
    * Construction
    */

   /**
    * @param view
    *    The view this pair belongs to
    * @param server
    *    The local HMS server where this pair originates
    * @param pairLsppUrl
    *    The LSPP URL of the pair extension server
    * @param pairLsppThumbprint
    *    LSS Proxy centric:Thumbprint of pair lssproxy service cert:
    *    lssPproxy proxy centric:lsproxy service ssl cert of pair extension server
    * @param pairServerName
    *    The name of the pair extension entity
    * @param pairServerGuid
    *    The guid of the pair extension entity
    * @param pairVcGuid
    *    The GUID of the pair VC
    * @param pairVcName
    *    The name of the pair VC
    * @param pairServerVmomiRef
    *    The vmomiRef of the Hms pair Managed Object
    */
   public HmsPairSetupImpl(ServersViewImpl view, HmsServer server, URI pairLsppUrl,
         String pairLsppThumbprint, String pairServerName, String pairServerGuid,
         String pairVcGuid, String pairVcName, ManagedObjectReference pairServerVmomiRef) {
      // All shared pair data, including the derived pairing ID, is set up by the base class before
      // the self-pair check.
      super(
            view, server, pairLsppUrl, pairLsppThumbprint,
            pairServerName, pairServerGuid, pairVcGuid, pairVcName, pairServerVmomiRef);

      // A pair is a self-pair when the local server's guid equals the remote server GUID exactly,
      // case included. server.guid() must not be null here or the call throws, while a null
      // pairServerGuid simply gives false.
      _isSelfPair = server.guid().equals(pairServerGuid);
   }

   /*
    * Public methods
    */

   @Override
   public boolean isSelfPair() {
      return _isSelfPair;
   }


}
