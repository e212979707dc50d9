package com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext;

import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;

/**
 * Interface for worker method implementation with SRM context
 */
public interface SrmHandlerContext extends ExtHandlerContext<SrmServer, SrmPairSetup, SrmServersView> {
}
