package com.vmware.dr.restapi.topology.client.view.availability.hms;

import com.vmware.dr.restapi.topology.client.view.availability.PairSetup;

/**
 * Abstraction representation of the inter HMS pair logical relationship.
 */
public interface HmsPairSetup extends PairSetup<HmsServer> {

   /**
    * @return
    *    true if this pair is a self-pair i.e. the pair server of this 
    *    is itself. False otherwise
    */
   boolean isSelfPair();
}
