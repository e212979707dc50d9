/*
 * Narrows the generic extension server view to SRM servers. It does this by filtering or casting
 * what getLocalServers, getServerBy and getServersFor return.
 */
package com.vmware.dr.restapi.topology.client.view.availability.srm;

import com.vmware.dr.restapi.topology.client.view.availability.ExtensionServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.Stream;

public interface SrmServersView extends ExtensionServersView {
   /**
    * Get stream of SRM servers only
    * @return stream of SRM servers only
    */
   default Stream<SrmServer> getLocalSrmServers() {
      // Non-SRM extension servers are dropped, not reported as errors. An empty stream therefore
      // means there are no local SRM extensions.
      return getLocalServers()
            .filter(srv -> srv instanceof SrmServer)
            .map(srm -> (SrmServer) srm);
   }

   /**
    * Get SRM with given GUID
    * @param guid - GUID of the requested SRM
    * @return promise for the requested SRM
    */
   default Promise<SrmServer> getSrmBy(String guid) {
      // This method does not filter. If the GUID names a non-SRM server, the cast fails inside the
      // returned promise with a ClassCastException.
      return getServerBy(guid).thenApply(SrmServer.class::cast);
   }

   /**
    * Get stream of SRMs for vCenter Server with given GUID
    * @param vcGuid - GUID of the vCenter Server
    * @return stream of SRMs for vCenter Server with given GUID
    */
   default Stream<SrmServer> getSrmsFor(String vcGuid) {
      // Same filter-and-cast as the local stream: other extension types registered for the vCenter
      // Server are skipped.
      return getServersFor(vcGuid)
            .filter(extSrv -> extSrv instanceof SrmServer)
            .map(srv -> (SrmServer) srv);
   }
}
