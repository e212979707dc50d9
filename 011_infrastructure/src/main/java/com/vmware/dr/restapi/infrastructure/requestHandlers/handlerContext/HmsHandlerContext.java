package com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext;

import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServersView;

/**
 * Interface for worker method implementation with HMS context
 */
public interface HmsHandlerContext extends ExtHandlerContext<HmsServer, HmsPairSetup, HmsServersView> {
}
