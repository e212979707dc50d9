/*
 * Builds connectivity records for the servers reachable from the view's local servers, for a
 * request that has no particular server context. Server and pair-setup streams are materialized,
 * so an upstream error becomes an error record instead of ending the walk. Extension servers
 * contribute their VC and themselves, and local extension servers also follow their pairs to reach
 * the paired servers. One ConcurrentMap of GUIDs is shared across the whole walk for a request, so
 * each GUID is queued for a status check at most once. The collected records are then reduced to
 * one per address and wrapped in a DrDataList.
 */
package com.vmware.dr.client.shared.connectivity;

import com.vmware.dr.client.shared.connectivity.data.ErrorServerType;
import com.vmware.dr.client.shared.connectivity.data.ServerConnectivityData;
import com.vmware.dr.client.shared.connectivity.data.ServerStatusData;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.Publisher;
import com.vmware.dr.ui.tools.reactive.Stream;
import com.vmware.dr.ui.tools.reactive.impl.Streams;
import com.vmware.dr.restapi.infrastructure.exceptions.ExceptionUtil;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.FreeRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.FreeHandlerContext;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.topology.client.view.Server;
import com.vmware.dr.restapi.topology.client.view.availability.ExtensionServer;
import com.vmware.dr.restapi.topology.client.view.availability.PairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.vc.VcServer;
import com.vmware.vim.binding.vim.fault.NotAuthenticated;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.apache.http.conn.HttpHostConnectException;

/**
 * Free request handling for
 * {@link com.vmware.dr.client.shared.connectivity.data.ServerConnectivityData}
 */
@DrInputType
public class ServersConnectionDataHandler implements FreeRequestHandler {

   @Override
   public Promise<? extends DrData> handle(DrData input,
      FreeHandlerContext context) {
      // A new map is created for each call, so GUID deduplication covers only this request.
      ConcurrentMap<String, Boolean> serverGuids = new ConcurrentHashMap<>();
      // collect waits for the whole merged stream before duplicates are removed by address and the
      // remaining records are wrapped in a list.
      return checkServers(context.view().getLocalServers(), serverGuids)
         .collect()
         .thenApply(this::filterDuplicates)
         .thenApply(DrDataList::new);
   }

   /**
    * Materializing turns each item, error and completion into an event, so a failing source of
    * local servers yields an error record.
    */
   private Stream<ServerConnectivityData> checkServers(Stream<Server<?>> servers,
         ConcurrentMap<String, Boolean> serverGuids) {
      return servers
         .materialize()
         .flatMap(item -> handleServerMaterialize(item, serverGuids));
   }

   /**
    * Uses the same materialize pattern as checkServers, applied to the pair setups of a local
    * extension server.
    */
   private Stream<ServerConnectivityData> checkPairs(Stream<? extends PairSetup<?>> pairSetups,
         ConcurrentMap<String, Boolean> serverGuids) {
      return pairSetups
         .materialize()
         .flatMap(item -> handlePairSetupMaterialize(item, serverGuids));
   }

   /**
    * putIfAbsent returns null only for the first caller that claims a GUID. As a result, a VC
    * shared by several extension servers, or a server reached both locally and through a pair, is
    * queried once.
    */
   private Stream<ServerConnectivityData> checkExtServer(ExtensionServer<?> ext,
         ConcurrentMap<String, Boolean> serverGuids) {
      Stream<ServerConnectivityData> connectivityDataStream = Streams.empty();
      if (serverGuids.putIfAbsent(ext.vc().guid(), true) == null) {
         connectivityDataStream = connectivityDataStream.merge(
            new Publisher[] { getServerConnectivity((Server<?>) ext.vc()) });
      }
      if (serverGuids.putIfAbsent(ext.guid(), true) == null) {
         connectivityDataStream = connectivityDataStream.merge(
            new Publisher[] { getServerConnectivity(ext) });

         // Pairs are followed only for a local extension seen for the first time, so the recursion
         // through checkPairs stops at servers that are remote or already claimed.
         if (ext.isLocal()) {
            connectivityDataStream = connectivityDataStream.merge(
               new Publisher[] { checkPairs(ext.getPairs(), serverGuids) });
         }
      }
      return connectivityDataStream;
   }

   /**
    * Only ExtensionServer items produce records. A local server of any other kind, such as a bare
    * VC, adds nothing here and is checked only through some extension's vc().
    */
   private Stream<ServerConnectivityData> handleServerMaterialize(
         Stream.StreamEvent<? extends Server<?>> event,
         ConcurrentMap<String, Boolean> serverGuids) {

      switch (event.type) {
      case error:
         return Streams.just(getServerConnectivityError(event.error));

      case complete:
         return Streams.empty();

      case item:
         if (event.item instanceof ExtensionServer) {
            ExtensionServer<?> ext = (ExtensionServer<?>) event.item;
            return checkExtServer(ext, serverGuids);
         }
         return Streams.empty();

      // Any event type other than error, complete or item fails the stream with an unchecked
      // exception.
      default:
         throw new RuntimeException("Unknown state " + event.type);
      }
   }

