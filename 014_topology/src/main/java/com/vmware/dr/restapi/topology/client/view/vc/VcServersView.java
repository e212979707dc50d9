/*
 * Narrows the generic server view to vCenter servers by filtering or casting what getLocalServers
 * and getServerBy return.
 */
package com.vmware.dr.restapi.topology.client.view.vc;

import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.Stream;

public interface VcServersView extends ServersView {
   /**
    * Get stream of VC servers only
    * @return stream of VC servers only
    */
   default Stream<VcServer> getLocalVcServers() {
      return getLocalServers()
            .filter(srv -> srv instanceof VcServer)
            .map(vc -> (VcServer) vc);
   }

   /**
    * Get vCenter Server with given GUID
    * @param guid - GUID of the requested vCenter Server
    * @return promise for the requested vCenter Server
    */
   default Promise<VcServer> getVcBy(String guid) {
      // This method does not filter. A GUID that names a non-vCenter server makes the cast fail
      // inside the returned promise with a ClassCastException.
      return getServerBy(guid).thenApply(VcServer.class::cast);
   }

}
