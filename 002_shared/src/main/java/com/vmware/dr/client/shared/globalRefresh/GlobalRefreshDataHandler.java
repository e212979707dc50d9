package com.vmware.dr.client.shared.globalRefresh;

import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.srm.client.infrastructure.requestHandlers.DrInputType;
import com.vmware.srm.client.infrastructure.requestHandlers.FreeRequestHandler;
import com.vmware.srm.client.infrastructure.requestHandlers.context.FreeRequestContext;
import com.vmware.srm.client.infrastructure.requestHandlers.context.GetTopology;
import com.vmware.srm.client.infrastructure.requestHandlers.protocol.DrData;
import com.vmware.srm.client.topology.client.Topology;

/**
 * Global refresh data handler. Invokes the refresh on the topology.
 */
@DrInputType
public class GlobalRefreshDataHandler implements FreeRequestHandler {

   /**
    * The context must also implement GetTopology, or the cast throws. DrData.EMPTY is returned as
    * soon as refresh() returns, and no data comes back.
    */
   @Override
   public Promise<DrData> handle(DrData input, FreeRequestContext context) {
      Topology topology = ((GetTopology)context).get();
      topology.refresh();
      return Promises.resolve(DrData.EMPTY);
   }
}
