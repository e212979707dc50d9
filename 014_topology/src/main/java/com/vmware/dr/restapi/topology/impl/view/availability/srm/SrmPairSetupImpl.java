/*
 * Extends the generic pair setup with the two URLs known only for SRM pairs: the remote vCenter's
 * and the remote SRM server's.
 */
package com.vmware.dr.restapi.topology.impl.view.availability.srm;

import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.impl.view.ServersViewImpl;
import com.vmware.dr.restapi.topology.impl.view.availability.PairSetupImpl;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.net.URI;

public class SrmPairSetupImpl
      extends PairSetupImpl<SrmServer>
      implements SrmPairSetup {
   /** The URL of the remote vc server */
   private final URI _pairVcUrl;
   /** The URL of the remote SRM server */
   private final URI _pairSrmUrl;

   /*
    * Construction
    */

   /**
    * @param pairVcUrl
    *    The URL of the pair Vc server
    * @param pairSrmUrl
    *    The URL of the pair SRM server
    */
   public SrmPairSetupImpl(ServersViewImpl view, SrmServer server, URI pairLsppUrl, String pairLsppThumbprint,
         URI pairSrmUrl, String pairServerName, String pairServerGuid, String pairVcGuid,
         String pairVcName, ManagedObjectReference pairServerVmomiRef,
         URI pairVcUrl) {
      // The parameter order differs from the base class: pairSrmUrl sits between the thumbprint
      // and the server name, and pairVcUrl comes last. Callers must not pass arguments in
      // base-class order.
      super(
            view, server, pairLsppUrl, pairLsppThumbprint,
            pairServerName, pairServerGuid, pairVcGuid, pairVcName, pairServerVmomiRef);

      // Both URLs are stored as given, with no null check, and neither appears in toString.
      _pairVcUrl = pairVcUrl;
      _pairSrmUrl = pairSrmUrl;
   }

   /*
    * Public methods
    */

   @Override
   public URI pairVcUrl() {
      return _pairVcUrl;
   }

   @Override
   public URI pairSrmUrl() {
      return _pairSrmUrl;
   }
}
