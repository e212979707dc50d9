/*
 * The state one refresh of a Graph is run with. The graph hands the same context to every node
 * callback of that refresh and keeps nothing of it afterwards; what a context holds is up to the
 * nodes (see NodeContext).
 */
package com.vmware.dr.restapi.topology.impl.core.engine;

public interface Context {
}
