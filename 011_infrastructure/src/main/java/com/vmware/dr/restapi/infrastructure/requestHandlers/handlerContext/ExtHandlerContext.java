/*
 * Context for handlers working with an extension server pair. The three type parameters tie
 * together the server type T, its PairSetup S and the ExtensionServersView V, so HMS and SRM
 * contexts get accessors already typed for their own server.
 */
package com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext;

import com.vmware.dr.restapi.topology.client.view.availability.ExtensionServer;
import com.vmware.dr.restapi.topology.client.view.availability.ExtensionServersView;
import com.vmware.dr.restapi.topology.client.view.availability.PairSetup;

/**
 * Interface which provides access to pairSetup and remote address for handlers
 * that must interact with extensions related to pairing.
 */
public interface ExtHandlerContext<T extends ExtensionServer<?>, S extends PairSetup<T>, V extends ExtensionServersView>
      extends DrHandlerViewContext<V> {

   T extServer();
   S pairSetup();

}
