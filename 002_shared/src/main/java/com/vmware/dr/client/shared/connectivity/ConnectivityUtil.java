/*
 * The connectivity of an extension server's pair, for the SRM and HMS request handlers: the
 * server at the other end of the pair setup, checked as ServersConnectionDataHandler checks each
 * server (its address, type and status), or the entry of the error that reaching it failed with.
 */
package com.vmware.dr.client.shared.connectivity;

import com.vmware.dr.client.shared.connectivity.data.ServerConnectivityData;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.restapi.topology.client.view.availability.PairSetup;
import com.vmware.dr.ui.tools.reactive.Promise;

public class ConnectivityUtil {

   public static Promise<ServerConnectivityData> getExtServerConnectedData(
         PairSetup<?> pairSetup, ServersView view) {
      return pairSetup.getPairServer()
         .thenCompose(ServersConnectionDataHandler::getServerConnectivity)
         .materialize()
         .thenApply(result -> result.isSuccessful() ? result.getResult()
               : ServersConnectionDataHandler.getServerConnectivityError(result.getError()));
   }
}