   /**
    * The pair server promise becomes a one-element stream and is materialized. A failure to reach
    * the pair turns into an error record, and a reached server goes through the same extension
    * check as local servers.
    */
   private Stream<ServerConnectivityData> handlePairSetupMaterialize(
         Stream.StreamEvent<? extends PairSetup<?>> event,
         ConcurrentMap<String, Boolean> serverGuids) {

      switch (event.type) {
      case error:
         return Streams.just(getServerConnectivityError(event.error));
      case complete:
         return Streams.empty();
      case item:
         return event.item
            .getPairServer()
            .toStream()
            .materialize()
            .flatMap(server -> handleServerMaterialize(server, serverGuids));
      default:
         throw new RuntimeException("Unknown state " + event.type);
      }
   }

   /**
    * Searches the cause chain of the failure. NotAuthenticated yields a NOT_AUTHENTICATED record
    * with no address, and a host connect failure yields NO_CONNECTION with the unreachable host
    * name. Any other error yields a record that holds only the fault.
    */
   static ServerConnectivityData getServerConnectivityError(
         Exception error) {
      // NotAuthenticated is checked first, so a chain that holds both causes is reported as not
      // authenticated.
      NotAuthenticated notAuthenticatedError = ExceptionUtil.getCausedBy(
         error, NotAuthenticated.class);
      if (notAuthenticatedError != null) {
         ServerConnectivityData connectivityData =
            new ServerConnectivityData();

         connectivityData.setStatusData(ServerStatusData.NOT_AUTHENTICATED);
         connectivityData.setServerType(ErrorServerType.SERVER);
         return connectivityData;
      }

      HttpHostConnectException hostConnectException = ExceptionUtil.getCausedBy(
         error, HttpHostConnectException.class);
      if (hostConnectException != null) {
         ServerConnectivityData connectivityData =
            new ServerConnectivityData();

         connectivityData.setStatusData(ServerStatusData.NO_CONNECTION);
         connectivityData.setServerType(ErrorServerType.SERVER);
         connectivityData.setAddress(hostConnectException.getHost().getHostName());
         return connectivityData;
      }

      return new ServerConnectivityData(error);
   }

   /**
    * Asks the server for its status, maps it to ServerStatusData, and then fills in the host of
    * the server's service URL and a kind taken from the server's runtime class.
    */
   static Promise<ServerConnectivityData> getServerConnectivity(
         Server<?> server) {

      return server
         .getStatus()
         .thenApply(ServerStatusData::from)
         .thenApply(status -> {
            ServerConnectivityData connectivityData =
               new ServerConnectivityData();

            connectivityData.setAddress(server.service().getServerUrl().getHost());
            ErrorServerType serverType = ErrorServerType.SERVER;
            // Checks run in the order SRM, HMS, VC. A server of none of these classes keeps the
            // generic SERVER kind.
            if (server instanceof SrmServer) {
               serverType = ErrorServerType.SRM;
            } else if (server instanceof HmsServer) {
               serverType = ErrorServerType.HMS;
            } else if (server instanceof VcServer) {
               serverType = ErrorServerType.VC;
            }
            connectivityData.setServerType(serverType);
            connectivityData.setStatusData(status);
            return connectivityData;
         });
   }

   /**
    * Keys records by address. A null address is a valid HashMap key, so all address-less records
    * compete for one slot.
    */
   private Collection<ServerConnectivityData> filterDuplicates(
         Collection<ServerConnectivityData> items) {

      Map<String, ServerConnectivityData> processedServerAddresses =
         new HashMap<>();

      items.forEach(item -> {
         // Null entries in the collected results are dropped rather than stored under an address.
         if (item == null) {
            return;
         }
         ServerConnectivityData arrItem =
            processedServerAddresses.get(item.getAddress());

         boolean isProcessed = false;
         if (arrItem != null) {
            // A record counts as a repeat, and is skipped, only when its status equals the kept
            // record's status and either the kinds match or the new record is generic SERVER while
            // the kept one is specific. Example: with HMS/NO_CONNECTION kept for host a, a later
            // SERVER/NO_CONNECTION for a is skipped. In the reverse order, HMS replaces SERVER. A
            // different status always replaces the kept record.
            isProcessed = (arrItem.getStatusData() == item.getStatusData()) && (arrItem.getServerType() == item.getServerType() || (arrItem.getServerType() != ErrorServerType.SERVER && item.getServerType() == ErrorServerType.SERVER));
         }

         if (!isProcessed) {
            processedServerAddresses.put(item.getAddress(), item);
         }
      });

      // Values come back in HashMap iteration order, not in the order the records arrived.
      return processedServerAddresses.values();
   }
}
