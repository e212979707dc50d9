/*
 * Adds view() to the dispatch context; sub-interfaces fix T to a specific ServersView subtype.
 */
package com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext;

import com.vmware.dr.restapi.topology.client.view.ServersView;

/**
 * Interface for worker method implementation with requisite view.
 */
public interface DrHandlerViewContext<T extends ServersView> extends DrHandlerContext {

   T view();
}
