/*
 * Narrows the extension view to HMS servers. It filters local servers down to HMS, casts a uuid
 * lookup to HmsServer, and finds the single HMS registered to a VC. That last lookup resolves to
 * null when none is found and fails when there is more than one.
 */
package com.vmware.dr.restapi.topology.client.view.availability.hms;

import com.vmware.dr.restapi.topology.client.view.availability.ExtensionServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.Stream;

/**
 * The top-level view of the topology with HMS specific operations.
 */
public interface HmsServersView extends ExtensionServersView {

   /**
    * Again, getting the local servers, but should narrow down the return type to includes only
    * HMS servers
    *
    * @see ServersView#getLocalServers()
    */
   default Stream<HmsServer> getLocalHmsServers() {
      // Non-HMS servers are dropped, not failed, so the stream may be empty.
      return getLocalServers()
         .filter(HmsServer.class::isInstance)
         .map(HmsServer.class::cast);
   }

   /**
    * Get the hms instance for the given instance uuid.
    *
    * @param guid
    *    instance guid
    *
    * @return
    *    If found, the node is returned in the promise.
    */
   default Promise<HmsServer> getHmsBy(String guid) {
      // A server that is not an HMS makes the cast throw ClassCastException inside the thenApply
      // step.
      return getServerBy(guid)
         .thenApply(HmsServer.class::cast);
   }

   /**
    * Gets the HMS that was registered to a given VC.
    *
    * @param vcGuid
    *    The GUID of the VC
    *
    * @return
    *    If an HMS is found, that value is returned. Otherwise, <code>null</code>
    *    will be returned.
    */
   default Promise<HmsServer> getHmsByVcGuid(String vcGuid) {
      // Collects every HMS for the VC before deciding, so it waits for the whole stream to end.
      return
         getServersFor(vcGuid)
            .filter(c -> c instanceof HmsServer)
            .map(c -> (HmsServer) c)
            .collect()
            .thenApply(hms -> {
               // No HMS for the VC resolves the promise with null instead of rejecting it.
               if (hms.isEmpty()) {
                  return null;
               } else if (hms.size() > 1) {
                  // For example, two HMS found for VC "v1" give "More than 1 HMS servers found for
                  // VC: v1".
                  throw new IllegalStateException("More than 1 HMS servers found for VC: " + vcGuid);
               } else {
                  return hms.iterator().next();
               }
            });
   }
}
