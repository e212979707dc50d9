/*
 * Single-method supplier of the Topology, usable as a lambda target.
 */
package com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext;

import com.vmware.dr.restapi.topology.client.Topology;

/**
 * Interface for access to topology or topology constituents.
 */
public interface GetTopology {

   Topology get();
}
