package com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext;

import com.vmware.dr.restapi.topology.client.view.ServersView;

/**
 * Interface for worker method implementation for APIs that may be executed
 * without requiring remote access.
 */
public interface FreeHandlerContext extends DrHandlerViewContext<ServersView> {
}
