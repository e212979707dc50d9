/*
 * Starts a refresh of the whole topology and answers with DrData.EMPTY, ignoring the input.
 */
package com.vmware.dr.client.shared.globalRefresh;

import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.FreeRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.FreeHandlerContext;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.GetTopology;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.topology.client.Topology;

/**
 * Global refresh data handler. Invokes the refresh on the topology.
 */
@DrInputType
public class GlobalRefreshDataHandler implements FreeRequestHandler {

   @Override
   public Promise<DrData> handle(DrData input, FreeHandlerContext context) {
      // The context must also implement GetTopology; otherwise this cast throws
      // ClassCastException.
      Topology topology = ((GetTopology)context).get();
      topology.refresh();
      // The answer does not depend on what refresh() produces. It resolves as soon as that call
      // returns.
      return Promises.resolve(DrData.EMPTY);
   }
}
