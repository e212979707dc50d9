/*
 * Extends the VC view with lookups for extension servers. getServersFor resolves a VC by guid and
 * streams the extensions registered to it. For a local VC the search covers only local servers;
 * otherwise it covers all servers. The nested exception records, for each pair setup tried, why
 * resolving a server guid through it failed.
 */
package com.vmware.dr.restapi.topology.client.view.availability;

import com.vmware.dr.restapi.topology.client.Topology;
import com.vmware.dr.restapi.topology.client.view.Server;
import com.vmware.dr.restapi.topology.client.view.vc.VcServersView;
import com.vmware.dr.restapi.topology.impl.utils.L10N;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.Stream;
import com.vmware.dr.ui.tools.reactive.impl.Streams;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Intermediate view extending ServersView with VC specific
 * operations applicable to all extensions
 */
public interface ExtensionServersView extends VcServersView {

   /**
    * @see ServersView#getServerBy(String)
    */
   @Override
   <T extends Server<?>> Promise<T> getServerBy(String uuid);

   /**
    * Get the servers topological in the "context" of the given vCenter.
    *
    * That is the extension instances registered to the given vc.
    *
    * @param vcGuid
    *    a vc instance guid
    *
    * @return
    *    all instances in the context of the vc.
    */
   default Stream<ExtensionServer<?>> getServersFor(String vcGuid) {

      // Streams.from turns the VC promise into a stream, so flatMap runs once for the resolved VC,
      // and a failed lookup ends the stream with that failure.
      return Streams.from(getVcBy(vcGuid))
         .flatMap(vcSrv -> {

            Stream<Server<?>> allInstances = getAllServers();
            // For a local VC only the local servers are searched, since its extensions are
            // expected among them.
            if(vcSrv.isLocal()) {
               allInstances = getLocalServers();
            }

            return allInstances
               .filter(ExtensionServer.class::isInstance)
               .filter(ext -> ((ExtensionServer<?>)ext).vc() == vcSrv)
               .map(ext -> (ExtensionServer<?>) ext);
         });
   }

   /**
    * Exception in case the server for a guid could not be resolved through the pair setups
    */
   public static class ServerByPairSetupException extends Topology.TopologyException {
      private final String _serverGuid;
      /**
       * Keyed by pair setup, with the exception that occurred when resolving the server through
       * that setup.
       */
      private final Map<PairSetup<?>, Exception> _pairSetupByCause;

      public ServerByPairSetupException(String serverGuid, Map<PairSetup<?>, Exception> pairSetupByCause) {
         // Passes no cause, so getCause() with no arguments returns the carrier
         // SrmRuntimeException, not one of the mapped exceptions.
         super(L10N.localize("serverForGuidFailed", serverGuid));
         _serverGuid = serverGuid;
         // The map is copied, so later changes to the caller's map do not affect this exception.
         // Keys are matched by the PairSetup's equals and hashCode.
         _pairSetupByCause = new HashMap<>(pairSetupByCause);
      }

      public String getServerGuid() {
         return _serverGuid;
      }

      public Set<PairSetup<?>> getPairSetups() {
         // A read-only view over the copied map's keys.
         return Collections.unmodifiableSet(_pairSetupByCause.keySet());
      }

      /**
       * Overloads Throwable.getCause(). It returns null for a pair setup that is not in the map.
       */
      public Exception getCause(PairSetup<?> pair) {
         return _pairSetupByCause.get(pair);
      }
   }
}
