package com.vmware.dr.restapi.topology.client.view.availability.srm;

import com.vmware.dr.restapi.topology.client.view.availability.PairSetup;

import java.net.URI;

/**
 * View of a pairing between SRM extension and a vCenter server
 *
 */
public interface SrmPairSetup extends PairSetup<SrmServer> {
   /**
    * @return the URL of the vCenter Server
    */
   URI pairVcUrl();

   /**
    * @return The URL of the remote SRM server
    */
   URI pairSrmUrl();
}
